/*
 * Shows a loaded Google native ad in the picture screen's placeholder. The activity's previous ad
 * is destroyed and replaced, a fresh small ad view is inflated, its asset views are registered and
 * each is filled or hidden by what the ad supplies, and the view replaces whatever the placeholder
 * held.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.whatsapp.Picture_Activity;

import app.util.AdViewUtils;

public class PictureNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

	public final Picture_Activity activity;

	public PictureNativeAdListener(Picture_Activity pictureActivity) {
		activity = pictureActivity;
	}

	@Override
	public void onNativeAdLoaded(NativeAd nativeAd) {
		// The previous ad is destroyed before the field is overwritten, so only the newest ad
		// stays held.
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

		// When bindHeadline returns null the body is made INVISIBLE, keeping its space; otherwise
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

		// Called after every asset view is registered and filled.
		adView.setNativeAd(nativeAd);

		activity.adPlaceholder.removeAllViews();
		activity.adPlaceholder.addView(adView);
	}
}
