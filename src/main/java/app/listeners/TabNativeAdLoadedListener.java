/*
 * Shows an AdMob native ad in a tab's flAdplaceholder once it loads. It releases the fragment's
 * previous ad, stores the new one and hides lytTemp2. It then inflates
 * small_native_google_ads_layout from the active main activity, binds the headline, body, icon and
 * call to action through AdViewUtils, and replaces the placeholder's contents with that view.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import app.util.AdViewUtils;

public class TabNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final TabFragment fragment;

    public TabNativeAdLoadedListener(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The fragment holds one ad at a time, and the old one is destroyed before its field is
        // overwritten.
        if (this.fragment.nativeAd != null) {
            this.fragment.nativeAd.destroy();
        }
        this.fragment.nativeAd = nativeAd;
        this.fragment.lytTemp2.setVisibility(View.GONE);
        this.fragment.flAdplaceholder.setVisibility(View.VISIBLE);
        // Inflated with a null parent, so the root gets its layout params from the later addView
        // call.
        NativeAdView adView=(NativeAdView) Act_Main.activeInstance.getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // When bindHeadline returns null the body is hidden; INVISIBLE keeps its space.
        if (AdViewUtils.bindHeadline(nativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdViewUtils.showBodyView(adView, View.VISIBLE)).setText(nativeAd.getBody());
        }
        // A missing icon collapses its view with GONE, while a missing call to action only hides
        // its view.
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
        // The ad is attached after its asset views are set, and the placeholder is emptied first,
        // so only one ad view shows.
        adView.setNativeAd(nativeAd);
        this.fragment.flAdplaceholder.removeAllViews();
        this.fragment.flAdplaceholder.addView(adView);
    }
}
