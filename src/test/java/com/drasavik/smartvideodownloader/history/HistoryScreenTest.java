/*
 * Exercises the history list screen, whose rows come from the history table in day groups: a
 * header row, then that day's visits, newest first. Entries reach the table in two ways: by
 * loading pages in a started browser, or by inserting rows directly through the add helpers.
 * openHistory then opens the screen from the menu or alone and waits for its adapter. Row
 * positions in the tests count headers, so with two visits today, row 0 is the header, row 1 the
 * newer visit and row 2 the older one. confirmation reads the latest dialog for the delete flows,
 * and tearDown destroys the screen before closing the User.
 */
package com.drasavik.smartvideodownloader.history;

import static com.drasavik.smartvideodownloader.Touch.await;
import static com.drasavik.smartvideodownloader.Touch.idle;
import static com.drasavik.smartvideodownloader.Touch.row;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static com.drasavik.smartvideodownloader.Touch.tapRow;
import static com.drasavik.smartvideodownloader.Touch.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneityDao;
import com.drasavik.smartvideodownloader.ui.Act_HistoryList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.PageEngine;

/** The history screen opened from the browser's menu: its day groups, and what its rows and their popup do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngine.class)
public class HistoryScreenTest {
    /**
     * Replaced in every setUp, giving each test its own server and reset browser flags.
     */
    private User user;
    private ActivityController<Act_HistoryList> screen;

    @Before
    public void setUp() {
        user = new User();
    }

    @After
    public void tearDown() {
        // Skipped when the test never opened the screen or it is already destroyed.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        user.close();
    }

    private static HistoryEneityDao dao() {
        return Base_App.getInstance().getDaoSession().getHistoryEneityDao();
    }

    /** Browser menu (⋮ of the tab) → History, as the user opens it, or the screen alone; waits for the list to load. */
    private Act_HistoryList openHistory() {
        // Menu row 2 opens the history. follow then checks which activity was started and brings
        // it up.
        if (user.browser != null) {
            tap(user.tab().getView().findViewById(R.id.io));
            tapRow(user.tab().menuDialog.mList, 2);
            screen = user.follow(Act_HistoryList.class);
        } else {
            screen = Robolectric.buildActivity(Act_HistoryList.class).setup();
        }
        // The wait ends once rows are bound or the table is empty. An empty table leaves the
        // adapter empty, so a check on the adapter alone would never succeed.
        await(() -> !screen.get().adapter.getData().isEmpty() || dao().count() == 0);
        return screen.get();
    }

    /**
     * The texts include the header rows, so day labels appear among the titles.
     */
    private List<String> shownRows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < screen.get().adapter.getData().size(); i++) {
            rows.add(((TextView) row(screen.get().mRvList, i).findViewById(R.id.r4)).getText().toString());
        }
        return rows;
    }

    /** Visits two pages in the browser, then opens the history from its menu: both pages under Today, the newest first. */
    private void visitTwoPagesAndOpenHistory() {
        user.startBrowser();
        user.visit("/pages/plain.html");
        user.visit("/pages/novideo.html");
        // The list is opened only once both visits are stored; opening it earlier could load just
        // one.
        await(() -> dao().count() == 2);
        openHistory();
        assertEquals(Arrays.asList("Today", "No video here", "Plain page"), shownRows());
    }

    /** The same two visits as stored by the browser, with the history screen opened alone. */
    private void openHistoryOfTwoVisits() {
        // Plain page is stored 1000 ms before No video here, so the latter is newer and is listed
        // directly under the header.
        long now = System.currentTimeMillis();
        add("Plain page", user.url("/pages/plain.html"), now - 1000);
        add("No video here", user.url("/pages/novideo.html"), now);
        openHistory();
        assertEquals(Arrays.asList("Today", "No video here", "Plain page"), shownRows());
    }

    private void tapRowMenu(int position, int entry) {
        tap(row(screen.get().mRvList, position).findViewById(R.id.it));
        tapShown(entry);
    }

    /**
     * Fails unless the latest dialog is showing with exactly this message, then returns it so a
     * button can be tapped.
     */
    private static AlertDialog confirmation(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void visitedPagesAreListedUnderTodayNewestFirst() {
        visitTwoPagesAndOpenHistory();
        // Row 1 is the newer visit, so its address line shows the second page visited.
        assertEquals(user.url("/pages/novideo.html"),
                ((TextView) row(screen.get().mRvList, 1).findViewById(R.id.rq)).getText().toString());
    }

    @Test
    public void eachDayGetsItsOwnHeaderAndTheYearCounts() {
        // Every entry falls in January of a past year, relative to the current one, so none of
        // them can be grouped under Today.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // a at 10:00 and b at 8:00 on the same day: a is newer, so it is listed first under one
        // shared header.
        add("a", year - 1, 10, 10);
        add("b", year - 1, 10, 8);
        add("c", year - 1, 9, 22);
        add("d", year - 2, 10, 10); // the same day of the year, one year earlier
        openHistory();
        // Four entries on three distinct dates give seven rows, three headers plus four entries. d
        // gets its own header because the year differs.
        assertEquals(Arrays.asList("Jan 10, " + (year - 1), "a", "b", "Jan 9, " + (year - 1), "c", "Jan 10, " + (year - 2), "d"),
                shownRows());
    }

    /**
     * clear() zeroes every field first, so the time lands exactly on the hour. For example, ("a",
     * year - 1, 10, 10) becomes 10:00 on Jan 10 of last year, with an address built from the
     * title.
     */
    private static void add(String title, int year, int dayOfJanuary, int hour) {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(year, Calendar.JANUARY, dayOfJanuary, hour, 0);
        add(title, "http://127.0.0.1/" + title, time.getTimeInMillis());
    }

    /**
     * Inserts straight through the DAO, without the browser; the id is left to the table.
     */
    private static void add(String title, String url, long time) {
        HistoryEneity entry = new HistoryEneity();
        entry.setTitle(title);
        entry.setUrl(url);
        entry.setTime(time);
        dao().insert(entry);
    }

    @Test
    public void noHistoryShowsTheEmptyView() {
        // No browser was started and nothing was inserted, so the table is empty.
        Act_HistoryList history = openHistory();
        assertTrue(history.adapter.getData().isEmpty());
        assertTrue(history.adapter.hasEmptyView());
        assertTrue(history.adapter.getEmptyLayout().isShown());
        // The empty layout's first child shows the no-records string.
        assertEquals(history.getString(R.string.c_no_records),
                ((TextView) history.adapter.getEmptyLayout().getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingAnEntryOpensItInTheCurrentTab() {
        visitTwoPagesAndOpenHistory();
        int tabs = user.main.tabManager.tabs.size();

        tapRow(screen.get().mRvList, 0); // the day's header: nothing happens
        assertFalse(screen.get().isFinishing());

        // Row 2 is the older visit. Tapping it closes the screen and loads the page in the current
        // tab, so the tab count stays the same.
        tapRow(screen.get().mRvList, 2);
        user.returnToBrowser(screen);
        PageEngine.awaitLoads(10000);
        assertEquals(user.url("/pages/plain.html"), user.asked());
        assertEquals(tabs, user.main.tabManager.tabs.size());
    }

    @Test
    public void popupOpensAnEntryInANewTab() {
        visitTwoPagesAndOpenHistory();
        int tabs = user.main.tabManager.tabs.size();
        // The first tab's address is recorded, so the test can show that opening in a new tab left
        // it untouched.
        String current = user.main.tabManager.tabs.get(0).getUrl();

        tapRowMenu(2, R.id.r6);
        user.returnToBrowser(screen);
        PageEngine.awaitLoads(10000);
        idle();
        // The new tab is appended, so it sits at index tabs and holds the chosen address.
        assertEquals(tabs + 1, user.main.tabManager.tabs.size());
        assertEquals(user.url("/pages/plain.html"), user.asked());
        assertEquals(user.url("/pages/plain.html"), user.main.tabManager.tabs.get(tabs).getUrl());
        assertEquals(current, user.main.tabManager.tabs.get(0).getUrl());
    }

    @Test
    public void popupSharesAnEntry() {
        openHistoryOfTwoVisits();
        // Row 1 is the newest entry. The share text is its title, CRLF, then its address.
        tapRowMenu(1, R.id.rg);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("No video here\r\n" + user.url("/pages/novideo.html"), share.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the history screen open.
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void popupCopiesAnEntrysAddress() {
        openHistoryOfTwoVisits();
        // Row 2's copy entry puts the older visit's address on the clipboard as a URI item.
        tapRowMenu(2, R.id.qs);
        ClipboardManager clipboard = (ClipboardManager) screen.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.url("/pages/plain.html"), clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingOneEntryAsksFirst() {
        openHistoryOfTwoVisits();
        // This entry deletes only its own row, after a confirmation.
        tapRowMenu(1, R.id.qt);
        tap(confirmation("Are you sure to History deleted.").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, dao().count());
        // Cancelling keeps the header and both visits bound.
        assertEquals(3, screen.get().adapter.getData().size());

        tapRowMenu(1, R.id.qt);
        tap(confirmation("Are you sure to History deleted.").getButton(DialogInterface.BUTTON_POSITIVE));
        // After confirming, the list shrinks to the header and the remaining visit. The size is
        // awaited because the removal does not happen in the same step.
        await(() -> screen.get().adapter.getData().size() == 2);
        assertEquals("History Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Today", "Plain page"), shownRows());
        assertEquals(1, dao().count());
        assertEquals(user.url("/pages/plain.html"), dao().loadAll().get(0).getUrl());
    }

    @Test
    public void clearingAllAsksFirstAndLeavesTheEmptyView() {
        openHistoryOfTwoVisits();
        // Clear-all is reached from any entry's popup, here row 1's, and also asks first.
        tapRowMenu(1, R.id.qu);
        tap(confirmation("Are you sure to all deleted History.").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, dao().count());

        tapRowMenu(1, R.id.qu);
        tap(confirmation("Are you sure to all deleted History.").getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits on the table emptying, then expects an empty adapter with its empty layout shown.
        await(() -> dao().count() == 0);
        assertEquals("All Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().adapter.getData().isEmpty());
        assertTrue(screen.get().adapter.getEmptyLayout().isShown());
    }
}
