/*
 * Listens to a Facebook Audience Network native banner ad on the player screen. When the
 * activity's current banner loads, it inflates the small ad layout into adContainer and adds the
 * ad choices view. It fills the title, body, sponsored label and call-to-action, then registers
 * the clickable views with the ad. On an error it falls back to loading a Google native ad, which
 * NativeAdLoadedListener renders and FailedAdListener leaves unhandled if it fails.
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
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

import app.util.AdViewUtils;
import app.download.core.AdConfig;

import java.util.ArrayList;

public class NativeBannerAdListener implements NativeAdListener {
    public final VideostatusPlayer_Activity activity;

    public NativeBannerAdListener(VideostatusPlayer_Activity activity) {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad) {
        this.activity.adContainer.setVisibility(View.VISIBLE);
        this.activity.tempLayout.setVisibility(View.GONE);
        // The containers switch before this check, so even a stale ad reveals adContainer. Only
        // the ad currently held in activity.nativeBannerAd gets a layout.
        if (this.activity.nativeBannerAd != null && this.activity.nativeBannerAd == ad) {
            VideostatusPlayer_Activity playerActivity = this.activity;
            // Inflated with attachToRoot false so the layout takes adContainer's layout params,
            // then added by hand on the next line.
            playerActivity.bottomLayout = (LinearLayout) LayoutInflater.from(playerActivity).inflate(R.layout.small_native_fb_ads_layout, this.activity.adContainer, false);
            this.activity.adContainer.addView(this.activity.bottomLayout);
            LinearLayout linearLayout = (LinearLayout) this.activity.bottomLayout.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(this.activity, this.activity.nativeBannerAd, this.activity.adContainer);
            // The ad choices container is emptied first so it holds a single options view at index
            // 0.
            linearLayout.removeAllViews();
            linearLayout.addView(adOptionsView, 0);
            AdIconView adIconView = (AdIconView) this.activity.bottomLayout.findViewById(R.id.native_ad_icon);
            TextView titleView = (TextView) this.activity.bottomLayout.findViewById(R.id.native_ad_title);
            TextView bodyView = (TextView) this.activity.bottomLayout.findViewById(R.id.native_ad_body);
            TextView sponsoredView = (TextView) this.activity.bottomLayout.findViewById(R.id.native_ad_sponsored_label);
            TextView callToActionView = (TextView) this.activity.bottomLayout.findViewById(R.id.native_ad_call_to_action);
            // The boolean from AdViewUtils.bindBannerTexts sets the call-to-action's visibility:
            // true shows it and false makes it INVISIBLE. The returned list holds the views that
            // respond to clicks.
            ArrayList clickableViews = AdViewUtils.bindCallToAction(callToActionView, !AdViewUtils.bindBannerTexts(this.activity.nativeBannerAd, titleView, bodyView, sponsoredView) ? View.INVISIBLE : View.VISIBLE, this.activity.nativeBannerAd, titleView, callToActionView);
            this.activity.nativeBannerAd.registerViewForInteraction(this.activity.bottomLayout, adIconView, clickableViews);
        }
    }

    public void onAdClicked(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
        // Fall back to an AdMob native ad
        VideostatusPlayer_Activity playerActivity = this.activity;
        // MobileAds is initialized again on each error. The load starts at once, without waiting
        // for the no-op InitializationListener.
        MobileAds.initialize(playerActivity, new InitializationListener(playerActivity));
        AdLoader.Builder builder = new AdLoader.Builder(playerActivity, AdConfig.nativeAdPath1);
        builder.forNativeAd(new NativeAdLoadedListener(playerActivity));
        AdViewUtils.loadAd(builder.withAdListener(new FailedAdListener(playerActivity)).build());
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
