/*
 * Handles a tap on an item's WhatsApp button, which acts only if the package "com.whatsapp" is
 * installed. In that case playback pauses, and the saved .mp4 is shared to WhatsApp if it exists.
 * If not, it is downloaded first when the network is available. Unlike on the other buttons, the
 * play icon changes only in the installed branch.
 */
package app.videostatus.ads;

import android.view.View;
import android.widget.Toast;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.videostatus.Data.VideoList;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity.VideoItemHandler;

import java.io.File;

import app.util.MediaUtils;
import app.util.AdViewUtils;
import app.download.core.AdConfig;
import app.videostatus.ads.VideoListAdapter.ItemActionListener;
import app.videostatus.ads.VideoListAdapter.VideoViewHolder;

public class WhatsAppShareClickListener implements View.OnClickListener {
    public final ItemActionListener listener;
    public final int position;
    public final VideoList.Datum item;
    public final VideoViewHolder viewHolder;

    public WhatsAppShareClickListener(VideoViewHolder videoViewHolder, ItemActionListener itemActionListener, int i, VideoList.Datum datum) {
        this.viewHolder = videoViewHolder;
        this.listener = itemActionListener;
        this.position = i;
        this.item = datum;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the adapter's listener to be the activity's VideoItemHandler.
        VideoItemHandler waShare = (VideoItemHandler) this.listener;
        VideoList.Datum whatsAppShareData = this.item;
        // When the package is missing, only a long toast is shown: the player keeps playing and
        // its icon is left as it was.
        if (MediaUtils.isAppInstalled(waShare.activity, "com.whatsapp")) {
            waShare.activity.pausePlayer();
            // Only a paused player shows the play icon.
            this.viewHolder.playPauseButton.setImageResource(R.drawable.exo_controls_play);
            String wpShareTitle = AdViewUtils.appendTwo(new StringBuilder(), fileTitle(whatsAppShareData.title), ".mp4");
            // Uses the same path scheme as the download and share buttons, so a video saved
            // through any of them is shared directly.
            File wpShareFile = new File(AdViewUtils.appendThree(new StringBuilder().append(waShare.activity.downloadDir).append("/"), Act_Main.appFolderName, "/", wpShareTitle));
            if (wpShareFile.exists()) {
                MediaUtils.shareToWhatsApp(waShare.activity, wpShareFile.getAbsolutePath());
            } else if (AdConfig.isNetworkAvailable(waShare.activity)) {
                // Stores 2 before the task starts. The download button uses 0 and the share button
                // uses 1.
                VideostatusPlayer_Activity.pendingAction = 2;
                waShare.activity.new DownloadTask(whatsAppShareData.video, wpShareTitle).execute(whatsAppShareData.video);
            } else {
                Toast.makeText(waShare.activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(waShare.activity, "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
        }
    }

    private static String fileTitle(String title) {
        // Replaces both kinds of slash with underscores, so "a\b" becomes "a_b". Null passes
        // through unchanged.
        return title == null ? null : title.replace('/', '_').replace('\\', '_');
    }
}
