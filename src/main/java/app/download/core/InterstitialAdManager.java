/*
 * Two static fields shared by every caller hold the loaded ad and an in-flight flag.
 * loadInterstitial fills interstitialAd from the SDK callback, and showInterstitial uses it up.
 * Asking to show with nothing loaded only starts a load, so nothing appears on that call.
 */
package app.download.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds the one interstitial ad of the app: loads it with AdConfig.interstitialAdPath and shows
 * it when a screen asks; after it is dismissed (or fails to show) the next one is loaded.
 */
public class InterstitialAdManager {
    public static InterstitialAd interstitialAd;
    public static boolean loading;

    public static void loadInterstitial(Context context) {
        // A held ad or a request already in flight ends the call, so repeated calls never run
        // parallel loads.
        if (interstitialAd != null || loading) {
            return;
        }
        loading = true;
        // Falls back to the given context when getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        InterstitialAd.load(appContext, AdConfig.interstitialAdPath, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        loading = false;
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the flag on failure lets the next call retry.
                        loading = false;
                        interstitialAd = null;
                    }
                });
    }

    public static void showInterstitial(final Activity activity) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            loadInterstitial(activity);
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal drops the used ad and starts the next load with the same activity.
                interstitialAd = null;
                loadInterstitial(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show only drops the ad; a later showInterstitial starts the new load.
                interstitialAd = null;
            }
        });
        ad.show(activity);
    }
}
