/*
 * AdListener for Act_Download that stores no activity reference and does nothing when an ad fails
 * to load.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.ui.Act_Download;

public class DownloadAdListener
extends AdListener {
    public DownloadAdListener(Act_Download act_Download) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
