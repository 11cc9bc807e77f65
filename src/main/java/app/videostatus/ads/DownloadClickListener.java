/*
 * Handles a tap on an item's download button: it pauses playback, builds the local path for the
 * item's video from its title, and then reports that the file already exists, starts the
 * activity's DownloadTask for the item's video URL, or reports that there is no network. onClick
 * casts the listener it was given to the activity's VideoItemHandler, so only that class works
 * here. In all three cases the player's icon ends on play.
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

import app.util.AdViewUtils;
import app.download.core.AdConfig;
import app.videostatus.ads.VideoListAdapter.ItemActionListener;
import app.videostatus.ads.VideoListAdapter.VideoViewHolder;

public class DownloadClickListener implements View.OnClickListener {
    public final ItemActionListener listener;
    public final int position;
    public final VideoList.Datum item;
    public final VideoViewHolder viewHolder;

    public DownloadClickListener(VideoViewHolder videoViewHolder, ItemActionListener itemActionListener, int i, VideoList.Datum datum) {
        this.viewHolder = videoViewHolder;
        this.listener = itemActionListener;
        this.position = i;
        this.item = datum;
    }

    @Override
    public void onClick(View view) {
        VideoItemHandler itemHandler = (VideoItemHandler)
                this.listener;
        VideoList.Datum videoItem = this.item;
        // Runs before the existence check, so it happens even when the video is already saved or
        // the device is offline.
        itemHandler.activity.createDownloadFolder();
        itemHandler.activity.pausePlayer();
        String fileName = AdViewUtils.appendTwo(new StringBuilder(),
                fileTitle(videoItem.title), ".mp4");
        File videoFile = new File(AdViewUtils.appendThree(new StringBuilder().
                append(itemHandler.activity.downloadDir).append("/"), Act_Main.appFolderName, "/", fileName));
        if (videoFile.exists()) {
            Toast.makeText(itemHandler.activity, "Video Already Downloaded!",
                    Toast.LENGTH_SHORT).show();
        } else if (AdConfig.isNetworkAvailable(itemHandler.activity)) {
            // Stores 0 before the task starts. The share button stores 1 and the WhatsApp button
            // stores 2.
            VideostatusPlayer_Activity.pendingAction = 0;
            itemHandler.activity.new DownloadTask(videoItem.video, fileName).
                    execute(videoItem.video);
        } else {
            Toast.makeText(itemHandler.activity, "Please check your " +
                            "internet connection.",
                    Toast.LENGTH_SHORT).show();
        }
        this.viewHolder.playPauseButton.setImageResource(R.drawable.exo_controls_play);
    }

    private static String fileTitle(String title) {
        // Slashes would split the name into folders, so each kind becomes an underscore: a title
        // of "a/b\c" gives "a_b_c". A null title stays null.
        return title == null ? null : title.replace('/', '_').replace('\\', '_');
    }
}
