/*
 * Handles a Facebook native ad for the download screen. When an ad loads, it shows the native
 * container and hides the temporary layout. If the loaded ad is the activity's bannerAd, it also
 * inflates a small native layout, attaches the AdChoices view and binds the title, body, sponsored
 * label and call-to-action, then registers the views for interaction. On error it initializes
 * MobileAds and requests an AdMob native ad under AdConfig.nativeAdPath1, with results routed to
 * the Download listeners.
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
import com.drasavik.smartvideodownloader.ui.Act_Download;

import java.util.ArrayList;

import app.download.core.AdConfig;
import app.util.AdViewUtils;

public class DownloadFbAdListener implements NativeAdListener {
    public final Act_Download activity;

    public DownloadFbAdListener(Act_Download activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Facebook failed, fall back to an AdMob native ad
        MobileAds.initialize(activity, new DownloadInitListener(activity));
        // The builder takes the activity as context and nativeAdPath1 as the ad unit id.
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeAdPath1);
        builder.forNativeAd(new DownloadNativeAdListener(activity));
        AdViewUtils.loadAd(builder.withAdListener(new DownloadAdListener(activity)).build());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
        activity.tempAdLayout.setVisibility(View.GONE);
        // The identity check binds only the ad object the activity currently holds; the container
        // visibility above changes for any loaded ad.
        if (activity.bannerAd != null && activity.bannerAd == ad) {
            activity.bottomBar = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.small_native_fb_ads_layout, activity.nativeAdContainer, false);
            activity.nativeAdContainer.addView(activity.bottomBar);
            LinearLayout adChoicesContainer = (LinearLayout) activity.bottomBar.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, activity.bannerAd, activity.nativeAdContainer);
            // Clearing first leaves exactly one options view, placed at index 0.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            AdIconView nativeAdIcon = (AdIconView) activity.bottomBar.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) activity.bottomBar.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) activity.bottomBar.findViewById(R.id.native_ad_body);
            TextView nativeAdSocialContext = (TextView) activity.bottomBar.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdCallToAction = (TextView) activity.bottomBar.findViewById(R.id.native_ad_call_to_action);
            // The visibility passed for the call-to-action is VISIBLE when bindBannerTexts returns
            // true and INVISIBLE otherwise, so the view keeps its space. The returned list becomes
            // the clickable views given to registerViewForInteraction.
            ArrayList<View> clickableViews = AdViewUtils.bindCallToAction(nativeAdCallToAction, !AdViewUtils.bindBannerTexts(activity.bannerAd, nativeAdTitle, nativeAdBody, nativeAdSocialContext) ? View.INVISIBLE : View.VISIBLE, activity.bannerAd, nativeAdTitle, nativeAdCallToAction);
            activity.bannerAd.registerViewForInteraction(activity.bottomBar, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
