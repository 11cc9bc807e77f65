/*
 * Binds search entries to rows, showing only each entry's title in R.id.r4; the rows register no
 * child-click views.
 */
package app.list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntity;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchEntity, BaseViewHolder> {
    public SearchAdapter(int layoutResId, List list) {
        super(layoutResId, (List) null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SearchEntity searchEntity) {
        baseViewHolder.setText(R.id.r4, searchEntity.getTitle());
    }
}
