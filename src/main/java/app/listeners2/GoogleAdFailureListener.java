/*
 * AdListener attached to the Google native ad fallback loader; the activity argument is not kept,
 * and a failed load is ignored with no change to the screen.
 */
package app.listeners2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.whatsapp.WhatsappActivity;

public class GoogleAdFailureListener extends AdListener {

    public GoogleAdFailureListener(WhatsappActivity activity) {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {

    }

}
