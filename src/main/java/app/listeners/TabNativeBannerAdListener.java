/*
 * Loads the tab's footer ad from the Facebook Audience Network and falls back to AdMob. On load it
 * shows nativeAdLayout, hides lytTemp2, and inflates small_native_fb_ads_layout into the layout.
 * It then binds the banner's options view, texts, icon and call to action through AdViewUtils
 * before registering the views. On error it initializes MobileAds and loads an AdMob native ad for
 * AdConfig.nativeAdPath1 with TabNativeAdLoadedListener and TabAdsFailListener, which fill
 * flAdplaceholder instead. Views come from Act_Main.activeInstance, so that instance must be set.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import app.util.AdViewUtils;

import java.util.ArrayList;

import app.download.core.AdConfig;

public class TabNativeBannerAdListener implements NativeAdListener {
    public final TabFragment fragment;

    public TabNativeBannerAdListener(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        FrameLayout nativeAdLayout = this.fragment.nativeAdLayout;
        nativeAdLayout.setVisibility(View.VISIBLE);
        this.fragment.lytTemp2.setVisibility(View.GONE);
        // The visibility changes come before this check, so a load for an ad other than the
        // fragment's nativeBannerAd still shows the empty layout and hides lytTemp2, then returns.
        if (this.fragment.nativeBannerAd == null || this.fragment.nativeBannerAd != ad) {
            return;
        }
        TabFragment tFragment = this.fragment;
        // Inflated without attaching and added on the next line; nativeAdLayout is not cleared
        // first, so each accepted load adds another footer.
        tFragment.footerLayout=(LinearLayout)LayoutInflater.from(Act_Main.activeInstance).inflate(R.layout.small_native_fb_ads_layout,tFragment.nativeAdLayout,false);
        tFragment.nativeAdLayout.addView(tFragment.footerLayout);
        LinearLayout adChoicesContainer = tFragment.footerLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(Act_Main.activeInstance, tFragment.nativeBannerAd, tFragment.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = tFragment.footerLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = tFragment.footerLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = tFragment.footerLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = tFragment.footerLayout.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = tFragment.footerLayout.findViewById(R.id.native_ad_call_to_action);
        // The boolean from bindBannerTexts picks VISIBLE or INVISIBLE for the call to action, and
        // the list from bindCallToAction is what gets registered.
        ArrayList list = AdViewUtils.bindCallToAction(nativeAdCallToAction, AdViewUtils.bindBannerTexts(tFragment.nativeBannerAd, nativeAdTitle, nativeAdBody, sponsoredLabel) ? View.VISIBLE : View.INVISIBLE, tFragment.nativeBannerAd, nativeAdTitle, nativeAdCallToAction);
        // This overload takes the footer, the icon view and the clickable list, with no media
        // view.
        tFragment.nativeBannerAd.registerViewForInteraction(tFragment.footerLayout, nativeAdIcon, list);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        TabFragment tFragment = this.fragment;
        // The AdMob loader is built right after initialize is called, without waiting for
        // TabAdsInitListener.
        MobileAds.initialize(Act_Main.activeInstance, new TabAdsInitListener(tFragment));
        AdLoader.Builder builder = new AdLoader.Builder(Act_Main.activeInstance, AdConfig.nativeAdPath1);
        builder.forNativeAd(new TabNativeAdLoadedListener(tFragment));
        builder.withAdListener(new TabAdsFailListener(tFragment));
        AdViewUtils.loadAd(builder.build());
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
}
