/*
 * A callback for MobileAds.initialize that ignores the status it receives and keeps no reference
 * to the activity. The ad load in NativeBannerAdListener starts right after initialize and does
 * not wait for this callback.
 */
package app.videostatus.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

public class InitializationListener implements OnInitializationCompleteListener {
    public InitializationListener(VideostatusPlayer_Activity videostatusPlayer_Activity) {
    }

    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
