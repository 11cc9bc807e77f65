/*
 * Completion callback for MobileAds initialization. The Act_Download argument is not stored, and
 * onInitializationComplete does nothing, so completion leads to no action here.
 */
package app.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.smartvideodownloader.ui.Act_Download;

public class DownloadInitListener
implements OnInitializationCompleteListener {
    public DownloadInitListener(Act_Download act_Download) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
