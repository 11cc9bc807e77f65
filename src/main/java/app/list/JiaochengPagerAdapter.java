/*
 * Supplies ViewPager pages built from a list of JiaochengInfo items, each page showing the item's
 * name and icon. instantiateItem inflates a fresh page, adds it to the container and returns the
 * view itself as the page key. isViewFromObject relies on that by comparing identity, and
 * destroyItem removes that same view.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.JiaochengInfo;

import java.util.List;

public class JiaochengPagerAdapter extends PagerAdapter {

    public final Context context;
    public final List<JiaochengInfo> list;

    public JiaochengPagerAdapter(Context context, List<JiaochengInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The object is the View returned by instantiateItem, so the cast holds.
        viewGroup.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // No parent is passed to inflate; the page is attached by the addView call below instead.
        View pageView = View.inflate(this.context, R.layout.adap_jiaochengpager, null);
        ((TextView) pageView.findViewById(R.id.r4)).setText(this.list.get(position).getName());
        ((ImageView) pageView.findViewById(R.id.iy)).setImageResource(this.list.get(position).getIconRes());
        viewGroup.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
