/*
 * Binds video entries in one of two modes selected by isDownloaded: a finished list with size,
 * duration and R.id.j2, or an in-progress list with status text, a progress bar, speeds and a
 * status icon. Every bind first sets the title and a Glide thumbnail, then fills that mode's
 * views. In finished mode it finally adjusts the row's bottom margin. Because rows are recycled,
 * each branch sets every view it touches rather than relying on layout defaults.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

import java.io.File;
import java.util.List;

import app.util.MediaUtils;
import app.util.NetUtils;

public class VideoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    /**
     * Selects the mode for every row. It is read during each bind, so a change takes effect only
     * once the list is rebound.
     */
    public boolean isDownloaded;

    public VideoAdapter(int layoutResId, List list) {
        super(layoutResId, (List) null);
        // Both R.id.it and the checkbox R.id.cx are registered, so taps on either reach the host's
        // child-click listener.
        addChildClickViewIds(R.id.it, R.id.cx);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, VideoInfo videoInfo) {
        baseViewHolder.setText(R.id.r4, videoInfo.getFileName());
        boolean showDuration = true;
        // Both visibilities are set for the mode here; R.id.rm is set again further down from the
        // duration.
        baseViewHolder.setVisible(R.id.rm, this.isDownloaded);
        baseViewHolder.setVisible(R.id.jf, !this.isDownloaded);
        Object uri = null;
        RequestBuilder<Drawable> load = null;
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iy);
        // Copied videos load from their stored Uri string when one is present and from their file
        // path otherwise, shown center-cropped.
        if (videoInfo.getIsCopySuccess()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(videoInfo.getUri())) {
                uri = Uri.parse(videoInfo.getUri());
            } else {
                uri = videoInfo.getPath();
            }
            load = Glide.with(getContext()).load(uri).placeholder(R.drawable.jt).error(R.drawable.jt);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // Otherwise the thumbnail comes from the app's external Movies directory as file name
            // plus "." plus type, e.g. "clip" and "mp4" give clip.mp4, shown centered. A failed
            // load shows R.drawable.jt.
            File externalFilesDir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            String fileName = videoInfo.getFileName();
            String type = videoInfo.getType();
            Uri fromFile = Uri.fromFile(new File(externalFilesDir, fileName + "." + type));
            load = Glide.with(getContext()).load(fromFile).placeholder(R.drawable.jt).error(R.drawable.jt);
        }
        load.into(imageView);
        // In finished mode R.id.j2 is visible only when the item is not locked, and the title may
        // wrap to two lines.
        if (this.isDownloaded) {
            baseViewHolder.setVisible(R.id.j2, !videoInfo.getIsLocked());
            ((TextView) baseViewHolder.getView(R.id.r4)).setMaxLines(2);
            baseViewHolder.setText(R.id.ri, MediaUtils.formatSize(videoInfo.getSize(), true));
            baseViewHolder.setVisible(R.id.it, true);
            baseViewHolder.setVisible(R.id.cx, false);
            // A duration of 0 or less hides the duration text.
            if (videoInfo.getDuration() <= 0) {
                showDuration = false;
            }
            baseViewHolder.setVisible(R.id.rm, showDuration);
            // The duration in milliseconds becomes whole seconds, then hours, minutes and seconds,
            // e.g. 3,725,000 ms gives 3725 s and "01:02:05".
            long duration = videoInfo.getDuration() / 1000;
            baseViewHolder.setText(R.id.rm, String.format("%02d", Integer.valueOf((int) duration / 3600)) + ":" + String.format("%02d", Integer.valueOf((int) (duration % 3600) / 60)) + ":" + String.format("%02d", Long.valueOf(duration % 60)));
            CheckBox checkBox = (CheckBox) baseViewHolder.getView(R.id.cx);
            // Detaching first stops the previous item's VideoCheckListener on a recycled row from
            // writing this row's checked state into that item.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(videoInfo.isChecked());
            checkBox.setOnCheckedChangeListener(new VideoCheckListener(this, videoInfo));
        } else {
            baseViewHolder.setVisible(R.id.cx, false);
            // R.id.rj is cleared and R.id.ja hidden up front, so a recycled row keeps no speed
            // text from an earlier active download; only the active branch restores them.
            baseViewHolder.setText(R.id.rj, "");
            baseViewHolder.setGone(R.id.ja, true);
            // With no known total size, the bar R.id.mh is hidden and R.id.rh shows the downloaded
            // amount instead.
            baseViewHolder.setVisible(R.id.rh, videoInfo.getAllSize() <= 0);
            baseViewHolder.setVisible(R.id.mh, videoInfo.getAllSize() > 0);
            // Status priority runs failed first, then started; an item not yet started shows the
            // wait_wifi text.
            if (videoInfo.getIsDownloadFailed()) {
                baseViewHolder.setText(R.id.ri, R.string.download_failed);
            } else if (videoInfo.isStartDownload()) {
                // Wi-Fi-only downloads wait while not on Wi-Fi
                if (NetUtils.getBoolean(Base_App.getInstance(), "DOANLOAD_WIFI", false) && !NetUtils.isWifiConnected(Base_App.getInstance())) {
                    baseViewHolder.setText(R.id.ri, R.string.download_wait);
                } else {
                    if (videoInfo.getAllSize() > 0) {
                        ProgressBar progressBar = (ProgressBar) baseViewHolder.getView(R.id.mh);
                        // The main bar shows the percent of the total, e.g. 250 of 1000 gives 25;
                        // the secondary bar uses getDownloadSize by the same formula. The
                        // getAllSize() > 0 check above prevents division by zero.
                        progressBar.setProgress((int) ((videoInfo.getDownloadSizeNormal() * 100) / videoInfo.getAllSize()));
                        progressBar.setSecondaryProgress((int) ((videoInfo.getDownloadSize() * 100) / videoInfo.getAllSize()));
                    } else {
                        baseViewHolder.setText(R.id.rh, MediaUtils.formatSize(videoInfo.getDownloadSize()));
                    }
                    baseViewHolder.setGone(R.id.ja, false);
                    // R.id.ri shows the normal speed per second, and R.id.rj shows the extra speed
                    // with a leading "+" and the already_speed text.
                    baseViewHolder.setText(R.id.ri, MediaUtils.formatSize(videoInfo.getDownloadSpeedNormal()) + "/s");
                    baseViewHolder.setText(R.id.rj, "+" + MediaUtils.formatSize(videoInfo.getDownloadSpeedPro()) + "/s" + getContext().getString(R.string.already_speed));
                }
            } else {
                baseViewHolder.setText(R.id.ri, R.string.wait_wifi);
            }
            baseViewHolder.setImageResource(R.id.it, R.drawable.jg);
            // R.id.jf shows R.drawable.je once the download has started and R.drawable.jf before
            // that.
            if (videoInfo.isStartDownload()) {
                baseViewHolder.setImageResource(R.id.jf, R.drawable.je);
            } else {
                baseViewHolder.setImageResource(R.id.jf, R.drawable.jf);
            }
        }
        if (this.isDownloaded) {
            // Extra bottom margin on the last item
            if (baseViewHolder.getAdapterPosition() == getItemCount() - 1) {
                // The cast requires R.id.n1 to be the row's root view, whose layout params are
                // supplied by the RecyclerView.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) baseViewHolder.getView(R.id.n1).getLayoutParams();
                layoutParams.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_50));
                baseViewHolder.getView(R.id.n1).setLayoutParams(layoutParams);
                return;
            }
            // Resetting to zero on other rows is needed because a recycled view last bound as the
            // final row would otherwise keep the R.dimen.dp_50 margin.
            RecyclerView.LayoutParams rowParams = (RecyclerView.LayoutParams) baseViewHolder.getView(R.id.n1).getLayoutParams();
            rowParams.setMargins(0, 0, 0, 0);
            baseViewHolder.getView(R.id.n1).setLayoutParams(rowParams);
        }
    }
}
