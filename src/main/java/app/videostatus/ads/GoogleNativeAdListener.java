/*
 * Shows a loaded Google native ad in the video status activity's ad placeholder. It destroys any
 * ad the activity held before, hides the temporary layout and inflates the small Google ad layout.
 * It then binds headline, body, icon and call to action through AdViewUtils and swaps the new view
 * into the placeholder.
 */
package app.videostatus.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.videostatus.VideoStatus_Activity;

import app.util.AdViewUtils;

public class GoogleNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final VideoStatus_Activity activity;

    public GoogleNativeAdListener(VideoStatus_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Destroying the previous ad before storing the new one means the activity holds only one
        // live native ad.
        NativeAd previousAd = activity.nativeAd;
        if (previousAd != null) {
            previousAd.destroy();
        }
        activity.nativeAd = nativeAd;
        activity.tempLayout.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.VISIBLE);
        NativeAdView unifiedNativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        // When AdViewUtils.bindHeadline returns null the body is made invisible; otherwise the
        // view returned by bindBody gets the ad's body text.
        if (AdViewUtils.bindHeadline(nativeAd, (TextView) unifiedNativeAdView.getHeadlineView()) == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.bindBody(unifiedNativeAdView, View.VISIBLE)).setText(nativeAd.getBody());
        }
        if (nativeAd.getIcon() == null) {
            // A missing icon uses GONE so that it takes no space, while a missing call to action
            // below uses INVISIBLE and keeps its space.
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            AdViewUtils.bindIcon(nativeAd, (ImageView) unifiedNativeAdView.getIconView(), unifiedNativeAdView, View.VISIBLE);
        }
        if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.bindCallToAction(unifiedNativeAdView, View.VISIBLE)).setText(nativeAd.getCallToAction());
        }
        unifiedNativeAdView.setNativeAd(nativeAd);
        // Clearing the placeholder first keeps only the newest ad view in it.
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(unifiedNativeAdView);
    }
}
