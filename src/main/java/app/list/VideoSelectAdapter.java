/*
 * Binds each VideoInfo to a row of the given layout: the checkbox with id cx follows isChecked and
 * the view r4 shows getChicun.
 */
package app.list;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.R;

import java.util.List;

//视频选择列表适配器
public class VideoSelectAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    public VideoSelectAdapter(int layoutResId, List<VideoInfo> data) {
        super(layoutResId, null);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoInfo item) {
        CheckBox checkBox = helper.getView(R.id.cx);
        // Set on every bind, since a recycled row would otherwise keep the previous item's check
        // state.
        checkBox.setChecked(item.isChecked());
        helper.setText(R.id.r4, item.getChicun());
    }
}
