// Stand-in for the AdMob SDK (not served): the listener of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
