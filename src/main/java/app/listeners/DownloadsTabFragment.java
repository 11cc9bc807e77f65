/*
 * Hosts two pages in a ViewPager with a TabLayout, a VideoListFragment titled Videos and an
 * ImageListFragment titled Image, served by the inner TabPagerAdapter from parallel fragment and
 * title lists. It shares the static TabFragment.downloadBadgeCount with other code. When
 * setUserVisibleHint finds that value at 1, it detaches and re-attaches this fragment to rebuild
 * its views and clears the value again. onResume refreshes the adapter every time the fragment
 * resumes.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import java.util.ArrayList;

public class DownloadsTabFragment extends Fragment {
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    @Override  // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activity_my_download, viewGroup, false);
        // TabFragment.downloadBadgeCount is reset to 0 each time the view is created.
        TabFragment.downloadBadgeCount = 0;
        this.tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        this.viewPager = (ViewPager) view.findViewById(R.id.container);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        this.pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // Fragments and titles are added in matching order, since the adapter looks both up by the
        // same page index.
        this.pagerAdapter.fragments.add(new VideoListFragment());
        this.pagerAdapter.titles.add("Videos");
        this.pagerAdapter.fragments.add(new ImageListFragment());
        this.pagerAdapter.titles.add("Image");
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        return view;
    }

    @Override  // androidx.fragment.app.Fragment
    public void onResume() {
        // viewPager is assigned only in onCreateView, which the fragment lifecycle runs before
        // onResume.
        this.viewPager.getAdapter().notifyDataSetChanged();
        super.onResume();
    }

    @Override  // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // downloadBadgeCount is set back to 0 after the transaction, so the rebuild runs once per time downloadBadgeCount is set to
        // 1.
        if (TabFragment.downloadBadgeCount == 1) {
            // Detach and re-attach this fragment so its views are rebuilt
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
            TabFragment.downloadBadgeCount = 0;
        }
    }

    /**
     * Pager adapter backed by two parallel lists; getCount uses fragments, so titles needs at
     * least as many entries or getPageTitle throws IndexOutOfBoundsException.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;
        public ArrayList<String> titles;


        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }

        @Override  // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            return this.fragments.size();
        }

        @Override  // androidx.viewpager.widget.PagerAdapter
        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        @Override  // androidx.fragment.app.FragmentPagerAdapter
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }
    }
}
