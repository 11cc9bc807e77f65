package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.ui.Act_Download;

public class AdLoadFailListener
extends AdListener {
    public AdLoadFailListener(Act_Download act_Download) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
