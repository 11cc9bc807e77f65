/*
 * Shows a loaded Google native ad in Video_Player's placeholder. The previous ad held by the
 * activity is destroyed and replaced, a fresh small ad view is inflated, its asset views are
 * registered and each is filled or hidden by what the ad supplies, and the view replaces whatever
 * the placeholder held.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.whatsapp.Video_Player;

import app.util.AdViewUtils;

public class VideoNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

	public final Video_Player activity;

	public VideoNativeAdListener(Video_Player vp) {
		activity = vp;
	}

	@Override
	public void onNativeAdLoaded(NativeAd nativeAd) {
		// Destroyed before the field is overwritten, so only the newest ad stays held.
		NativeAd previousAd = activity.nativeAd;
		if (previousAd != null) {
			previousAd.destroy();
		}

		activity.nativeAd = nativeAd;
		activity.tempLayout.setVisibility(View.GONE);
		activity.adPlaceholder.setVisibility(View.VISIBLE);

		NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

		// A null result from bindHeadline makes the body INVISIBLE, keeping its space; otherwise
		// the body text is set.
		if (AdViewUtils.bindHeadline(nativeAd, (TextView) adView.getHeadlineView()) == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) AdViewUtils.showBodyView(adView, View.VISIBLE)).setText(nativeAd.getBody());
		}

		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			AdViewUtils.bindIcon(nativeAd, (ImageView) adView.getIconView(), adView, View.VISIBLE);
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) AdViewUtils.showCallToActionView(adView, View.VISIBLE)).setText(nativeAd.getCallToAction());
		}

		// Called only after every asset view is registered and filled.
		adView.setNativeAd(nativeAd);

		activity.adPlaceholder.removeAllViews();
		activity.adPlaceholder.addView(adView);
	}
}
