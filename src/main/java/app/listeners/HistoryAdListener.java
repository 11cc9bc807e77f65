/*
 * Google ad load-event listener for Act_HistoryList that ignores load failures and does not keep
 * the activity it is given.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.ui.Act_HistoryList;

public class HistoryAdListener extends AdListener {
    public HistoryAdListener(Act_HistoryList activity) {
    }

    @Override  // com.google.android.gms.ads.AdListener
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
