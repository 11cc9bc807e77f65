/*
 * Binds browser tabs to rows showing a title, a site icon, a page preview bitmap and a marker on
 * the selected tab. Taps on R.id.iq are routed to the host's child-click listener.
 */
package app.list;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntity;

import java.util.List;

public class TabAdapter extends BaseQuickAdapter<TabEntity, BaseViewHolder> {

    /**
     * The adapter position whose row shows the R.id.s3 marker. convert reads it only while
     * binding, so after changing it the rows must be rebound for the marker to move.
     */
    public int selectedIndex;
    /** Set by Act_Main (an Act_Main.TabDeleteListener); SwipeDeleteCallback removes tabs through it. */
    public OnTabDeleteListener onTabDeleteListener;

    public interface OnTabDeleteListener {
    }

    public TabAdapter(int layoutResId, List list) {
        super(layoutResId, (List) null);
        addChildClickViewIds(R.id.iq);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TabEntity tabEntity) {
        // A blank page shows the home_tab string instead of the text "about:blank".
        if (TextUtils.equals(tabEntity.getTitle(), "about:blank")) {
            baseViewHolder.setText(R.id.r4, R.string.home_tab);
        } else {
            baseViewHolder.setText(R.id.r4, tabEntity.getTitle());
        }
        // Tabs with no icon bitmap use R.drawable.h7.
        if (tabEntity.getIcon() == null) {
            baseViewHolder.setImageResource(R.id.iy, R.drawable.h7);
        } else {
            baseViewHolder.setImageBitmap(R.id.iy, tabEntity.getIcon());
        }
        baseViewHolder.setImageBitmap(R.id.im, tabEntity.getBitmap());
        baseViewHolder.setVisible(R.id.s3, baseViewHolder.getAdapterPosition() == this.selectedIndex);
    }
}
