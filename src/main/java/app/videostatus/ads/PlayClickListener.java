/*
 * Handles a tap on an item's share button. After pausing playback, it shares the saved video file
 * if the file exists. Otherwise it downloads the file first, provided the network is available.
 * onClick casts the listener it was given to the activity's VideoItemHandler, and the player's
 * icon ends on play in every branch.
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

public class PlayClickListener implements View.OnClickListener {

    public final ItemActionListener listener;
    public final int position;
    public final VideoList.Datum item;
    public final VideoViewHolder viewHolder;

    public PlayClickListener(VideoViewHolder videoViewHolder, ItemActionListener itemActionListener, int i, VideoList.Datum datum) {
        this.viewHolder = videoViewHolder;
        this.listener = itemActionListener;
        this.position = i;
        this.item = datum;
    }

    @Override
    public void onClick(View view) {
        VideoItemHandler playVideoHandler = (VideoItemHandler) this.listener;
        VideoList.Datum playVideoData = this.item;
        playVideoHandler.activity.pausePlayer();
        String fileName = AdViewUtils.appendTwo(new StringBuilder(), fileTitle(playVideoData.title), ".mp4");
        // Uses the same downloadDir/appFolderName/title.mp4 scheme as the download button, so a
        // file saved by either button is found here.
        File file = new File(AdViewUtils.appendThree(new StringBuilder().append(playVideoHandler.activity.downloadDir).append("/"), Act_Main.appFolderName, "/", fileName));
        boolean exists = file.exists();
        if (!exists) {
            if (AdConfig.isNetworkAvailable(playVideoHandler.activity)) {
                // Stores 1 before the download starts. The download button stores 0 and the
                // WhatsApp button stores 2.
                VideostatusPlayer_Activity.pendingAction = 1;
                playVideoHandler.activity.new DownloadTask(playVideoData.video, fileName).execute(playVideoData.video);
            } else {
                Toast.makeText(playVideoHandler.activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } else MediaUtils.shareVideo(playVideoHandler.activity, file.getAbsolutePath());

        // The player was paused at the start, so the icon is set to play whichever branch ran.
        this.viewHolder.playPauseButton.setImageResource(R.drawable.exo_controls_play);
    }

    private static String fileTitle(String title) {
        // Slashes become underscores so the title stays one path segment: "x/y" gives "x_y". Null
        // stays null.
        return title == null ? null : title.replace('/', '_').replace('\\', '_');
    }
}
