// Stand-in for the Facebook Audience Network SDK (not served): the icon view of a native ad
// layout; a plain, empty MediaView.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdIconView extends MediaView {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
