/*
 * Callback given to MobileAds.initialize on TabNativeBannerAdListener's error path. It ignores the
 * fragment and the status, and the ad load there starts without waiting for it.
 */
package app.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.smartvideodownloader.ui.TabFragment;

public class TabAdsInitListener implements OnInitializationCompleteListener {
    public TabAdsInitListener(TabFragment fragment) {
    }
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
