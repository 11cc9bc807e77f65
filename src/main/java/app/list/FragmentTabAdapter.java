package app.list;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import j.m.b.q_2;
import j.m.b.y;

import java.util.List;

/**
 * The page count follows the fragments list at call time. Replacing or editing that list changes
 * it.
 */
public class FragmentTabAdapter extends y {

    public List<Fragment> fragments;

    public FragmentTabAdapter(q_2 fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override
    public int c() {
        return this.fragments.size();
    }

    @Override
    public void a(ViewGroup viewGroup, int position, Object obj) {
    }

    @Override
    public int d(Object obj) {
        return -2;
    }
}
