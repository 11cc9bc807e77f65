// Stand-in for the AdMob SDK (not served): the listener of AdLoader and AdView loads. The
// stand-in calls only onAdFailedToLoad (no fill), on the main looper.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
