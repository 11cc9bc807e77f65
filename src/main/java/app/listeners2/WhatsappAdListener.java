/*
 * Listens to a Facebook native banner ad for the activity. On a load error it falls back to a
 * Google native ad: it initializes Mobile Ads and builds an AdLoader for AdConfig.nativeAdPath1,
 * with GoogleNativeAdLoadedListener for success and GoogleAdFailureListener for failure. On a
 * successful load it hides the temporary layout and inflates the small banner layout into
 * nativeAdLayout. It then fills the ad-choices, title, body, sponsored label and call to action,
 * and registers the views for clicks. The impression, media and click callbacks do nothing.
 */
package app.listeners2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.whatsapp.WhatsappActivity;

import java.util.ArrayList;

import app.download.core.AdConfig;
import app.util.AdViewUtils;

public class WhatsappAdListener implements NativeAdListener {

    public final WhatsappActivity activity;

    public WhatsappAdListener(WhatsappActivity activity) {
        this.activity = activity;
    }

    public void onLoggingImpression(Ad ad) {
    }

    // Facebook ad failed: fall back to a Google native ad
    public void onError(Ad ad, AdError adError) {
        WhatsappActivity whatsappActivity = this.activity;
        // The load below is issued right after initialize, without waiting for initialization to
        // complete.
        MobileAds.initialize(whatsappActivity, new WhatsappAdInitListener(whatsappActivity));

        AdLoader.Builder builder = new AdLoader.Builder(whatsappActivity, AdConfig.nativeAdPath1);
        builder.forNativeAd(new GoogleNativeAdLoadedListener(whatsappActivity));
        AdLoader adLoader = builder.withAdListener(new GoogleAdFailureListener(whatsappActivity)).build();
        AdViewUtils.loadAd(adLoader);
    }

    public void onMediaDownloaded(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
        WhatsappActivity whatsappActivity = this.activity;
        // The container is shown and the temporary layout hidden even when the loaded ad is not
        // the activity's banner.
        whatsappActivity.nativeAdLayout.setVisibility(View.VISIBLE);
        whatsappActivity.tempLayout.setVisibility(View.GONE);
        NativeBannerAd nativeBannerAd = whatsappActivity.nativeBannerAd;
        // Only the exact banner instance held by the activity is rendered; a null field or a
        // different ad object skips the binding.
        if (nativeBannerAd != null && nativeBannerAd == ad) {
            whatsappActivity.bottomContainer = (LinearLayout) LayoutInflater.from(whatsappActivity)
                    .inflate(R.layout.small_native_fb_ads_layout, whatsappActivity.nativeAdLayout, false);
            // inflate was called with attachToRoot false, so this addView is what attaches the
            // layout to nativeAdLayout.
            whatsappActivity.nativeAdLayout.addView(whatsappActivity.bottomContainer);
            LinearLayout linearLayout = (LinearLayout) whatsappActivity.bottomContainer.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(whatsappActivity, nativeBannerAd, whatsappActivity.nativeAdLayout);
            // Emptying the container first leaves the AdOptionsView as its only child, at index 0.
            linearLayout.removeAllViews();
            linearLayout.addView(adOptionsView, 0);
            AdIconView nativeAdIcon = (AdIconView) whatsappActivity.bottomContainer.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) whatsappActivity.bottomContainer.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) whatsappActivity.bottomContainer.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = (TextView) whatsappActivity.bottomContainer.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdCallToAction = (TextView) whatsappActivity.bottomContainer.findViewById(R.id.native_ad_call_to_action);
            // When bindBannerTexts returns false, the visibility passed for the call to action is
            // 4, which is View.INVISIBLE; otherwise it is View.VISIBLE. The returned list becomes
            // the clickable views.
            ArrayList clickableViews = AdViewUtils.bindCallToAction(nativeAdCallToAction,
                    !AdViewUtils.bindBannerTexts(nativeBannerAd, nativeAdTitle, nativeAdBody, sponsoredLabel) ? 4 : View.VISIBLE,
                    nativeBannerAd, nativeAdTitle, nativeAdCallToAction);
            // The whole banner container is registered with the icon view, so taps on the listed
            // views go to the ad.
            nativeBannerAd.registerViewForInteraction(whatsappActivity.bottomContainer, nativeAdIcon, clickableViews);
        }
    }

    public void onAdClicked(Ad ad) {
    }

}
