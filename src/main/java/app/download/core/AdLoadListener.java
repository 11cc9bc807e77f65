package app.download.core;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner listener of the start screen. Load failures are ignored, and the constructor argument is
 * not kept.
 */
public class AdLoadListener extends AdListener {
    public AdLoadListener(Activity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
