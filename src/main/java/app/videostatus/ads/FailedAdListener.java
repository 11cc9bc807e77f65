/*
 * An ad listener whose failure callback does nothing, so a failed Google native ad load changes
 * nothing on screen; the activity argument is not kept.
 */
package app.videostatus.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

public class FailedAdListener extends AdListener {
    public FailedAdListener(VideostatusPlayer_Activity videostatusPlayer_Activity) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
