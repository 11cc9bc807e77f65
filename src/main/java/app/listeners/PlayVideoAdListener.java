/*
 * Fills the video screen's native ad slot from the Facebook Audience Network and falls back to
 * AdMob. When a Facebook native ad loads, it hides bigLayout, shows nativeAdContainer, inflates
 * ads_native_fb into it, and binds the ad's texts, options view, media and icon. When Facebook
 * reports an error, it builds an AdMob AdLoader for AdConfig.nativeAdPath0 with
 * PlayVideoNativeAdListener and PlayVideoAdFailListener. All state is read from and written to
 * fields of the activity.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;

import app.download.core.AdConfig;
import app.util.AdViewUtils;

public class PlayVideoAdListener implements NativeAdListener {
    public final PlayVideoActivity activity;
    public PlayVideoAdListener(PlayVideoActivity activity) {
        this.activity =activity;
    }
    @Override
    public void onAdLoaded(Ad ad) {
        PlayVideoActivity mActivity=this.activity;
        mActivity.bigLayout.setVisibility(View.GONE);
        mActivity.nativeAdContainer.setVisibility(View.VISIBLE);
        // The views are switched before this check, so a load for an ad other than the activity's
        // fbAd still hides bigLayout and shows the container, just without content.
        if (mActivity.fbAd==null || mActivity.fbAd!=ad) {
            return;
        }
        // Drops any earlier view registration for this ad before new views are bound.
        mActivity.fbAd.unregisterView();
        // Inflated without attaching and added by hand on the next line; the container is never
        // cleared, so each accepted load adds another layout.
        mActivity.linearLayout=(LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.ads_native_fb,mActivity.nativeAdContainer,false);
        mActivity.nativeAdContainer.addView(mActivity.linearLayout);
        LinearLayout adChoicesContainer=mActivity.linearLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView=new AdOptionsView(mActivity,mActivity.fbAd,mActivity.nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView,0);
        AdIconView nativeAdIcon=mActivity.linearLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle=mActivity.linearLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia=mActivity.linearLayout.findViewById(R.id.native_ad_media);
        ViewGroup.LayoutParams params=nativeAdMedia.getLayoutParams();
        // The media height is a fifth of the stored screen height, so 1920 gives 384 px; a width
        // of -1 is MATCH_PARENT.
        params.height=mActivity.screenHeight/5;
        params.width=-1;
        nativeAdMedia.setLayoutParams(params);
        TextView nativeAdSocialContext=mActivity.linearLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody=mActivity.linearLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel=mActivity.linearLayout.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction=mActivity.linearLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(mActivity.fbAd.getAdvertiserName());
        nativeAdBody.setText(mActivity.fbAd.getAdBodyText());
        nativeAdSocialContext.setText(mActivity.fbAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(mActivity.fbAd.hasCallToAction()?View.VISIBLE:View.INVISIBLE);
        nativeAdCallToAction.setText(mActivity.fbAd.getAdCallToAction());
        sponsoredLabel.setText(mActivity.fbAd.getSponsoredTranslation());
        List<View> clickableViews=new ArrayList<>();
        // Only the title and the call to action are clickable; the media and icon views are passed
        // separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        mActivity.fbAd.registerViewForInteraction(mActivity.linearLayout,nativeAdMedia,nativeAdIcon,clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        PlayVideoActivity mActivity=this.activity;
        AdLoader.Builder builder=new AdLoader.Builder(mActivity, AdConfig.nativeAdPath0);
        builder.forNativeAd(new PlayVideoNativeAdListener(mActivity));
        builder.withAdListener(new PlayVideoAdFailListener(mActivity));
        AdViewUtils.loadAd(builder.build());
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
