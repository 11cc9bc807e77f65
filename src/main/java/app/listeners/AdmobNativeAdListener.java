/*
 * AdMob ad listener that accepts the main activity but keeps no reference to it and ignores load
 * failures.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.ui.Act_Main;

public class AdmobNativeAdListener extends AdListener {
    public AdmobNativeAdListener(Act_Main activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
