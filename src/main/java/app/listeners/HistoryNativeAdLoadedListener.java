package app.listeners;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_HistoryList;
import app.util.AdViewUtils;

/**
 * Renders a loaded Google native ad into the history screen's placeholder, replacing any earlier
 * one.
 */
public class HistoryNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final Act_HistoryList activity;

    public HistoryNativeAdLoadedListener(Act_HistoryList historyList) {
        this.activity = historyList;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        final NativeAd ad = nativeAd;

        // The previous ad is destroyed before its reference is overwritten, so only one loaded
        // native ad is held.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }

        activity.nativeAd = ad;

        activity.lytTempLayout.setVisibility(View.GONE);
        activity.adPlaceholderLayout.setVisibility(View.VISIBLE);

        @SuppressLint("InflateParams")
        NativeAdView adView;
        // Inflated with a null parent. It gets layout params when added to adPlaceholderLayout
        // below.
        adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // The body stays INVISIBLE when bindHeadline returns null; otherwise it is shown and
        // filled.
        if (AdViewUtils.bindHeadline(ad, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.showBodyView(adView, View.VISIBLE)).setText(ad.getBody());
        }

        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            AdViewUtils.bindIcon(ad, (ImageView) adView.getIconView(), adView, View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the button's space in the card.
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.showCallToActionView(adView, View.VISIBLE)).setText(ad.getCallToAction());
        }


        // Called after every asset view is registered and filled.
        adView.setNativeAd(ad);

        // Cleared first so repeated loads replace the ad view instead of stacking.
        activity.adPlaceholderLayout.removeAllViews();
        activity.adPlaceholderLayout.addView(adView);
    }
}
