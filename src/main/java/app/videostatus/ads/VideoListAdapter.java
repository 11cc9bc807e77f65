/*
 * Binds a list of video items to full-size rows in a RecyclerView, one row per item. Each bind
 * fills the title and a "#"-prefixed category and hides the play/pause button. It attaches fresh
 * download, share, WhatsApp and play/pause listeners that carry the current position and item. The
 * download button shows only when the item's .mp4 is not in the public Downloads folder. The
 * listeners reach the activity by casting the ItemActionListener given to the constructor.
 */
package app.videostatus.ads;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.videostatus.Data.VideoList;

import java.io.File;
import java.util.ArrayList;

import app.util.AdViewUtils;

public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the page callback, which appends each new page here and reports the inserted
     * range. It must not be null, since getItemCount reads its size.
     */
    public ArrayList<VideoList.Datum> items;
    public ItemActionListener listener;

    /**
     * Has no methods. Each click listener casts it to the activity's VideoItemHandler, so any
     * other implementation throws a ClassCastException on the first tap.
     */
    public interface ItemActionListener {
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inflated without a parent, then given MATCH_PARENT width and height, so each row is as
        // large as the list itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_watch_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams
                (RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        VideoList.Datum item = items.get(position);

        // Listeners are created again on each bind, so a recycled holder acts on its new item, not
        // the one it showed before.
        viewHolder.downloadButton.setOnClickListener(
                new DownloadClickListener(viewHolder, this.listener,
                        position, item));
        viewHolder.shareButton.setOnClickListener(
                new PlayClickListener(viewHolder, this.listener,
                        position, item));
        viewHolder.whatsAppShareButton.setOnClickListener(
                new WhatsAppShareClickListener(viewHolder, this.listener,
                        position, item));
        viewHolder.playPauseButton.setOnClickListener(
                new PlayPauseClickListener(viewHolder, this.listener,
                        position, item));
        viewHolder.titleView.setText(item.title);
        viewHolder.categoryView.setText(AdViewUtils.newBuilder("#").
                append(item.category).toString());
        // Hidden on each bind so a recycled row does not keep the previous item's button.
        viewHolder.playPauseButton.setVisibility(View.GONE);

        String title = item.title;
        String videoName = AdViewUtils.appendTwo(new StringBuilder(), fileTitle(title), ".mp4");
        // Checks the public Downloads directory, while the click listeners build their path from
        // the activity's downloadDir.
        File file = new File(AdViewUtils.appendThree(
                new StringBuilder().append(Environment.
                        getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS)).append("/"),
                Act_Main.appFolderName, "/", videoName));

        // A saved file hides both the download button and the progress animation. Otherwise the
        // progress view keeps whatever state it already had.
        if (file.exists()) {
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.progressView.setVisibility(View.GONE);
        } else {
            viewHolder.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static String fileTitle(String title) {
        // Same sanitizing as the listeners: "a/b" becomes "a_b", so the name built here matches
        // the one they build.
        return title == null ? null : title.replace('/', '_').replace('\\', '_');
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView categoryView;
        public ImageView downloadButton;
        public ImageView shareButton;
        public ImageView whatsAppShareButton;
        public ImageView playPauseButton;

        public LottieAnimationView progressView;
        public VideoViewHolder(View itemView) {
            super(itemView);
            PlayerView videoPlayer = itemView.findViewById(R.id.exoplayerView);
            this.titleView = itemView.findViewById(R.id.tv);
            this.categoryView = itemView.findViewById(R.id.tv_cat);
            this.downloadButton = itemView.findViewById(R.id.iv_down);
            this.shareButton = itemView.findViewById(R.id.iv_share);
            this.whatsAppShareButton = itemView.
                    findViewById(R.id.iv_wp_share);
            this.progressView = itemView.findViewById(R.id.progrress);
            this.playPauseButton = itemView.
                    findViewById(R.id.playpause);
            this.playPauseButton.setVisibility(View.GONE);
            // Starts visible; only a bind for an already saved file hides it.
            this.progressView.setVisibility(View.VISIBLE);
        }

    }

    public VideoListAdapter(Context context, ArrayList<VideoList.Datum> arrayList, ItemActionListener itemActionListener) {
        this.items = arrayList;
        this.listener = itemActionListener;
    }
}
