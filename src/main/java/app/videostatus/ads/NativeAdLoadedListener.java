/*
 * Renders a loaded Google native ad into the activity's adPlaceholder, in place of the temporary
 * layout. It keeps the new ad in activity.nativeAd and inflates a small ad view. It wires the
 * view's headline, body, icon and call-to-action, then fills or hides each one from the ad's
 * assets. Only after that does it hand the ad to the view and swap the view into the placeholder.
 */
package app.videostatus.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

import app.util.AdViewUtils;

public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final VideostatusPlayer_Activity activity;

    public NativeAdLoadedListener(VideostatusPlayer_Activity activity) {
        this.activity = activity;
    }

    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The old ad is destroyed before the field is overwritten, so the replaced ad is released
        // rather than just dropped.
        NativeAd previousAd = this.activity.nativeAd;
        if (previousAd != null) {
            previousAd.destroy();
        }
        VideostatusPlayer_Activity playerActivity = this.activity;
        playerActivity.nativeAd = nativeAd;
        playerActivity.tempLayout.setVisibility(View.GONE);
        this.activity.adPlaceholder.setVisibility(View.VISIBLE);
        NativeAdView nativeAdView = (NativeAdView) this.activity.getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        // When AdViewUtils.bindHeadline returns null, the body is made INVISIBLE and keeps its
        // space. Otherwise the body is shown and filled with the ad's body text.
        if (AdViewUtils.bindHeadline(nativeAd, (TextView) nativeAdView.getHeadlineView()) == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.showBodyView(nativeAdView, View.VISIBLE)).setText(nativeAd.getBody());
        }
        // A missing icon is set to GONE, so it takes no room. The body and call-to-action only go
        // INVISIBLE.
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            AdViewUtils.bindIcon(nativeAd, (ImageView) nativeAdView.getIconView(), nativeAdView, View.VISIBLE);
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.showCallToActionView(nativeAdView, View.VISIBLE)).setText(nativeAd.getCallToAction());
        }
        // Called after all asset views are assigned, so the ad view knows which child views belong
        // to the ad.
        nativeAdView.setNativeAd(nativeAd);
        // Clearing first keeps a single ad view in the placeholder when a later ad loads.
        this.activity.adPlaceholder.removeAllViews();
        this.activity.adPlaceholder.addView(nativeAdView);
    }
}
