package app.list;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntity;

import java.util.List;

/**
 * Shows only the entry's title. Every item must be a SearchEntity, or the cast throws.
 */
public class SearchAdapter extends l.c.a.a.a.b {
    public SearchAdapter(int layoutResId, List list) {
        super(layoutResId, (List) null);
    }

    @Override
    public void o(BaseViewHolder baseViewHolder, Object obj) {
        baseViewHolder.setText(R.id.r4, ((SearchEntity) obj).getTitle());
    }
}
