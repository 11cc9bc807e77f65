/*
 * Lists video files with a checkbox, a first-frame thumbnail, a formatted size and a file name.
 * Each bind restores the checkbox from the item's checked flag and attaches a
 * TaggedVideoCheckListener. Thumbnails are decoded by Glide from the video URL, with
 * RotateTransformation applied to the frame.
 */
package app.list;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

import java.util.List;

import app.util.MediaUtils;

public class SelectableVideoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    public SelectableVideoAdapter(int layoutResId, List list) {
        super(layoutResId, (List) null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, VideoInfo videoInfo) {
        String str;
        CheckBox checkBox = (CheckBox) baseViewHolder.getView(R.id.cx);
        // Detaching the listener first keeps setChecked on a recycled row from firing the listener
        // attached for the previous item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(videoInfo.isChecked());
        // The tag is updated to the item now bound, so the new listener sees this row's VideoInfo.
        checkBox.setTag(videoInfo);
        checkBox.setOnCheckedChangeListener(new TaggedVideoCheckListener(this));
        str = videoInfo.getUrl();
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iy);
        // Thumbnail from the first video frame
        RequestOptions frameOf = RequestOptions.frameOf(0L);
        frameOf.set(VideoDecoder.FRAME_OPTION, 3);
        frameOf.transform(new RotateTransformation(this));
        Glide.with(getContext()).load(str).placeholder(R.drawable.jt).error(R.drawable.jt).apply(frameOf).into(imageView);
        baseViewHolder.setText(R.id.rh, MediaUtils.formatSize(videoInfo.getSize(), true));
        // The name is built as fileName + "." + type, e.g. "clip" and "mp4" give "clip.mp4".
        baseViewHolder.setText(R.id.r4, videoInfo.getFileName() + "." + videoInfo.getType());
    }
}
