package app.list;

import android.widget.CompoundButton;

import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

/**
 * Writes the toggle into the item the adapter tagged on the checkbox, so
 * DownloadList_Dialog2 downloads the checked ones.
 */
public class TaggedVideoCheckListener implements CompoundButton.OnCheckedChangeListener {
    public TaggedVideoCheckListener(SelectableVideoAdapter selectableVideoAdapter) {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getTag() instanceof VideoInfo) {
            ((VideoInfo) compoundButton.getTag()).setChecked(isChecked);
        }
    }
}
