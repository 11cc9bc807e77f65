/*
 * Completion handler for Act_Loading's remote-config fetch. On success it activates the fetched
 * values and marks the activity as started. It then copies the ad settings into AdConfig's static
 * fields, where the ad code reads them. Five ad-unit paths are replaced only when their value is
 * non-empty, so the existing values stay as defaults. The interstitial flag and two carousel ids
 * are always set, and a "yes" flag starts an interstitial load.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.download.core.AdConfig;
import app.download.core.InterstitialAdManager;
import app.util.AdViewUtils;
import com.drasavik.smartvideodownloader.ui.Act_Loading;

public class RemoteConfigFetchListener
implements OnCompleteListener<Void> {
    public final Act_Loading loadingActivity;

    public RemoteConfigFetchListener(Act_Loading act_Loading) {
        this.loadingActivity = act_Loading;
    }

    /**
     * Everything below runs only when task.isSuccessful() is true. Otherwise the callback does nothing.
     */
    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // store the new config container when it differs from the current one
            this.loadingActivity.remoteConfig.activateFetched();
            // hasStarted is set before any value is read, so a later failure while copying values
            // still leaves the activity marked as started.
            this.loadingActivity.hasStarted = true;
            // The test against "" matches only an empty string, so each of these five blocks
            // overwrites its AdConfig field only when the built value for its key has text.
            if (!AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("google_native")).toString().matches("")) {
                AdConfig.nativeAdPath0 = AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("google_native")).toString();
            }
            if (!AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("google_native_banner")).toString().matches("")) {
                AdConfig.nativeAdPath1 = AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("google_native_banner")).toString();
            }
            if (!AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("google_banner")).toString().matches("")) {
                AdConfig.bannerAdPath = AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("google_banner")).toString();
            }
            if (!AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("google_inter")).toString().matches("")) {
                AdConfig.interstitialAdPath = AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("google_inter")).toString();
            }
            if (!AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("google_appopen")).toString().matches("")) {
                AdConfig.appOpenAdPath = AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("google_appopen")).toString();
            }
            // adsFlag is assigned on every successful fetch, even when empty; matches("yes") needs
            // the whole string to equal "yes", so "Yes" or "yes " does not start a load.
            if ((AdConfig.adsFlag = AdViewUtils.newBuilder("").append(this.loadingActivity.remoteConfig.getString("firebase_inter")).toString()).matches("yes")) {
                // The interstitial is loaded right away with the loading activity as context, so
                // that it can be ready when needed.
                InterstitialAdManager.loadInterstitial(this.loadingActivity);
            }
            // Unlike the ad-unit paths, both carousel ids are rewritten without an emptiness
            // check, each built on a "--" prefix.
            AdConfig.carouselAppInstallId = AdViewUtils.newBuilder("--").append(this.loadingActivity.remoteConfig.getString("FB_NATIVE")).toString();
            AdConfig.carouselAppInstallIdAlt = AdViewUtils.newBuilder("--").append(this.loadingActivity.remoteConfig.getString("FB_SMALL_NATIVE")).toString();
        }
    }
}
