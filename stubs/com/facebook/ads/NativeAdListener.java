// Stand-in for the Facebook Audience Network SDK (not served): the listener of NativeAd and
// NativeBannerAd loads. The stand-in calls only onError (NO_FILL), on the main looper.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
