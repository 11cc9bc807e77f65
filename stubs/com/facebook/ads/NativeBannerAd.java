// Stand-in for the Facebook Audience Network SDK (not served): a native banner ad (small layout,
// icon only). Loading answers "no fill" (see NativeAdBase); registering views does nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView adIconView, List<View> clickableViews) {
    }
}
