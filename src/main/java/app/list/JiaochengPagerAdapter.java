package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.JiaochengInfo;

import java.util.List;

/**
 * Pages mirror the list. Each page is a freshly inflated view showing the entry's name and icon.
 */
public class JiaochengPagerAdapter extends j.z.a.a {

    public final Context context;
    public final List<JiaochengInfo> list;

    public JiaochengPagerAdapter(Context context, List<JiaochengInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int c() {
        return this.list.size();
    }

    @Override
    public void a(ViewGroup viewGroup, int position, Object obj) {
    }

    /**
     * The inflated view is added to the container and returned as the page key. That is why the
     * check below compares view and key by identity.
     */
    @Override
    public Object f(ViewGroup viewGroup, int position) {
        View inflate = View.inflate(this.context, R.layout.adap_jiaochengpager, null);
        ((TextView) inflate.findViewById(R.id.r4)).setText(this.list.get(position).getName());
        ((ImageView) inflate.findViewById(R.id.iy)).setImageResource(this.list.get(position).getIconRes());
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public boolean g(View view, Object obj) {
        return view == obj;
    }
}
