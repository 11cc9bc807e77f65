/*
 * Drives one tab of the main screen through the Phone helper, which starts Act_Main against a
 * local stub server, types into the address bar and blocks on the PageEngine shadow until loads
 * finish. Each test gets a fresh Phone in setUp and closes it in tearDown, so the server, the
 * activity and the static flags do not carry over between tests. Checks read the tab fragment's
 * views, the WebView shadow's last requested address, the server's request log, the shared
 * preferences and the greenDAO tables that hold searches, visits and tabs.
 */
package com.drasavik.smartvideodownloader.browser;

import static com.drasavik.smartvideodownloader.Touch.await;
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
import android.view.View;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntity;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntityDao;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntity;
import com.drasavik.smartvideodownloader.ui.TabFragment;
import com.drasavik.smartvideodownloader.videostatus.VideoStatus_Activity;
import com.drasavik.smartvideodownloader.whatsapp.WhatsappActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.NetUtils;
import host.PageEngine;

/** One tab's page: the address bar, the search engines, the home shortcuts, back/home/refresh, visit history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngine.class, instrumentedPackages = "androidx.constraintlayout.motion.widget")
public class BrowserPageTest {
    /**
     * Rebuilt before each test; it owns the stub server, the activity controller and the activity.
     */
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
        // start() builds Act_Main with an empty Intent and idles the main looper, so the first tab
        // exists before any test body runs.
        phone.start();
    }

    @After
    public void tearDown() {
        // Runs pending delayed work, destroys the activity and then stops the server; without it
        // the server and the svd.server property would stay set for the next test.
        phone.close();
    }

    @Test
    public void typedAddressLoadsThePageAndGetsHttpsWhenItHasNoScheme() {
        String page = phone.url("/pages/plain.html");
        phone.type(page);
        TabFragment tab = phone.tab();
        assertEquals(page, phone.web().getUrl());
        assertEquals("Plain page", phone.web().getTitle());
        // Once a page has loaded, the bar shows the page title rather than the address, and atHome
        // turns false.
        assertEquals("Plain page", tab.mInputView.getText().toString());
        assertEquals(View.VISIBLE, tab.mIvAnquan.getVisibility());
        assertEquals(View.VISIBLE, tab.clView.getChildAt(1).getVisibility());
        assertFalse(tab.atHome);

        phone.type(page.substring("http://".length()));
        assertEquals("https://" + page.substring("http://".length()), phone.asked());
    }

    @Test
    public void searchGoesToTheChosenEngineWholeAndIsSaved() {
        TabFragment tab = phone.tab();
        phone.type("video downloader");
        // With no engine chosen, the whole text goes to Google, with the space encoded as %20.
        assertEquals("https://www.google.com/search?q=video%20downloader", phone.asked());

        tap(tab.mYinqin);
        assertTrue(tab.yinqinDialog.isShowing());
        // The R.id.h3 row closes the dialog, stores 3 under YINQIN_TYPE (read with default 1 when
        // unset) and swaps mYinqin's drawable to R.drawable.jw.
        tap(tab.yinqinDialog.getContentView().findViewById(R.id.h3));
        assertFalse(tab.yinqinDialog.isShowing());
        assertEquals(3, NetUtils.getInt(phone.main, "YINQIN_TYPE", 1));
        assertEquals(R.drawable.jw, shadowOf(tab.mYinqin.getDrawable()).getCreatedFromResId());
        phone.type("cats & dogs?");
        // Each reserved character is percent-encoded (space %20, & %26, ? %3F), so "& dogs" cannot
        // split off into a second query parameter.
        assertEquals("https://duckduckgo.com/?q=cats%20%26%20dogs%3F", phone.asked());

        // mIvyinqin opens the same dialog as mYinqin; the R.id.gy row selects the Bing address
        // used next.
        tap(tab.mIvyinqin);
        tap(tab.yinqinDialog.getContentView().findViewById(R.id.gy));
        phone.type("a#b");
        // The # becomes %23, so "b" is not read as a fragment and dropped from the query.
        assertEquals("https://cn.bing.com/search?q=a%23b", phone.asked());

        // Searches are saved asynchronously, so the test polls until all three rows exist.
        await(() -> Base_App.getInstance().getDaoSession().getSearchEntityDao().count() == 3);
        List<String> saved = new ArrayList<>();
        // Ordering by Id descending puts the newest search first, which is why a#b leads the list.
        for (SearchEntity e : Base_App.getInstance().getDaoSession().getSearchEntityDao().queryBuilder()
                .orderDesc(SearchEntityDao.Properties.Id).list()) {
            saved.add(e.getTitle());
        }
        assertEquals("[a#b, cats & dogs?, video downloader]", saved.toString());
    }

    @Test
    public void homeShortcutsOpenTheirScreensOrSites() {
        Application app = RuntimeEnvironment.getApplication();
        TabFragment tab = phone.tab();
        // getNextStartedActivity consumes the intent it returns, so each check sees only the start
        // caused by the tap just before it.
        tapRow(tab.rvTuijian, 1);
        assertEquals(WhatsappActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tapRow(tab.rvTuijian, 7);
        assertEquals(VideoStatus_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tapRow(tab.rvTuijian2, 1);
        assertEquals(WhatsappActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Unlike the other rows tapped here, row 3 of rvTuijian2 loads a site in the tab; the null
        // check below confirms it started no activity.
        tapRow(tab.rvTuijian2, 3);
        PageEngine.awaitLoads(10000);
        assertEquals("https://www.dailymotion.com", phone.asked());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backHomeAndRefreshMoveThroughThePages() {
        TabFragment tab = phone.tab();
        String first = phone.url("/pages/plain.html");
        String second = phone.url("/pages/novideo.html");
        phone.type(first);
        // Two typed pages give the WebView a back stack, so mBack has a page to return to.
        phone.type(second);

        tap(tab.mBack);
        PageEngine.awaitLoads(10000);
        assertEquals(first, phone.web().getUrl());

        // The first page has already been fetched once, so the test counts request-log lines and
        // expects each refresh to add exactly one GET.
        int before = count(phone.server.requests(), "GET /pages/plain.html");
        tap(tab.mIvRefresh);
        PageEngine.awaitLoads(10000);
        assertEquals(before + 1, count(phone.server.requests(), "GET /pages/plain.html"));

        // The pull-to-refresh path runs through the refresh layout's animation, which moves only
        // while frames are drawn, so three seconds of frames come before the load is awaited.
        tab.webContainer.refreshLayout.autoRefresh();
        phone.frames(3000);
        PageEngine.awaitLoads(10000);
        assertEquals(before + 2, count(phone.server.requests(), "GET /pages/plain.html"));

        // Home brings back the start view: the hint in the bar, clView hidden, ic_unback on the
        // back button, and a WebView with no history left to go back to.
        tap(tab.mHome);
        PageEngine.awaitLoads(10000);
        assertTrue(tab.atHome);
        assertEquals(phone.main.getString(R.string.search_hint), tab.mInputView.getText().toString());
        assertEquals(View.INVISIBLE, tab.clView.getVisibility());
        assertEquals(R.drawable.ic_unback, shadowOf(tab.mBack.getDrawable()).getCreatedFromResId());
        assertFalse(phone.web().canGoBack());
    }

    @Test
    public void visitsAreRecordedAsTitlesAndIconsArrive() {
        String page = phone.url("/pages/one-video.html");
        phone.type(page);
        // The same address is typed twice, yet the wait below requires exactly one history row.
        phone.type(page);
        // Both the history row and the favicon file (under files/favicon, named after the host)
        // are written asynchronously, so the test waits for both together.
        await(() -> Base_App.getInstance().getDaoSession().getHistoryEneityDao().count() == 1
                && new File(phone.main.getFilesDir(), "favicon/127.0.0.1.png").isFile());
        HistoryEneity visit = Base_App.getInstance().getDaoSession().getHistoryEneityDao().loadAll().get(0);
        assertEquals("One video", visit.getTitle());
        assertEquals(page, visit.getUrl());

        // The tab's own TAB_ENTITY row also takes the page title, and the in-memory tab gets an
        // icon.
        TabEntity row = Base_App.getInstance().getDaoSession().getTabEntityDao().loadAll().get(0);
        assertEquals("One video", row.getTitle());
        assertNotNull(phone.main.tabManager.tabs.get(0).getIcon());
        await(() -> phone.tab().historyAdapter.getData().size() == 1);
    }

    /**
     * Counts the exact matches of item, for example "GET /pages/plain.html" among the server's
     * request-log lines.
     */
    private static int count(List<String> list, String item) {
        int n = 0;
        for (String s : list) {
            if (s.equals(item)) {
                n++;
            }
        }
        return n;
    }
}
