/*
 * Each test starts the main screen on a fresh Phone that PageEngine serves pages to, drives the
 * browser's menu, drawer or incoming intents, and checks the outcome through started activity
 * intents, toasts, the bookmark table, preferences and the current tab. Menu rows are picked by
 * position: 0 new tab, 1 bookmarks, 2 history, 3 bookmark toggle, 4 reload, 5 PC mode, 6 share, 7
 * settings.
 */
package com.drasavik.smartvideodownloader.browser;

import static com.drasavik.smartvideodownloader.Touch.idle;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static com.drasavik.smartvideodownloader.Touch.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.drasavik.smartvideodownloader.AppOpenManagerNew;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntity;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntityDao;
import com.drasavik.smartvideodownloader.ui.Act_CollList;
import com.drasavik.smartvideodownloader.ui.Act_HistoryList;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.Act_Setting;
import com.drasavik.smartvideodownloader.ui.TabFragment;
import com.drasavik.smartvideodownloader.ui.popup.Menu_Dialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.model.FlaggedText;
import app.listeners.RateAppDialog;
import app.util.NetUtils;
import host.PageEngine;

/** The browser's menu, side drawer, links shared to the app or sent by other screens, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngine.class, instrumentedPackages = "androidx.constraintlayout.motion.widget")
public class BrowserMenuTest {
    private Phone phone;
    /**
     * Robolectric's application; its shadow records the activities started, which started reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /** The tab's menu button, then the menu's item at position. */
    private Menu_Dialog menu(int position) {
        // Opens the tab's menu with the R.id.io button; a negative position only opens it,
        // otherwise the row is tapped and page loads are awaited for up to 10 s.
        TabFragment tab = phone.tab();
        tap(tab.getView().findViewById(R.id.io));
        Menu_Dialog menu = tab.menuDialog;
        assertTrue(menu.isShowing());
        if (position >= 0) {
            tapRow(menu.mList, position);
            PageEngine.awaitLoads(10000);
        }
        return menu;
    }

    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // The next started intent's class name, or for an implicit intent its action; null when
        // nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void menuBookmarkToggleAddsAndRemovesThePage() {
        phone.start();
        CollEntityDao bookmarks = Base_App.getInstance().getDaoSession().getCollEntityDao();
        // Bookmarks may already exist before the test, so only changes relative to this count are
        // checked.
        long seeded = bookmarks.count();
        String page = phone.url("/pages/plain.html");
        phone.type(page);

        Menu_Dialog menu = menu(-1);
        // Row 3's icon shows the state: ic_favourite before bookmarking, ic_favourite_sel once the
        // page is saved, ic_unfavourite on the home page.
        assertEquals(R.drawable.ic_favourite, menu.menuItems.get(3).getIconId());
        tapRow(menu.mList, 3);
        assertEquals(seeded + 1, bookmarks.count());
        CollEntity added = bookmarks.queryBuilder().where(CollEntityDao.Properties.Url.eq(page)).unique();
        // The bookmark takes the page's title, "Plain page".
        assertEquals("Plain page", added.getTitle());
        assertEquals(app.getString(R.string.coll_success), ShadowToast.getTextOfLatestToast());

        menu = menu(-1);
        assertEquals(R.drawable.ic_favourite_sel, menu.menuItems.get(3).getIconId());
        tapRow(menu.mList, 3);
        assertEquals(seeded, bookmarks.count());
        assertEquals(app.getString(R.string.coll_cancel_success), ShadowToast.getTextOfLatestToast());

        // on the home page there is nothing to bookmark
        tap(phone.tab().mHome);
        PageEngine.awaitLoads(10000);
        menu = menu(-1);
        assertEquals(R.drawable.ic_unfavourite, menu.menuItems.get(3).getIconId());
        // On the home page the toggle leaves the count unchanged.
        tapRow(menu.mList, 3);
        assertEquals(seeded, bookmarks.count());
    }

    @Test
    public void menuItemsOpenTheirScreensAndActOnThePage() {
        Act_Main main = phone.start();
        String page = phone.url("/pages/plain.html");
        phone.type(page);

        menu(1);
        assertEquals(Act_CollList.class.getName(), started());
        menu(2);
        assertEquals(Act_HistoryList.class.getName(), started());
        menu(7);
        assertEquals(Act_Setting.class.getName(), started());

        // Only requests after this count are searched, so the first load of plain.html cannot
        // satisfy the reload check.
        int loads = phone.server.requests().size();
        menu(4);
        assertTrue(phone.server.requests().subList(loads, phone.server.requests().size()).contains("GET /pages/plain.html"));

        menu(5);
        // PC mode stores its flag and the web view's current User-Agent string in preferences.
        assertTrue(NetUtils.getBoolean(main, "WEB_PC_MODE", false));
        assertEquals(phone.web().getSettings().getUserAgentString(), NetUtils.getString(main, "WEB_USER_AGENT", null));
        assertEquals(R.drawable.ic_pc_mode_sel, menu(-1).menuItems.get(5).getIconId());
        // A second tap on row 5 turns PC mode off again.
        tapRow(phone.tab().menuDialog.mList, 5);
        assertFalse(NetUtils.getBoolean(main, "WEB_PC_MODE", true));

        menu(6);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Sharing goes through a chooser; the wrapped ACTION_SEND intent carries the title, a CRLF
        // and the page URL.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Plain page\r\n" + page, share.getStringExtra(Intent.EXTRA_TEXT));

        TabFragment first = phone.tab();
        menu(0);
        assertEquals(2, main.tabAdapter.getData().size());
        // The new tab becomes the current one, so phone.tab no longer returns the first tab.
        assertFalse(first == phone.tab());
    }

    @Test
    public void drawerOpensFromTheMenuButtonAndItsItemsOpenTheirScreens() {
        Act_Main main = phone.start();
        tap(phone.tab().getView().findViewById(R.id.iv_menu));
        // Lets the drawer animation run before its state is read.
        phone.frames(500);
        assertTrue(Act_Main.drawerLayout.isDrawerOpen(GravityCompat.START));

        // Triggers the navigation item as if it had been tapped; the drawer then closes.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_history, 0);
        idle();
        assertEquals(Act_HistoryList.class.getName(), started());
        phone.frames(500);
        assertFalse(Act_Main.drawerLayout.isDrawerOpen(GravityCompat.START));

        tap(phone.tab().getView().findViewById(R.id.iv_menu));
        phone.frames(500);
        // Back while the drawer is open closes the drawer and does not finish the activity.
        main.onBackPressed();
        phone.frames(500);
        assertFalse(Act_Main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
        assertEquals(Act_Setting.class.getName(), started());

        // the rate dialog: the stars name the rating, OK opens the app's store page once rated
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        idle();
        RateAppDialog rate = (RateAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.ratingBar.setRating(5f);
        // The texts are compared exactly as the dialog sets them.
        assertEquals("Grate !!!", rate.reviewText.getText().toString());
        rate.ratingBar.setRating(1f);
        assertEquals("Bad", rate.reviewText.getText().toString());
        tap(rate.okText);
        assertFalse(rate.isShowing());
        // OK after rating stores firsttime 1 and opens the app's store page.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("firsttime", 0));
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void sharedTextOpensInTheFirstTab() {
        String page = phone.url("/pages/plain.html");
        // Shared text that is a URL opens in the only tab; the input field then shows the page
        // title, and toShare is cleared once it has been used.
        phone.start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, page));
        PageEngine.awaitLoads(10000);
        assertEquals(1, phone.main.tabAdapter.getData().size());
        assertEquals(page, phone.web().getUrl());
        assertEquals("Plain page", phone.tab().mInputView.getText().toString());
        assertNull(Act_Main.toShare);
    }

    @Test
    public void sharedNothingToOpenShowsTheHomePageAndAsksToTryAgain() {
        // A share with a subject but no text has nothing to open: the home page stays, and a
        // second delivery through newIntent shows the retry toast.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "A page");
        Act_Main main = phone.start(share);
        assertNull(Act_Main.toShare);
        assertEquals(1, main.tabAdapter.getData().size());
        phone.controller.newIntent(share);
        phone.frames(500);
        assertTrue(ShadowToast.showedToast("Please Try Again"));
    }

    @Test
    public void openedLinkOpensInTheFirstTabAndOtherScreensLinksInTheCurrentOrANewTab() {
        String page = phone.url("/pages/novideo.html");
        Act_Main main = phone.start(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        PageEngine.awaitLoads(10000);
        assertEquals(page, phone.web().getUrl());

        String other = phone.url("/pages/plain.html");
        // A FlaggedText with only a URL loads it in the current tab, while one flagged true opens
        // a second tab.
        EventBus.getDefault().post(new FlaggedText(other));
        PageEngine.awaitLoads(10000);
        assertEquals(1, main.tabAdapter.getData().size());
        assertEquals(other, phone.web().getUrl());

        EventBus.getDefault().post(new FlaggedText(page, true));
        idle();
        PageEngine.awaitLoads(10000);
        assertEquals(2, main.tabAdapter.getData().size());
        assertEquals(page, phone.web().getUrl());

        // An intent with a "jumpurl" extra loads that URL in the current tab.
        phone.controller.newIntent(new Intent().putExtra("jumpurl", other));
        PageEngine.awaitLoads(10000);
        assertEquals(other, phone.web().getUrl());
    }

    @Test
    public void backOnTheHomePageShowsTheExitDialog() {
        Act_Main main = phone.start();
        phone.type(phone.url("/pages/plain.html"));
        // The first back goes back in the page history to the home page, and the exit dialog stays
        // hidden.
        main.onBackPressed();
        PageEngine.awaitLoads(10000);
        assertTrue(phone.tab().atHome);
        assertFalse(main.dialog.isShowing());

        // Back on the home page shows the exit dialog; its exit button sets skipAd and finishes
        // the activity.
        main.onBackPressed();
        phone.frames(600);
        assertTrue(main.dialog.isShowing());
        AppOpenManagerNew.skipAd = false;
        tap(main.dialog.findViewById(R.id.exit));
        assertTrue(main.isFinishing());
        assertTrue(AppOpenManagerNew.skipAd);
    }

    @Test
    public void offlineExitDialogExitsCancelsOrSharesTheApp() {
        Act_Main main = phone.start();
        // With no active network, back shows exitDialog rather than the online dialog; cancel,
        // share and exit are tried in turn.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        main.onBackPressed();
        idle();
        assertTrue(main.exitDialog.isShowing());
        tap(main.exitDialog.findViewById(R.id.cancle));
        assertFalse(main.exitDialog.isShowing());

        main.onBackPressed();
        idle();
        tap(main.exitDialog.findViewById(R.id.share_app));
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the app's store link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        tap(main.exitDialog.findViewById(R.id.exit));
        assertTrue(main.isFinishing());
    }
}
