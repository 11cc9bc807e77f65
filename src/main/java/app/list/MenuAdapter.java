/*
 * Binds menu entries to rows, each with an icon resource, a label and a label color.
 */
package app.list;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.MenuInfo;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuInfo, BaseViewHolder> {
    public MenuAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MenuInfo menuInfo) {
        baseViewHolder.setImageResource(R.id.iy, menuInfo.getIconId());
        baseViewHolder.setText(R.id.r4, menuInfo.getName());
        // A color of 0 counts as unset, so the label falls back to R.color.black_100. getTextColor
        // is used as a color int, not a resource id, and fully transparent black (also 0)
        // therefore cannot be requested.
        if (menuInfo.getTextColor() != 0) {
            baseViewHolder.setTextColor(R.id.r4, menuInfo.getTextColor());
        } else {
            baseViewHolder.setTextColor(R.id.r4, ContextCompat.getColor(getContext(), R.color.black_100));
        }
    }
}
