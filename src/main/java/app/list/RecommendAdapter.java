/*
 * Binds recommendation items to rows showing an icon and a name.
 */
package app.list;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.TuijianInfo;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<TuijianInfo, BaseViewHolder> {
    public RecommendAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TuijianInfo tuijianInfo) {
        // Ad items load their icon from getIconUrl through Glide, with no placeholder or error
        // image. Other items use the bundled resource from getIcon, and both paths target R.id.iy.
        if (tuijianInfo.isAd()) {
            Glide.with(getContext()).load(tuijianInfo.getIconUrl()).into((ImageView) baseViewHolder.getView(R.id.iy));
        } else {
            baseViewHolder.setImageResource(R.id.iy, tuijianInfo.getIcon());
        }
        baseViewHolder.setText(R.id.r4, tuijianInfo.getName());
    }
}
