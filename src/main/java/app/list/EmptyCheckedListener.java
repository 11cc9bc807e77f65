package app.list;

import android.widget.CompoundButton;

import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

/**
 * Ignores every toggle. The checked state is not written back to any item.
 * (Now it writes the toggle into the item the adapter tagged on the checkbox, so
 * DownloadList_Dialog2 downloads the checked ones.)
 */
public class EmptyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public EmptyCheckedListener(SelectableVideoAdapter selectableVideoAdapter) {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (compoundButton.getTag() instanceof VideoInfo) {
            ((VideoInfo) compoundButton.getTag()).setChecked(z);
        }
    }
}
