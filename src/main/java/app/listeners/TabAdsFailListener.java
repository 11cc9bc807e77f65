/*
 * AdMob listener for the tab's fallback native ad. It ignores the fragment and does nothing when
 * loading fails.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.ui.TabFragment;

public class TabAdsFailListener extends AdListener {
    public TabAdsFailListener(TabFragment fragment) {
    }
    @Override
    public void onAdFailedToLoad(LoadAdError i) {
    }
}
