// Stand-in for the AdMob SDK (not served): the callback of the full-screen ad loads
// (AppOpenAd.load, InterstitialAd.load). The stand-in calls only onAdFailedToLoad (no fill).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
