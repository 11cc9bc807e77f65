// Stand-in for the AdMob SDK (not served): the show callback of full-screen ads. No stand-in ad
// ever loads, so nothing is shown and these are never called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
