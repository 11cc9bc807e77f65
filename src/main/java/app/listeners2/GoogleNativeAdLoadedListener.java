/*
 * Receives a loaded Google native ad for the activity and shows it in the activity's ad
 * placeholder. It destroys any previous ad before overwriting the activity's field, hides the
 * temporary layout and shows the placeholder. It then links the inflated NativeAdView to its
 * headline, body, icon and call-to-action views, fills them and registers the ad with setNativeAd.
 * Finally it makes that view the placeholder's only child.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.whatsapp.WhatsappActivity;

import app.util.AdViewUtils;

public class GoogleNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final WhatsappActivity activity;

    public GoogleNativeAdLoadedListener(WhatsappActivity activity) {
        this.activity = activity;
    }

    public void onNativeAdLoaded(NativeAd ad) {
        WhatsappActivity whatsappActivity = this.activity;
        // Destroying the earlier ad before the field is overwritten means the activity only ever
        // holds the newest ad.
        if (whatsappActivity.nativeAd != null) {
            whatsappActivity.nativeAd.destroy();
        }

        whatsappActivity.nativeAd = ad;
        whatsappActivity.tempLayout.setVisibility(View.GONE);
        whatsappActivity.adPlaceholder.setVisibility(View.VISIBLE);
        NativeAdView adView = (NativeAdView) whatsappActivity.getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // Body text is set only when bindHeadline returns non-null; otherwise the body is
        // INVISIBLE, which keeps its space in the layout.
        if (AdViewUtils.bindHeadline(ad, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.setBodyVisibility(adView, View.VISIBLE)).setText(ad.getBody());
        }
        // A missing icon is GONE and frees its space, while a missing call to action below is only
        // INVISIBLE.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            AdViewUtils.bindIcon(ad, (ImageView) adView.getIconView(), adView, View.VISIBLE);
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.setCallToActionVisibility(adView, View.VISIBLE)).setText(ad.getCallToAction());
        }
        adView.setNativeAd(ad);
        // Clearing the placeholder first keeps a single ad view in it across repeated loads.
        whatsappActivity.adPlaceholder.removeAllViews();
        whatsappActivity.adPlaceholder.addView(adView);
    }

}
