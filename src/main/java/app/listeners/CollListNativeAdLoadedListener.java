/*
 * Draws a loaded Google native ad into Act_CollList's adPlaceholder, replacing any earlier one.
 * The previous ad in activity.nativeAd is destroyed before the new one is stored. A NativeAdView
 * is then inflated, its asset views are mapped, filled or hidden, and it becomes the placeholder's
 * only child.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_CollList;
import app.util.AdViewUtils;

public class CollListNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final Act_CollList activity;

    public CollListNativeAdLoadedListener(Act_CollList collList) {
        this.activity = collList;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        final NativeAd ad = nativeAd;

        // Destroying the old ad before overwriting the field releases it, and activity.nativeAd
        // then points at the ad being drawn.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }

        activity.nativeAd = ad;

        activity.tempAdLayout.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.VISIBLE);

        NativeAdView adView;
        adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // The body view's visibility follows bindHeadline's return: null hides the body but keeps
        // its space, anything else shows it with the ad's body text.
        if (AdViewUtils.bindHeadline(ad, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.showBodyView(adView, View.VISIBLE)).setText(ad.getBody());
        }

        // A missing icon uses GONE so its space collapses, while a missing call to action below
        // uses INVISIBLE and keeps its space.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            AdViewUtils.bindIcon(ad, (ImageView) adView.getIconView(), adView, View.VISIBLE);
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.showCallToActionView(adView, View.VISIBLE)).setText(ad.getCallToAction());
        }


        adView.setNativeAd(ad);

        // Clearing first keeps a single ad view in the placeholder across repeated loads.
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(adView);
    }
}
