/*
 * Puts an AdMob native ad into the settings screen's placeholder, destroying any ad the activity
 * held before. After the first-load container swap, it inflates ads_native_google and wires the
 * icon, headline, body, media and call-to-action slots. Each slot the ad cannot fill is hidden.
 * The ad is handed to the view before the view becomes the placeholder's only child.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Setting;

import app.util.AdViewUtils;

public final class SettingNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final Act_Setting activity;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAd existingAd = activity.adMobNativeAd;
        if (existingAd != null) {
            // Only one live ad is kept: the old one is destroyed before adMobNativeAd points at
            // the new one.
            existingAd.destroy();
        }
        activity.adMobNativeAd = nativeAd;
        // Only the first load swaps the containers.
        if (activity.adPlaceholder.getVisibility() == View.GONE) {
            activity.adPlaceholder.setVisibility(View.VISIBLE);
            activity.adContainer.setVisibility(View.GONE);
        }
        NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // A 1600 px tall screen gives a 320 px media view, and the width follows the parent.
        layoutParams.height = activity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        if (nativeAd.getIcon() == null) {
            // A missing icon is GONE and loses its space; otherwise bindIcon fills the view.
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            AdViewUtils.bindIcon(nativeAd, (ImageView) nativeAdView.getIconView(), nativeAdView, View.VISIBLE);
        }
        // The body is shown only when bindHeadline returns non-null; a null result leaves it
        // INVISIBLE.
        if (AdViewUtils.bindHeadline(nativeAd, (TextView) nativeAdView.getHeadlineView()) == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.showBodyView(nativeAdView, View.VISIBLE)).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            // A missing call to action stays INVISIBLE rather than GONE, so it holds its place.
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.showCallToActionView(nativeAdView, View.VISIBLE)).setText(nativeAd.getCallToAction());
        }
        nativeAdView.setNativeAd(nativeAd);
        // Clearing first keeps exactly one ad view in the placeholder.
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(nativeAdView);
    }

    public SettingNativeAdListener(Act_Setting activity) {
        this.activity = activity;
    }
}
