/*
 * Start screen that shows an interstitial and a medium-rectangle banner, logs an analytics event
 * and opens the main screen when the start text is tapped. It creates the app-open ad manager when
 * the application exists and no app-open ad is held. It also drives that manager's skipAd flag: it
 * clears it on create so a later foreground start may show an ad, and sets it on back so leaving
 * the app this way loads rather than shows one.
 */
package com.drasavik.smartvideodownloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.ui.Act_Main;

import app.download.core.AdConfig;
import app.download.core.AdLoadListener;
import app.download.core.InterstitialAdManager;

import androidx.appcompat.app.AppCompatActivity;

public class vd_start extends AppCompatActivity {
    public FirebaseAnalytics analytics;

    public vd_start() {
    }

    public void onBackPressed() {
        AppOpenManagerNew.skipAd = true;
        // The held interstitial is dropped before the whole task is finished.
        InterstitialAdManager.interstitialAd = null;
        this.finish();
        this.finishAffinity();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vd_start);
        AppOpenManagerNew.skipAd = false;
        ((TextView) this.findViewById(R.id.start)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(vd_start.this, Act_Main.class);
                vd_start.this.startActivity(intent);
                // Finishing the start screen means back from the main screen does not return here.
                vd_start.this.finish();
            }
        });
        InterstitialAdManager.showInterstitial(this);
        this.analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        this.analytics.logEvent("vd_start_activity", bundle);
        // Creating a manager only when no app-open ad is held keeps repeat visits from registering
        // further observers while an ad exists.
        if (Base_App.instance != null && AppOpenManagerNew.appOpenAd == null) {
            new AppOpenManagerNew(Base_App.instance);
        }
        LinearLayout adContainerView = this.findViewById(R.id.ll_banner);
        AdView adView = new AdView(this);
        adView.setAdUnitId(AdConfig.bannerAdPath);
        adContainerView.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.loadAd(request);
        adView.setAdListener(new AdLoadListener(this));
    }
}
