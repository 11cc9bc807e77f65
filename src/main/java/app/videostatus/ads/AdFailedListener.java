/*
 * Ignores Google ad load failures: the constructor keeps nothing from its activity and
 * onAdFailedToLoad does nothing.
 */
package app.videostatus.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.videostatus.VideoStatus_Activity;

public class AdFailedListener extends AdListener {

    public AdFailedListener(VideoStatus_Activity activity) {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
