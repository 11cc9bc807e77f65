/*
 * Receives the Google Mobile Ads initialization-complete callback for Act_CollList and takes no
 * action; the constructor does not keep the activity and the status argument is ignored.
 */
package app.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.smartvideodownloader.ui.Act_CollList;

public class CollListAdsInitListener implements OnInitializationCompleteListener {
    public CollListAdsInitListener(Act_CollList activity) {
    }

    @Override  // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
