/*
 * Fills Video_Player's ad area from a com.facebook.ads native banner and falls back to a Google
 * Mobile Ads native ad when that fails. On load it shows nativeAdLayout, hides the temporary
 * layout, inflates the small ad layout into bottomLayout, adds the options view and binds the
 * texts before registering clicks. On error it initializes MobileAds and builds an AdLoader whose
 * VideoNativeAdListener renders the fallback ad.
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
import com.drasavik.smartvideodownloader.whatsapp.Video_Player;

import java.util.List;

import app.download.core.AdConfig;
import app.util.AdViewUtils;

public class VideoAdListener implements NativeAdListener {

	public final Video_Player activity;

	public VideoAdListener(Video_Player vp) {
		activity = vp;
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// These visibility changes happen before the identity check, so they occur even for a
		// callback that is then ignored.
		activity.nativeAdLayout.setVisibility(View.VISIBLE);
		activity.tempLayout.setVisibility(View.GONE);
		// Only the ad currently held in nativeBannerAd is rendered; a null field or a callback for
		// another ad returns here.
		if (activity.nativeBannerAd == null || activity.nativeBannerAd != ad) return;
		activity.bottomLayout = (LinearLayout)
				LayoutInflater.from(activity).inflate(R.layout.small_native_fb_ads_layout, activity.nativeAdLayout, false);
		activity.nativeAdLayout.addView(activity.bottomLayout);

		LinearLayout choices = (LinearLayout) activity.bottomLayout.findViewById(R.id.ad_choices_container);
		AdOptionsView options = new AdOptionsView(activity, activity.nativeBannerAd, activity.nativeAdLayout);
		choices.removeAllViews();
		// Cleared first so the choices slot holds exactly one options view, at index 0.
		choices.addView(options, 0);

		AdIconView icon = (AdIconView) activity.bottomLayout.findViewById(R.id.native_ad_icon);
		TextView title = (TextView) activity.bottomLayout.findViewById(R.id.native_ad_title);
		TextView social = (TextView) activity.bottomLayout.findViewById(R.id.native_ad_body);
		TextView sponsored = (TextView) activity.bottomLayout.findViewById(R.id.native_ad_sponsored_label);
		TextView button = (TextView) activity.bottomLayout.findViewById(R.id.native_ad_call_to_action);

		boolean showCallToAction = AdViewUtils.bindBannerTexts(activity.nativeBannerAd, title, social, sponsored);
		// Visibility 0 is View.VISIBLE, used when bindBannerTexts returns true, otherwise
		// INVISIBLE; the returned list is registered as the clickable views.
		List<View> clicks = AdViewUtils.bindCallToAction(button, showCallToAction ? 0 : View.INVISIBLE, activity.nativeBannerAd, title, button);
		activity.nativeBannerAd.registerViewForInteraction(activity.bottomLayout, icon, clicks);
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		MobileAds.initialize(activity, new VideoAdInitListener(activity));
		// The fallback request uses AdConfig.nativeAdPath1, with an empty failure listener.
		AdViewUtils.loadAd(
				(new AdLoader.Builder(activity, AdConfig.nativeAdPath1))
						.forNativeAd(new VideoNativeAdListener(activity))
						.withAdListener(new VideoAdFailListener(activity))
						.build());
	}

	@Override
	public void onAdClicked(Ad ad) {}

	@Override
	public void onLoggingImpression(Ad ad) {}

	@Override
	public void onMediaDownloaded(Ad ad) {}
}
