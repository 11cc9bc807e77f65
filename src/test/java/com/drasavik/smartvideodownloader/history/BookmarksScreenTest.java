/*
 * Drives the bookmark list screen through Robolectric and the User helper, and checks what the
 * user sees against the bookmark table read through the app's DAO session. Each test gets a new
 * User, may start the browser, and then opens the list either from the browser's menu or as a lone
 * activity. The helpers read rows by position from the screen's RecyclerView and tap entries in
 * each row's popup. The expected rows build on DEFAULTS, the eight titles the table holds before
 * any test bookmarks a page. tearDown destroys the editor and list screens before closing the
 * User.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntity;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntityDao;
import com.drasavik.smartvideodownloader.ui.Act_CollList;
import com.drasavik.smartvideodownloader.ui.Act_EditColl;

import java.util.ArrayList;
import java.util.Arrays;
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

/** Bookmarks: the defaults, bookmarking the shown page from the browser's menu, and what the list's rows and their popup do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngine.class)
public class BookmarksScreenTest {
    /**
     * The eight bookmarks of a fresh table, in the order the list shows them below any added page.
     * Tests index rows by this order (row 2 is Facebook, row 4 Vimeo, row 5 Tumblr), and the
     * counts 8, 9 and 7 asserted below follow from its size.
     */
    private static final List<String> DEFAULTS = Arrays.asList(
            "Youtube", "Instagram", "Facebook", "Twitter", "Vimeo", "Tumblr", "Twitch", "Dailymotion");

    /**
     * Replaced in every setUp, so each test starts with its own server and reset browser flags.
     */
    private User user;
    private ActivityController<Act_CollList> screen;
    /**
     * Set only by the editing test; in the other tests it stays null, which tearDown skips.
     */
    private ActivityController<Act_EditColl> editor;

    @Before
    public void setUp() {
        user = new User();
    }

    @After
    public void tearDown() {
        // The screens stay registered on the (static) EventBus until they are destroyed.
        for (ActivityController<?> c : Arrays.asList(editor, screen)) {
            // Either screen may be null when the test never opened it, or already destroyed by the
            // test itself; both cases are skipped.
            if (c != null && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Closed after the screens, so the browser, if one was started, is torn down last.
        user.close();
    }

    /**
     * Looked up through the app singleton on every call, so counts reflect what the screens have
     * stored.
     */
    private static CollEntityDao dao() {
        return Base_App.getInstance().getDaoSession().getCollEntityDao();
    }

    /**
     * Opens the tab's menu dialog, then taps its row at index item. Tests use 1 to open the list
     * and 3 to bookmark or unbookmark the shown page.
     */
    private void tapMenu(int item) {
        tap(user.tab().getView().findViewById(R.id.io));
        tapRow(user.tab().menuDialog.mList, item);
    }

    /** Browser menu → Bookmarks, or the screen alone; waits for the list to load. */
    private Act_CollList openBookmarks() {
        // With a started browser, the screen is reached through the menu so that follow can take
        // the intent the browser started. Otherwise the activity is built directly.
        if (user.browser != null) {
            tapMenu(1);
            screen = user.follow(Act_CollList.class);
        } else {
            screen = Robolectric.buildActivity(Act_CollList.class).setup();
        }
        // The adapter fills after setup, so this waits until its size equals the table's row
        // count. With only the defaults, it returns once eight rows are there.
        await(() -> screen.get().adapter.getData().size() == dao().count());
        return screen.get();
    }

    /**
     * Reads the text of each bound row's R.id.r4 view in adapter order; the tests compare these
     * with titles.
     */
    private List<String> shownTitles() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < screen.get().adapter.getData().size(); i++) {
            rows.add(((TextView) row(screen.get().mRvList, i).findViewById(R.id.r4)).getText().toString());
        }
        return rows;
    }

    /**
     * Reads the R.id.rq text of one row; the tests compare it with addresses.
     */
    private String shownUrl(int position) {
        return ((TextView) row(screen.get().mRvList, position).findViewById(R.id.rq)).getText().toString();
    }

    /**
     * Taps the row's R.id.it view, then the popup entry with the given id.
     */
    private void tapRowMenu(int position, int entry) {
        tap(row(screen.get().mRvList, position).findViewById(R.id.it));
        tapShown(entry);
    }

    @Test
    public void theDefaultsAndABookmarkedPageAreListedNewestFirst() {
        user.startBrowser();
        user.visit("/pages/plain.html");
        // Bookmarks the visited page; the toast confirms it before the list is opened.
        tapMenu(3);
        assertEquals("Added to bookmarks", ShadowToast.getTextOfLatestToast());

        openBookmarks();
        List<String> expected = new ArrayList<>();
        // The page bookmarked last is listed above the eight defaults, so it takes row 0 and the
        // first default moves to row 1.
        expected.add("Plain page");
        expected.addAll(DEFAULTS);
        assertEquals(expected, shownTitles());
        assertEquals(user.url("/pages/plain.html"), shownUrl(0));
        assertEquals("https://www.youtube.com", shownUrl(1));
    }

    @Test
    public void theMenuUnbookmarksABookmarkedPageAndIgnoresTheHomePage() {
        user.startBrowser();
        tapMenu(3); // the home page: nothing to bookmark
        // Still only the eight defaults.
        assertEquals(8, dao().count());

        user.visit("/pages/plain.html");
        tapMenu(3);
        assertEquals(9, dao().count());
        // A second tap on the same page toggles it off, which brings the table back to the eight
        // defaults.
        tapMenu(3);
        assertEquals("Removed from bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals(8, dao().count());
    }

    @Test
    public void tappingABookmarkOpensItInTheCurrentTab() {
        user.startBrowser();
        // Counted before opening the list, so the test can show that the bookmark added no tab.
        int tabs = user.main.tabManager.tabs.size();
        openBookmarks();
        // With only the defaults listed, row 2 is the third title. Tapping it must finish the
        // list, since returnToBrowser fails otherwise.
        tapRow(screen.get().mRvList, 2);
        user.returnToBrowser(screen);
        PageEngine.awaitLoads(10000);
        assertEquals("https://m.facebook.com", user.asked());
        assertEquals(tabs, user.main.tabManager.tabs.size());
    }

    @Test
    public void popupOpensABookmarkInANewTab() {
        user.startBrowser();
        int tabs = user.main.tabManager.tabs.size();
        openBookmarks();
        // Row 4 is opened through the popup instead. The new tab is appended, so it sits at index
        // tabs.
        tapRowMenu(4, R.id.r6);
        user.returnToBrowser(screen);
        PageEngine.awaitLoads(10000);
        // Runs pending main-looper work before the tabs are counted.
        idle();
        assertEquals(tabs + 1, user.main.tabManager.tabs.size());
        assertEquals("https://vimeo.com/watch", user.main.tabManager.tabs.get(tabs).getUrl());
        assertEquals("https://vimeo.com/watch", user.asked());
    }

    @Test
    public void popupSharesABookmark() {
        openBookmarks();
        // Row 2's share entry. The chooser wraps a send intent whose text is the title, CRLF, then
        // the address.
        tapRowMenu(2, R.id.rg);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Facebook\r\nhttps://m.facebook.com", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void popupCopiesABookmarksAddress() {
        openBookmarks();
        // Row 0's copy entry. The clip stores the address as a URI item, so it is read with
        // getUri.
        tapRowMenu(0, R.id.qs);
        ClipboardManager clipboard = (ClipboardManager) screen.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.youtube.com", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingABookmarkAsksFirst() {
        openBookmarks();
        // Row 1 is the second default. Choosing the negative button must leave all eight stored.
        tapRowMenu(1, R.id.qr);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to Unfavorite Bookmark.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(8, dao().count());

        // Confirming removes the entry. The list is awaited at seven rows because it does not
        // shrink in the same step.
        tapRowMenu(1, R.id.qr);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> screen.get().adapter.getData().size() == 7);
        assertEquals("Removed from bookmarks", ShadowToast.getTextOfLatestToast());
        // Removing one title leaves the other seven in their order.
        List<String> expected = new ArrayList<>(DEFAULTS);
        expected.remove("Instagram");
        assertEquals(expected, shownTitles());
        assertEquals(7, dao().count());
        // Checks that the table lost that title too, not only the list.
        for (CollEntity e : dao().loadAll()) {
            assertFalse(e.getTitle().equals("Instagram"));
        }
    }

    @Test
    public void editingChangesTheRowAndTheStoredBookmark() {
        openBookmarks();
        // Row 5's edit entry starts the editor, which opens filled with that bookmark's title and
        // address.
        tapRowMenu(5, R.id.qx);
        editor = user.follow(Act_EditColl.class);
        Act_EditColl edit = editor.get();
        assertEquals("Tumblr", edit.mEtName.getText().toString());
        assertEquals("https://www.tumblr.com/", edit.mEtAddress.getText().toString());

        edit.mEtName.setText("");
        tap(edit.mToolbar.findViewById(R.id.ql)); // an empty name: nothing is saved, the screen stays
        assertFalse(edit.isFinishing());
        // The list row still holds the old title.
        assertEquals("Tumblr", screen.get().adapter.getData().get(5).getTitle());

        edit.mEtName.setText("My page");
        edit.mEtAddress.setText(user.url("/pages/plain.html"));
        tap(edit.mToolbar.findViewById(R.id.ql));
        // A name plus an address saves and finishes the editor. Row 5 updates in place and the
        // count stays 8, so editing replaces the bookmark instead of adding one.
        assertTrue(edit.isFinishing());
        assertEquals("My page", shownTitles().get(5));
        assertEquals(user.url("/pages/plain.html"), shownUrl(5));
        assertEquals(8, dao().count());
        // The stored row is looked up by the id of the adapter's item 5, to show the table changed
        // as well as the list.
        CollEntity stored = dao().load(screen.get().adapter.getData().get(5).getId());
        assertEquals("My page", stored.getTitle());
        assertEquals(user.url("/pages/plain.html"), stored.getUrl());
    }
}
