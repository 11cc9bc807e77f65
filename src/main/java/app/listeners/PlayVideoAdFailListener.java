/*
 * AdMob listener used by PlayVideoAdListener's fallback load. It keeps no reference to the
 * activity and ignores load failures.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.ui.PlayVideoActivity;

public class PlayVideoAdFailListener extends AdListener {
    public PlayVideoAdFailListener(PlayVideoActivity activity) {
    }
    @Override
    public void onAdFailedToLoad(LoadAdError i) {
    }
}
