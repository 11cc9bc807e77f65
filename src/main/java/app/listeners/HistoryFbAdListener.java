/*
 * Renders a Facebook native banner ad into Act_HistoryList and falls back to a Google Mobile Ads
 * native ad when the Facebook load fails. onAdLoaded uses the activity's public fields, and only
 * the activity's own nativeBannerAd gets an inflated small layout with bound texts and click
 * registration. onError hands over to HistoryNativeAdLoadedListener through an AdLoader.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_HistoryList;
import app.util.AdViewUtils;
import app.download.core.AdConfig;

import java.util.ArrayList;

public class HistoryFbAdListener implements NativeAdListener {

    public final Act_HistoryList activity;

    public HistoryFbAdListener(Act_HistoryList activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // These visibility changes run before the identity check, so any loaded ad, even one that
        // is not nativeBannerAd, swaps the temporary layout for the ad layout.
        activity.nativeAdLayout.setVisibility(View.VISIBLE);
        activity.lytTempLayout.setVisibility(View.GONE);

        // Early return when nativeBannerAd is null or a different Ad object, so only the
        // activity's current banner is drawn.
        if (activity.nativeBannerAd == null || activity.nativeBannerAd != ad) {
            return;
        }

        // Inflated with attachToRoot false so layout parameters come from nativeAdLayout, then
        // added explicitly on the next step.
        activity.adContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.small_native_fb_ads_layout, activity.nativeAdLayout, false);

        activity.nativeAdLayout.addView(activity.adContainer);

        LinearLayout adChoicesContainer = activity.adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.nativeBannerAd, activity.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = activity.adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = activity.adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = activity.adContainer.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = activity.adContainer.findViewById(R.id.native_ad_call_to_action);
        // A false result from bindBannerTexts makes the call to action INVISIBLE, keeping its
        // space; true makes it VISIBLE.
        ArrayList<View> clickableViews = AdViewUtils.buildClickableViews(nativeAdCallToAction, !AdViewUtils.bindBannerTexts(activity.nativeBannerAd, nativeAdTitle, nativeAdBody, sponsoredLabel) ? View.INVISIBLE : View.VISIBLE, activity.nativeBannerAd, nativeAdTitle, nativeAdCallToAction);
        activity.nativeBannerAd.registerViewForInteraction(activity.adContainer, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        HistoryInit_Google_Ad(activity);
    }

    /**
     * Initializes Mobile Ads, then loads from AdConfig.nativeAdPath1; the loaded ad is drawn by
     * HistoryNativeAdLoadedListener and load events go to HistoryAdListener, which ignores
     * failures, so a second failure triggers no further action here.
     */
    private void HistoryInit_Google_Ad(Act_HistoryList historyList) {
        MobileAds.initialize(historyList, new HistoryAdsInitListener(historyList));
        AdLoader.Builder builder = new AdLoader.Builder(historyList, AdConfig.nativeAdPath1);
        builder.forNativeAd(new HistoryNativeAdLoadedListener(historyList));
        AdLoader adLoader = builder.withAdListener(new HistoryAdListener(historyList)).build();
        AdViewUtils.loadAd(adLoader);
    }

}
