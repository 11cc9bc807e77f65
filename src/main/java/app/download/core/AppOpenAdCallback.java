/*
 * Full-screen callback for app-open ads that keeps AppOpenManagerNew's static skipAd flag true
 * while an ad is on screen, and on dismissal clears the stored ad and the flag before asking the
 * manager to load the next one.
 */
package app.download.core;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.drasavik.smartvideodownloader.AppOpenManagerNew;

public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManagerNew appOpenManager;

    public AppOpenAdCallback(AppOpenManagerNew appOpenManager) {
        super();
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenManagerNew.appOpenAd = null;
        AppOpenManagerNew.skipAd = false;
        appOpenManager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManagerNew.skipAd = true;
    }
}
