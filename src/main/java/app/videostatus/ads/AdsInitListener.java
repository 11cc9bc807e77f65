/*
 * Receives the completion of Google Mobile Ads initialization without acting on it: the
 * constructor keeps no reference to the activity and the callback body is empty.
 */
package app.videostatus.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.smartvideodownloader.videostatus.VideoStatus_Activity;

public class AdsInitListener implements OnInitializationCompleteListener {

    public AdsInitListener(VideoStatus_Activity activity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
