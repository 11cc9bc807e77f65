/*
 * Handles the Facebook native banner ad for the video status activity and writes into that
 * activity's public fields. When an ad loads, it reveals the ad container and hides the temporary
 * layout. Only if the loaded ad is the activity's current nativeBannerAd does it go on to inflate
 * the small ad layout, add the ad options view and register the views for clicks. On an error it
 * initializes Google Mobile Ads and requests a Google native ad, which GoogleNativeAdListener
 * places into the activity's ad placeholder.
 */
package app.videostatus.ads;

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
import com.drasavik.smartvideodownloader.videostatus.VideoStatus_Activity;

import java.util.ArrayList;

import app.util.AdViewUtils;
import app.download.core.AdConfig;

public class FbNativeAdListener implements NativeAdListener {

    public final VideoStatus_Activity activity;

    public FbNativeAdListener(VideoStatus_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Fall back to a Google native ad when the Facebook ad fails
        MobileAds.initialize(activity, new AdsInitListener(activity));
        // The Google request uses the ad unit in AdConfig.nativeAdPath1, and MobileAds.initialize
        // runs again before it on every Facebook error.
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeAdPath1);
        builder.forNativeAd(new GoogleNativeAdListener(activity));
        // A Google load failure goes to AdFailedListener, whose handler is empty, so when both
        // networks fail the layout is left as it was.
        AdViewUtils.loadAd(builder.withAdListener(new AdFailedListener(activity)).build());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
        activity.tempLayout.setVisibility(View.GONE);
        // The container is already visible and the temporary layout already hidden before this
        // check, so an ad that is not the activity's current one returns with the container shown
        // but not filled.
        if (activity.nativeBannerAd == null || activity.nativeBannerAd != ad) {
            return;
        }

        // The layout is inflated without attaching so that the next line adds it explicitly; it is
        // kept on the activity so the lookups below can find their views in it.
        activity.linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.small_native_fb_ads_layout, activity.nativeAdContainer, false);
        activity.nativeAdContainer.addView(activity.linearLayout);
        LinearLayout adChoicesContainer = activity.linearLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.nativeBannerAd, activity.nativeAdContainer);
        // Clearing the container first leaves exactly one options view, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = activity.linearLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.linearLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = activity.linearLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = activity.linearLayout.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = activity.linearLayout.findViewById(R.id.native_ad_call_to_action);
        ArrayList clickableViews = AdViewUtils.collectClickableViews(nativeAdCallToAction, (!AdViewUtils.areViewsReady(activity.nativeBannerAd, nativeAdTitle, nativeAdBody, sponsoredLabel)) ? View.INVISIBLE : View.VISIBLE, activity.nativeBannerAd, nativeAdTitle, nativeAdCallToAction);
        // Only the views in clickableViews respond to clicks; the layout and icon are passed
        // separately.
        activity.nativeBannerAd.registerViewForInteraction(activity.linearLayout, nativeAdIcon, clickableViews);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
