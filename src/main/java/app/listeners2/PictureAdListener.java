/*
 * Fills the picture screen's ad area from a com.facebook.ads native banner and falls back to a
 * Google Mobile Ads native ad when that fails. On load it shows the container, hides the temporary
 * layout, inflates the small ad layout, adds the options view and binds the texts before
 * registering clicks. On error it initializes MobileAds and builds an AdLoader whose
 * PictureNativeAdListener renders the fallback ad.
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
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.whatsapp.Picture_Activity;

import java.util.List;

import app.download.core.AdConfig;
import app.util.AdViewUtils;

public class PictureAdListener implements NativeAdListener {

	public final Picture_Activity activity;

	public PictureAdListener(Picture_Activity picture_activity) {
		activity = picture_activity;
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// These visibility changes happen before the identity check, so they occur even for a
		// callback that is then ignored.
		activity.adContainer.setVisibility(View.VISIBLE);
		activity.tempLayout.setVisibility(View.GONE);
		// Only the ad currently held in bannerAd is rendered; a null field or a callback for any
		// other ad returns here.
		if (activity.bannerAd == null || activity.bannerAd != ad) return;
		activity.adLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.small_native_fb_ads_layout, activity.adContainer,	 false);
		activity.adContainer.addView(activity.adLayout);

		LinearLayout choices = (LinearLayout) activity.adLayout.findViewById(R.id.ad_choices_container);
		AdOptionsView options = new AdOptionsView(activity, activity.bannerAd, activity.adContainer);
		choices.removeAllViews();
		// Cleared first so the choices slot holds exactly one options view, at index 0.
		choices.addView(options, 0);

		AdIconView icon = (AdIconView) activity.adLayout.findViewById(R.id.native_ad_icon);
		TextView title = (TextView) activity.adLayout.findViewById(R.id.native_ad_title);
		TextView social = (TextView) activity.adLayout.findViewById(R.id.native_ad_body);
		TextView sponsored = (TextView) activity.adLayout.findViewById(R.id.native_ad_sponsored_label);
		TextView button = (TextView) activity.adLayout.findViewById(R.id.native_ad_call_to_action);

		boolean showCallToAction = AdViewUtils.bindBannerTexts(activity.bannerAd, title, social, sponsored);
		// Visibility 0 is View.VISIBLE, chosen when bindBannerTexts returns true, otherwise
		// INVISIBLE; the returned list becomes the clickable views registered below.
		List<View> clicks = AdViewUtils.bindCallToAction(button, showCallToAction ? 0 : View.INVISIBLE, activity.bannerAd, title, button);
		activity.bannerAd.registerViewForInteraction(activity.adLayout, icon, clicks);
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		MobileAds.initialize(activity, new AdsInitListener(activity));
		// The fallback request uses AdConfig.nativeAdPath1 and pairs the render listener with an
		// empty failure listener.
		AdViewUtils.loadAd(new AdLoader
				.Builder(activity, AdConfig.nativeAdPath1)
				.forNativeAd(new PictureNativeAdListener(activity))
				.withAdListener(new PictureAdFailListener(activity))
				.build());
	}

	@Override
	public void onAdClicked(Ad ad) {}

	@Override
	public void onLoggingImpression(Ad ad) {}

	@Override
	public void onMediaDownloaded(Ad ad) {}
}
