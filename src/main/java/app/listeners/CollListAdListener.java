/*
 * Ad listener for the collection list. Its constructor ignores the activity, and its load-failure
 * handler does nothing.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.ui.Act_CollList;

public class CollListAdListener extends AdListener {
    public CollListAdListener(Act_CollList activity) {
    }
    @Override
    public void onAdFailedToLoad(LoadAdError i) {
    }
}
