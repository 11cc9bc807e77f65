/*
 * Renders the Facebook native ad held by Act_Main. When an ad loads, it hides the temporary layout
 * and shows the container. For the activity's current nativeAd it also unregisters old views,
 * inflates ads_native_fb, adds the AdChoices view and sizes the media view to a fifth of the
 * screen height. It then fills the texts and registers the title and call-to-action as clickable.
 * The fallback request uses nativeAdPath0 and a default AdRequest; loaded ads go to
 * MainNativeAdListener and failures to AdmobNativeAdListener.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;

import java.util.ArrayList;

import app.download.core.AdConfig;

// Binds a loaded Facebook native ad into the main screen's ad container;
// on error it loads an AdMob native ad instead.
public class MainAdListener implements NativeAdListener {
    public final Act_Main activity;

    public MainAdListener(Act_Main activity2) {
        this.activity = activity2;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdLoader.Builder builder = new AdLoader.Builder(this.activity, AdConfig.nativeAdPath0);
        builder.forNativeAd(new MainNativeAdListener(this.activity));
        // The load starts right here, and the two listeners handle every later event for the AdMob
        // ad.
        builder.withAdListener(new AdmobNativeAdListener(this.activity)).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.activity.tempAdLyt.setVisibility(View.GONE);
        this.activity.adContainer.setVisibility(View.VISIBLE);
        // Only the ad object the activity currently holds is rendered; the visibility changes
        // above run for any ad.
        if (this.activity.nativeAd != null && this.activity.nativeAd == ad) {
            // Unregistering detaches the ad from views bound by an earlier load before the new
            // layout is registered.
            this.activity.nativeAd.unregisterView();
            this.activity.adLinearLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.ads_native_fb, this.activity.adContainer, false);
            // Each matching load adds a new child to the container without removing earlier ones.
            this.activity.adContainer.addView(this.activity.adLinearLayout);
            // Ad choices view
            LinearLayout adChoicesContainer = this.activity.adLinearLayout.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(this.activity, this.activity.nativeAd, this.activity.adContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            // Create native UI using the ad metadata.
            MediaView nativeAdIcon = this.activity.adLinearLayout.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = this.activity.adLinearLayout.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = this.activity.adLinearLayout.findViewById(R.id.native_ad_media);

            final ViewGroup.LayoutParams layoutParams = nativeAdMedia.getLayoutParams();
            // This is integer division: a 1920 px tall screen gives a 384 px media view, and the
            // width fills the parent.
            layoutParams.height = activity.screenHeight / 5;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            nativeAdMedia.setLayoutParams(layoutParams);

            TextView nativeAdSocialContext = this.activity.adLinearLayout.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = this.activity.adLinearLayout.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = this.activity.adLinearLayout.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdCallToAction = this.activity.adLinearLayout.findViewById(R.id.native_ad_call_to_action);
            // Set the Text.
            nativeAdTitle.setText(this.activity.nativeAd.getAdvertiserName());
            nativeAdBody.setText(this.activity.nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(this.activity.nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space when the ad has no call to
            // action.
            nativeAdCallToAction.setVisibility(this.activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(this.activity.nativeAd.getAdCallToAction());
            sponsoredLabel.setText(this.activity.nativeAd.getSponsoredTranslation());
            // Register the Title and CTA button to listen for clicks.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // The icon slot here is a MediaView, and only the title and call-to-action take
            // clicks.
            this.activity.nativeAd.registerViewForInteraction(this.activity.adLinearLayout, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }
}
