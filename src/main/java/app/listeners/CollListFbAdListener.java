/*
 * Renders a Facebook native banner ad into Act_CollList and falls back to a Google Mobile Ads
 * native ad when the Facebook load fails. onAdLoaded works on the activity's public fields, and
 * only the activity's own bannerAd gets an inflated small layout with bound texts and click
 * registration. onError starts the Google path, whose loaded ad is drawn by
 * CollListNativeAdLoadedListener.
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
import com.drasavik.smartvideodownloader.ui.Act_CollList;
import app.util.AdViewUtils;
import app.download.core.AdConfig;

import java.util.ArrayList;

public class CollListFbAdListener implements NativeAdListener {

    public final Act_CollList activity;

    public CollListFbAdListener(Act_CollList activity) {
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
        // The container is shown and the placeholder hidden before the identity check, so this
        // happens for any loaded ad, even one that is not bannerAd.
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
        activity.tempAdLayout.setVisibility(View.GONE);

        // Only the exact instance held in activity.bannerAd is rendered; a null bannerAd or a
        // different Ad object adds no child to the container.
        if (activity.bannerAd != null && activity.bannerAd == ad) {
            activity.bannerContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.small_native_fb_ads_layout, activity.nativeAdContainer, false);
            activity.nativeAdContainer.addView(activity.bannerContainer);

            LinearLayout adChoicesContainer = activity.bannerContainer.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, activity.bannerAd, activity.nativeAdContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            AdIconView nativeAdIcon = activity.bannerContainer.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = activity.bannerContainer.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = activity.bannerContainer.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = activity.bannerContainer.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdCallToAction = activity.bannerContainer.findViewById(R.id.native_ad_call_to_action);

            // The boolean from bindBannerTexts picks the call-to-action visibility: false gives
            // INVISIBLE, which keeps the button's space in the layout, and true gives VISIBLE.
            ArrayList<View> clickableViews = AdViewUtils.buildClickableViews(nativeAdCallToAction, !AdViewUtils.bindBannerTexts(activity.bannerAd, nativeAdTitle, nativeAdBody, sponsoredLabel) ? View.INVISIBLE : View.VISIBLE, activity.bannerAd, nativeAdTitle, nativeAdCallToAction);
            activity.bannerAd.registerViewForInteraction(activity.bannerContainer, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        CollList_Google_Ad();
    }

    /**
     * Fallback: initializes Mobile Ads, then builds an AdLoader for AdConfig.nativeAdPath1 whose
     * native ad goes to CollListNativeAdLoadedListener and whose load events go to
     * CollListAdListener; the load call is made through AdViewUtils.loadAd.
     */
    private void CollList_Google_Ad() {
        MobileAds.initialize(activity, new CollListAdsInitListener(activity));
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeAdPath1);
        builder.forNativeAd(new CollListNativeAdLoadedListener(activity));
        AdViewUtils.loadAd(builder.withAdListener(new CollListAdListener(activity)).build());
    }

}
