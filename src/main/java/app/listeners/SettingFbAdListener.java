/*
 * Renders a Facebook native ad with a media view into Act_Setting and falls back to a Google
 * Mobile Ads native ad when that load fails. For the activity's own nativeAd, onAdLoaded
 * unregisters any earlier binding and inflates a larger layout with a media view sized from
 * screenHeight. It then fills the texts and registers the layout for clicks. onError loads from
 * AdConfig.nativeAdPath0, and SettingNativeAdListener draws the result.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Setting;
import app.util.AdViewUtils;
import app.download.core.AdConfig;

import java.util.ArrayList;

public class SettingFbAdListener implements NativeAdListener {

    public final Act_Setting activity;

    public SettingFbAdListener(Act_Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // These two visibility changes run before the identity check below, so they apply to any
        // loaded ad.
        activity.adContainer.setVisibility(View.GONE);
        activity.nativeAdLayout.setVisibility(View.VISIBLE);

        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }

        // unregisterView clears the ad's earlier view binding before it is registered again
        // against the newly inflated layout.
        activity.nativeAd.unregisterView();

        activity.adLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ads_native_fb, activity.nativeAdLayout, false);
        activity.nativeAdLayout.addView(activity.adLayout);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = activity.adLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.nativeAd, activity.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = activity.adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = activity.adLayout.findViewById(R.id.native_ad_media);
        ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
        // Media height is a fifth of activity.screenHeight with integer division, e.g. 1920 / 5 =
        // 384; width -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        params.height = activity.screenHeight / 5;
        params.width = -1;
        nativeAdMedia.setLayoutParams(params);
        TextView nativeAdSocialContext = activity.adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = activity.adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = activity.adLayout.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = activity.adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // hasCallToAction picks VISIBLE or INVISIBLE; the text is set either way, and INVISIBLE
        // keeps the button's space.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The media view and icon are passed as their own arguments, while the list names the
        // title and call to action as clickable.
        activity.nativeAd.registerViewForInteraction(activity.adLayout, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // This fallback uses AdConfig.nativeAdPath0, with results going to the settings
        // listeners.
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeAdPath0);
        // The loaded ad goes to SettingNativeAdListener and load events to SettingAdListener,
        // which ignores failures, so nothing further happens here if this load also fails.
        builder.forNativeAd(new SettingNativeAdListener(activity));
        AdViewUtils.loadAd(builder.withAdListener(new SettingAdListener(activity)).build());
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
