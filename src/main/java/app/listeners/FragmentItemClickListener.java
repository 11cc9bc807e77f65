package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.p013ui.Xiazai_Frag;

public class FragmentItemClickListener
implements l.c.a.a.a.d.a {
    public final Xiazai_Frag fragment;

    public FragmentItemClickListener(Xiazai_Frag xiazai_Frag) {
        this.fragment = xiazai_Frag;
    }

    @Override
    public final void a(l.c.a.a.a.b adapter, View view, int position) {
        this.fragment.onItemChildClick(view, position);
    }
}
