/*
 * Fills Act_Download's ad placeholder when a native ad arrives. It releases the ad it replaces,
 * inflates a small ad layout, and registers the icon, headline, body and call-to-action views. It
 * fills each view from the ad or hides it when the ad lacks that asset, then swaps the finished
 * view into the placeholder.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Download;

import app.util.AdViewUtils;

public class DownloadNativeAdListener
implements NativeAd.OnNativeAdLoadedListener {
    public final Act_Download activity;

    public DownloadNativeAdListener(Act_Download act_Download) {
        this.activity = act_Download;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // The old ad is destroyed before the reference is overwritten, so only one loaded ad is
        // held by the activity at a time.
        NativeAd previousAd = this.activity.nativeAd;
        if (previousAd != null) {
            previousAd.destroy();
        }
        this.activity.nativeAd = ad;
        // The temporary layout is swapped out for the real placeholder as soon as any ad has
        // loaded.
        this.activity.tempAdLayout.setVisibility(View.GONE);
        this.activity.adPlaceholder.setVisibility(View.VISIBLE);
        NativeAdView adView = (NativeAdView)this.activity.getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // The result of bindHeadline decides the body: null hides it with INVISIBLE, which keeps
        // its space in the layout; otherwise the body is made visible and given the ad's body
        // text.
        if (AdViewUtils.bindHeadline(ad, (TextView)adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView)AdViewUtils.showBodyView(adView, View.VISIBLE)).setText(ad.getBody());
        }
        if (ad.getIcon() == null) {
            // A missing icon uses GONE, so the row closes up instead of leaving a blank square.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            AdViewUtils.bindIcon(ad, (ImageView)adView.getIconView(), adView, View.VISIBLE);
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView)AdViewUtils.showCallToActionView(adView, View.VISIBLE)).setText(ad.getCallToAction());
        }
        // Called after every asset view is registered and filled, so that the ad view is bound
        // with its final contents.
        adView.setNativeAd(ad);
        // Clearing first keeps exactly one ad view in the placeholder even when ads reload.
        this.activity.adPlaceholder.removeAllViews();
        this.activity.adPlaceholder.addView(adView);
    }
}
