/*
 * Keeps browser tabs in three places that must stay in step: the stored TabEntity rows, the tabs
 * list the TabAdapter shows, and an LRU cache of one TabFragment per tab inside containerId. The
 * constructor restores stored tabs; addTab, selectTab and removeTab then change all three together
 * and keep selectedIndex mirrored in the adapter. Fragments are shown and hidden rather than
 * replaced, so findActiveFragment treats the visible TabFragment as the current tab.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntity;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import java.util.ArrayList;
import java.util.List;

import app.list.TabAdapter;
import app.util.MediaUtils;

public class TabManager {

    public final FragmentManager fragmentManager;

    public TabAdapter adapter;

    public int containerId;

    /**
     * Maps each tab to its fragment; whenever an entry is evicted, removed or replaced,
     * entryRemoved also removes the old fragment from the fragment manager.
     */
    public LruCache<TabEntity, Fragment> fragmentCache;

    public TabManager(Context context, FragmentManager fragmentManager, int capacity, int containerId, TabAdapter adapter) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.adapter = adapter;
        fragmentCache = new LruCache<TabEntity, Fragment>(capacity) {
            @Override
            public void entryRemoved(boolean evicted, TabEntity tabEntity, Fragment oldValue, Fragment newValue) {
                if (fragmentManager == null || tabEntity == null || oldValue == null) {
                    return;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(oldValue);
                transaction.commitAllowingStateLoss();
            }
        };
        tabs.addAll(Base_App.getInstance().getDaoSession().getTabEntityDao().loadAll());
        // At most 9 loaded tabs are kept, dropping from the front; for example 12 rows leave the
        // last 9.
        while (tabs.size() > 9) {
            tabs.remove(0);
        }
        if (tabs.size() > 0) {
            // A jumpurl extra replaces the URL of the last stored tab rather than opening another
            // tab.
            String jumpurl = ((Activity) context).getIntent().getStringExtra("jumpurl");
            if (!TextUtils.isEmpty(jumpurl)) {
                tabs.get(tabs.size() - 1).setUrl(jumpurl);
            }
        }
        // setNewInstance shares the tabs list with the adapter (registerTab and removeTab rely on it).
        adapter.setNewInstance(tabs);
        // Earlier tabs take the restored path, which neither saves nor selects them; the last
        // takes the new-tab path, which saves it again with insertOrReplace and selects it.
        for (int i = 0; i < tabs.size(); i++) {
            if (i < tabs.size() - 1) {
                addTab(tabs.get(i), true);
            } else {
                addTab(tabs.get(i), false);
            }
        }

        // For that last tab addTab sets selectedIndex to tabs.size(), one past its position since
        // it is already in the list, so it is reset here; 4 tabs give 3.
        if (tabs.size() >= 1) {
            selectedIndex = tabs.size() - 1;
        } else {
            // With no stored tabs, a fresh tab carrying the jumpurl extra, which may be null, is
            // added as new.
            selectedIndex = 0;
            String jumpurl = ((Activity) context).getIntent().getStringExtra("jumpurl");
            TabEntity newTab = new TabEntity();
            newTab.setUrl(jumpurl);
            addTab(newTab, false);
        }
    }

    /**
     * 存储更新Tab栈
     */
    public final void registerTab(TabEntity tabEntity, Fragment fragment) {
        // Tabs are matched with equals, so a tab already present only gets its fragment cached; a
        // new one is appended to the adapter data, which is the tabs list itself.
        int index = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabEntity.equals(tabs.get(i))) {
                index = i;
                break;
            }
        }
        // 曾经存在
        if (index >= 0) {
            fragmentCache.put(tabEntity, fragment);
            return;
        }
        adapter.getData().add(tabEntity);
        adapter.notifyItemInserted(adapter.getData().size());
        if (adapter.getData().size() == 1) {
            adapter.notifyDataSetChanged();
        }
        fragmentCache.put(tabEntity, fragment);
    }

    /**
     * Initialised before the constructor body runs, even though it is declared after it.
     */
    public final List<TabEntity> tabs = new ArrayList<>();

    public TabChangeListener listener;

    /**
     * Index into tabs of the current tab, mirrored into adapter.selectedIndex.
     */
    public int selectedIndex;

    /**
     * 找出活跃的Fragment
     */
    public Fragment findActiveFragment(FragmentManager fragmentManager) {
        // Returns the last TabFragment in the manager's list that is not hidden, or null when
        // there is none.
        if (fragmentManager == null) return null;
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment fragment = null;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof TabFragment) {
                Fragment temp = fragments.get(i);
                if (!temp.isHidden()) {
                    fragment = fragments.get(i);
                }
            }
        }
        return fragment;
    }

    /**
     * 存储Tab到数据库
     * 是否切换新的Tab
     */
    public void addTab(TabEntity tabEntity, boolean restored) {
        if (!restored) {
            if (tabs.size() >= 10) {
                // The oldest tab goes with its stored row and its cached fragment, not just its
                // list entry.
                Base_App.getInstance().getDaoSession().getTabEntityDao().delete(tabs.get(0));
                fragmentCache.remove(tabs.get(0));
                adapter.removeAt(0);
                MediaUtils.showToast(Base_App.getInstance().getString(R.string.add_biaoqian_toast));
            }
            // keepTabs is set true only after this check, so the first addTab after it was cleared
            // shows no new-tab toast.
            if (Act_Main.keepTabs) {
                MediaUtils.showToast(Base_App.getInstance().getString(R.string.add_newtab));
            }
            // The returned row id is kept on the entity so removeTab can find the tab by id.
            final long id = Base_App.getInstance().getDaoSession().getTabEntityDao().insertOrReplace(tabEntity);
            tabEntity.setId(id);
        }
        Act_Main.keepTabs = true;
        if (fragmentManager == null) return;
        if (tabEntity == null) return;
        Fragment activeFragment = findActiveFragment(fragmentManager);
        TabFragment fragment = TabFragment.newInstance(tabEntity.getTitle(), tabEntity.getUrl(), !restored);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment);
        // A new tab with a visible one is selected and hides it; a restored tab with a visible one
        // hides itself; a new tab with none visible is only selected; a restored tab with none
        // visible stays shown. The index is tabs.size() because registerTab appends the tab
        // afterwards; with 3 tabs the new one becomes index 3.
        if (activeFragment != null && !restored) {
            selectedIndex = tabs.size();
            adapter.selectedIndex = selectedIndex;
            transaction.hide(activeFragment);
        } else if (activeFragment != null) {
            transaction.hide(fragment);
        } else if (!restored) {
            selectedIndex = tabs.size();
            adapter.selectedIndex = selectedIndex;
        }
        transaction.commitAllowingStateLoss();
        // For a restored tab the entity is already in tabs, so this only caches its fragment.
        registerTab(tabEntity, fragment);
        if (listener != null) {
            listener.onTabsChanged();
        }
    }

    /**
     * 通过索引更换Tab
     */
    public final void selectTab(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            adapter.selectedIndex = selectedIndex;
        }
        TabEntity tab = tabs.get(index);
        // A cached fragment is shown, hiding the visible one if any; a tab whose fragment was
        // evicted gets a newly created fragment, which is added and cached again.
        Fragment currentFragment = findActiveFragment(fragmentManager);
        Fragment fragment = fragmentCache.get(tab);
        if (currentFragment == null && fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commit();
        } else if (fragment != null) {
            ((TabFragment) fragment).updateTabCountIcon(tabs.size());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            transaction.show(fragment);
            transaction.commit();
        } else {
            TabFragment newFragment = TabFragment.newInstance(tab.getTitle(), tab.getUrl(), true);
            if (currentFragment == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(containerId, newFragment);
                transaction.commit();
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                transaction.add(containerId, newFragment);
                transaction.commit();
            }
            registerTab(tab, newFragment);
        }
    }

    /**
     * 根据索引删除Tab
     */
    public void removeTab(int index) {
        // Precondition: the tab at index must have an id; the id search gives tabdeleteindex, the
        // position used below to shift the selection.
        TabEntity tab = tabs.get(index);
        int tabdeleteindex = -1;
        for (int i = 0; i < this.tabs.size(); i++) {
            if (tab.getId().equals(this.tabs.get(i).getId())) {
                tabdeleteindex = i;
                break;
            }
        }

        MediaUtils.showToast("Tab Delete Successfully");
        Base_App.getInstance().getDaoSession().getTabEntityDao().delete(tab);
        // Dropping the cache entry also removes the tab's fragment through entryRemoved;
        // adapter.removeAt then takes the tab out of the shared tabs list.
        fragmentCache.remove(tab);
        for (int i = 0; i < tabs.size(); i++) {
            if (tab.equals(tabs.get(i))) {
                adapter.removeAt(i);
                break;
            }
        }
        // Deleting the only remaining tab adds an empty new tab in its place.
        if (tabs.size() <= 0) {
            addTab(new TabEntity(), false);
        } else {
            // Example with tabs A, B, C, D and C selected at 2: deleting D keeps 2; deleting B
            // moves the index to 1, still C; deleting C selects index 1, now B; deleting the first
            // tab while it is selected selects the new index 0. The listener is told only in the
            // last two kinds of case.
            if (selectedIndex < tabdeleteindex) {
                adapter.selectedIndex = selectedIndex;
                ((TabFragment) findActiveFragment(fragmentManager)).updateTabCountIcon(tabs.size());
            } else {
                if (selectedIndex > tabdeleteindex) {
                    selectedIndex = selectedIndex - 1;
                    adapter.selectedIndex = selectedIndex;
                } else {
                    if (tabdeleteindex <= 0) {
                        selectTab(0);
                    } else {
                        selectTab(tabdeleteindex - 1);
                    }
                }
                if (listener != null) {
                    listener.onTabsChanged();
                }
            }
        }
    }

    public interface TabChangeListener {
        void onTabsChanged();
    }

}
