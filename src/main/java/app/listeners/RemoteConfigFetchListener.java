package app.listeners;

import app.download.core.AdConfig;
import app.download.core.InterstitialAdManager;
import com.drasavik.smartvideodownloader.p013ui.Act_Loading;

public class RemoteConfigFetchListener
implements l.f.b.c.g.c<Void> {
    public final Act_Loading loadingActivity;

    public RemoteConfigFetchListener(Act_Loading act_Loading) {
        this.loadingActivity = act_Loading;
    }

    /**
     * Everything below runs only when task.l() is true. Otherwise the callback does nothing.
     */
    public void a(l.f.b.c.g.h<Void> task) {
        if (task.l()) {
            // store the new config container when it differs from the current one
            l.f.d.q.d remoteConfig = this.loadingActivity.remoteConfig;
            l.f.d.q.n.f candidate = remoteConfig.c.c();
            if (candidate != null) {
                l.f.d.q.n.f current = remoteConfig.d.c();
                // Compared by the c field, so a candidate matching the current one causes no
                // write.
                if (current == null || !candidate.c.equals(current.c)) {
                    l.f.d.q.n.e currentCache = remoteConfig.d;
                    // The field is replaced while holding the cache's own lock.
                    synchronized (currentCache) {
                        currentCache.c = l.f.b.c.b.l.a.d(candidate);
                    }
                    currentCache.e(candidate, false).d(remoteConfig.b, new l.f.d.q.a(remoteConfig));
                }
            }
            // hasStarted is set whether or not a new container was stored.
            this.loadingActivity.hasStarted = true;
            // Each ad path is replaced only for a non-empty value, because matches("") holds only
            // for "". An empty value keeps the existing AdConfig path.
            if (!l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("google_native")).toString().matches("")) {
                AdConfig.nativeAdPath0 = l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("google_native")).toString();
            }
            if (!l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("google_native_banner")).toString().matches("")) {
                AdConfig.nativeAdPath1 = l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("google_native_banner")).toString();
            }
            if (!l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("google_banner")).toString().matches("")) {
                AdConfig.bannerAdPath = l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("google_banner")).toString();
            }
            if (!l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("google_inter")).toString().matches("")) {
                AdConfig.interstitialAdPath = l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("google_inter")).toString();
            }
            if (!l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("google_appopen")).toString().matches("")) {
                AdConfig.appOpenAdPath = l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("google_appopen")).toString();
            }
            // adsFlag is always assigned, even when empty. The interstitial loads only for the
            // exact value "yes".
            if ((AdConfig.adsFlag = l.b.a.a.a.u("").append(this.loadingActivity.remoteConfig.a("firebase_inter")).toString()).matches("yes")) {
                InterstitialAdManager.loadInterstitial(this.loadingActivity);
            }
            // Unlike the ad paths above, these two ids are assigned with no empty check.
            AdConfig.carouselAppInstallId = l.b.a.a.a.u("--").append(this.loadingActivity.remoteConfig.a("FB_NATIVE")).toString();
            AdConfig.carouselAppInstallIdAlt = l.b.a.a.a.u("--").append(this.loadingActivity.remoteConfig.a("FB_SMALL_NATIVE")).toString();
        }
    }
}
