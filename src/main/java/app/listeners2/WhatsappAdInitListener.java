/*
 * Completion callback passed to MobileAds.initialize in WhatsappAdListener.onError; it keeps
 * nothing from the activity and does nothing on completion, so the ad load there does not wait for
 * it.
 */
package app.listeners2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.smartvideodownloader.whatsapp.WhatsappActivity;

public class WhatsappAdInitListener implements OnInitializationCompleteListener {

    public WhatsappAdInitListener(WhatsappActivity activity) {

    }

    @Override
    public void onInitializationComplete(InitializationStatus ins) {

    }

}
