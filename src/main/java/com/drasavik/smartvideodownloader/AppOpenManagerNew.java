/*
 * Shows an app-open ad when the whole process returns to the foreground, provided one is loaded,
 * fresh and not suppressed. Otherwise it starts loading one in the background for a later return.
 * The constructor hooks the instance into both the activity callbacks, which track the activity to
 * show on, and the process lifecycle, whose ON_START event drives onStart. The loaded ad and the
 * skipAd flag are static, so they are shared with other classes such as the start screen, which
 * sets skipAd and creates a manager only when no ad is held.
 */
package com.drasavik.smartvideodownloader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.drasavik.smartvideodownloader.base.Base_App;

import app.download.core.AdConfig;
import app.download.core.AppOpenAdCallback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

public class AppOpenManagerNew implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Epoch milliseconds of this instance's last successful load. It starts at 0, so a static ad
     * loaded by another instance counts as expired here until this instance loads its own.
     */
    public long loadTime = 0;
    public Base_App app;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    public static boolean skipAd = false;
    public static AppOpenAd appOpenAd = null;

    public AppOpenManagerNew(Base_App application) {
        app = application;
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // Returning while a fresh ad is held stops a second request from replacing it, but an
        // expired ad does not block a reload.
        if (isAdAvailable()) return;
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            public void onAdLoaded(AppOpenAd openAd) {
                appOpenAd = openAd;
                loadTime = (new Date()).getTime();
            }

            // A failed load leaves appOpenAd and loadTime unchanged, so the next foreground start
            // simply tries again.
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(app, AdConfig.appOpenAdPath, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        // a loaded ad is used for at most four hours
        return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L;
    }

    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // When skipped or unavailable, a load is started instead, so the ad becomes ready for a
        // later foreground start rather than this one.
        if (skipAd || !isAdAvailable()) {
            loadAd();
            return;
        }
        AppOpenAdCallback callback = new AppOpenAdCallback(this);
        // currentActivity is set by the started and resumed callbacks. It is cleared when any
        // activity is destroyed.
        // The callback is set before show so it sees the show event.
        appOpenAd.setFullScreenContentCallback(callback);
        appOpenAd.show(currentActivity);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onActivityStopped(Activity activity) {

    }
}
