/*
 * A checkbox listener that writes the new checked state into the VideoInfo captured at
 * construction, so each listener updates only the item it was created for.
 */
package app.list;

import android.widget.CompoundButton;

import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

public class VideoCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final VideoInfo videoInfo;

    public VideoCheckListener(VideoAdapter videoAdapter, VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.videoInfo.setChecked(isChecked);
    }
}
