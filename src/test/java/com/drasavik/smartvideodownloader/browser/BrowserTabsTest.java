/*
 * Covers tab management on Act_Main: adding tabs, switching from the grid opened by a tab's count
 * button, closing by a row's button and by swipe, the ten-tab cap, and clearing all tabs. Each tab
 * is a TabFragment held by main.tabManager, listed in main.tabAdapter and stored as a TAB_ENTITY
 * row, so the tests check that all three agree. The count button's drawable resource, read through
 * the Robolectric shadow, tracks how many tabs exist.
 */
package com.drasavik.smartvideodownloader.browser;

import static com.drasavik.smartvideodownloader.Touch.idle;
import static com.drasavik.smartvideodownloader.Touch.row;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static com.drasavik.smartvideodownloader.Touch.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntity;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntityDao;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.PageEngine;

/** The tabs: add, switch, close by button and by swipe, at most ten, clear all; rows in TAB_ENTITY. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngine.class, instrumentedPackages = "androidx.constraintlayout.motion.widget")
public class BrowserTabsTest {
    private Phone phone;
    /**
     * Kept from start() so the tests can reach its views, tab manager and dialogs.
     */
    private Act_Main main;

    @Before
    public void setUp() {
        phone = new Phone();
        main = phone.start();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private static TabEntityDao rows() {
        return Base_App.getInstance().getDaoSession().getTabEntityDao();
    }

    private static int countIcon(TabFragment tab) {
        // Returns the resource id the drawable was built from; the tests expect gx for one tab, gz
        // for two and gy for ten.
        return shadowOf(tab.mFenye.getDrawable()).getCreatedFromResId();
    }

    /** The tab-count button: the tab shrinks into the grid of tabs. */
    private void openGrid() {
        tap(phone.tab().mFenye);
        // The grid opens with an animation, so frames are drawn until the tab view has turned
        // invisible.
        phone.frames(400);
        assertEquals(View.INVISIBLE, main.mTabView.getVisibility());
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (TabEntity tab : main.tabAdapter.getData()) {
            out.add(tab.getTitle());
        }
        return out;
    }

    @Test
    public void tabsAreAddedSwitchedAndClosedByButtonAndBySwipe() {
        assertEquals(1, rows().count());
        TabFragment first = phone.tab();
        assertEquals(R.drawable.gx, countIcon(first));
        phone.type(phone.url("/pages/plain.html"));

        // R.id.ic adds a tab, makes it selected at index 1 and shows the add_newtab toast.
        tap(main.findViewById(R.id.ic));
        TabFragment second = phone.tab();
        assertNotSame(first, second);
        assertEquals(2, rows().count());
        assertEquals(1, main.tabManager.selectedIndex);
        assertEquals(R.drawable.gz, countIcon(second));
        assertEquals(main.getString(R.string.add_newtab), ShadowToast.getTextOfLatestToast());
        phone.type(phone.url("/pages/novideo.html"));
        // Titles follow adapter order, oldest tab first.
        assertEquals("[Plain page, No video here]", titles().toString());

        openGrid();
        // Tapping a grid row brings back that tab's same fragment instance and shows the tab view
        // again.
        tapRow(main.mRvTab, 0);
        assertSame(first, phone.tab());
        assertEquals(0, main.tabManager.selectedIndex);
        assertEquals(View.VISIBLE, main.mTabView.getVisibility());

        // the close button of the first row
        openGrid();
        // The R.id.iq button inside row 0 closes the first tab, and the remaining tab becomes
        // active.
        tap(row(main.mRvTab, 0).findViewById(R.id.iq));
        assertEquals("[No video here]", titles().toString());
        assertEquals(1, rows().count());
        assertSame(second, phone.tab());

        // a swipe on the remaining row (the tab list's ItemTouchHelper hands it to its callback)
        tap(main.findViewById(R.id.ic));
        assertEquals(2, rows().count());
        openGrid();
        // The swipe handler is found among the list's item decorations, and its callback is read
        // from the private mCallback field, because ItemTouchHelper exposes no getter for it.
        ItemTouchHelper helper = null;
        for (int i = 0; i < main.mRvTab.getItemDecorationCount(); i++) {
            if (main.mRvTab.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) main.mRvTab.getItemDecorationAt(i);
            }
        }
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(helper, "mCallback");
        RecyclerView.ViewHolder holder = main.mRvTab.findViewHolderForAdapterPosition(0);
        // ItemTouchHelper packs the swipe directions into bits 8 to 15 of the flags, so shifting
        // right by 8 and masking with 0xff checks that rows swipe both left and right.
        assertEquals(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                swipe.getMovementFlags(main.mRvTab, holder) >> 8 & 0xff);
        // Calling onSwiped directly runs the app's swipe handling without a touch gesture; idle
        // then lets the removal settle.
        swipe.onSwiped(holder, ItemTouchHelper.LEFT);
        idle();
        assertEquals(1, main.tabAdapter.getData().size());
        assertEquals(1, rows().count());
        assertEquals(R.drawable.gx, countIcon(phone.tab()));
    }

    @Test
    public void atMostTenTabsAndClearAllLeavesOneBlankTab() {
        // The first tab's id is kept so the test can check that this tab is the one evicted at the
        // cap.
        Long oldest = main.tabManager.tabs.get(0).getId();
        // Ten adds on top of the starting tab would make eleven; the cap keeps ten, shows
        // add_biaoqian_toast and drops the oldest row.
        for (int i = 0; i < 10; i++) {
            tap(main.findViewById(R.id.ic));
        }
        assertTrue(ShadowToast.showedToast(main.getString(R.string.add_biaoqian_toast)));
        assertEquals(10, main.tabAdapter.getData().size());
        assertEquals(10, rows().count());
        assertEquals(R.drawable.gy, countIcon(phone.tab()));
        // One cached fragment per tab, so the evicted tab's fragment is gone as well.
        assertEquals(10, main.tabManager.fragmentCache.size());
        assertEquals(null, rows().load(oldest));

        // R.id.iq looked up from the activity opens clearDialog, and its mTvSave button confirms
        // the clear.
        tap(main.findViewById(R.id.iq));
        assertTrue(main.clearDialog.isShowing());
        tap(main.clearDialog.mTvSave);
        assertEquals(1, main.tabAdapter.getData().size());
        assertEquals(1, rows().count());
        assertEquals(main.getString(R.string.add_cleartab), ShadowToast.getTextOfLatestToast());
        int tabs = 0;
        // Counting the TabFragments left in the fragment manager checks that the cleared tabs'
        // fragments were removed, not just their rows.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabFragment) {
                tabs++;
            }
        }
        assertEquals(1, tabs);
        assertEquals(R.drawable.gx, countIcon(phone.tab()));
    }
}
