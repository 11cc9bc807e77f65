/*
 * Opens the settings screen, either alone or from the browser's menu so that changes can be seen
 * in the running browser, and taps its rows by view id. Each test then checks the values stored
 * through NetUtils, the dialogs and intents the screen starts, or what the browser loads
 * afterwards from the User's server. back leaves through the screen's own control, which must
 * finish it, and requests counts lines in the server's request log. Clears that run in the
 * background are awaited through their toast. Every test starts from a fresh User, and tearDown
 * destroys the screen before closing it.
 */
package com.drasavik.smartvideodownloader.settings;

import static com.drasavik.smartvideodownloader.Touch.await;
import static com.drasavik.smartvideodownloader.Touch.isShown;
import static com.drasavik.smartvideodownloader.Touch.row;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static com.drasavik.smartvideodownloader.Touch.tapRow;
import static com.drasavik.smartvideodownloader.Touch.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneityDao;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.history.User;
import com.drasavik.smartvideodownloader.ui.Act_HistoryList;
import com.drasavik.smartvideodownloader.ui.Act_Jiaocheng;
import com.drasavik.smartvideodownloader.ui.Act_Setting;
import com.drasavik.smartvideodownloader.ui.MoreApp_Activity;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.list.VideoAdapter;
import app.util.NetUtils;
import app.web.core.WebConfig;
import app.web.core.WebFileUtils;
import host.PageEngine;

/** Each row of the settings screen, and what the browser and the downloads then do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngine.class)
public class SettingsScreenTest {
    /**
     * Replaced in every setUp; its server also records the requests counted below.
     */
    private User user;
    private ActivityController<Act_Setting> screen;

    @Before
    public void setUp() {
        user = new User();
    }

    @After
    public void tearDown() {
        // Skipped when the screen was never opened or is already destroyed, for example by back.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        user.close();
    }

    /**
     * The application context, used for stored settings, system services and the started-activity
     * queue.
     */
    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Browser menu → Settings, or the screen alone. */
    private Act_Setting openSettings() {
        // Menu row 7 opens the settings. follow pauses and stops the browser beneath them.
        if (user.browser != null) {
            tap(user.tab().getView().findViewById(R.id.io));
            tapRow(user.tab().menuDialog.mList, 7);
            screen = user.follow(Act_Setting.class);
        } else {
            screen = Robolectric.buildActivity(Act_Setting.class).setup();
        }
        return screen.get();
    }

    /** Back from the settings to the browser. */
    private void back() {
        // Tapping R.id.ij must finish the screen, or returnToBrowser fails. It then restarts and
        // resumes the browser.
        tap(screen.get().findViewById(R.id.ij));
        user.returnToBrowser(screen);
    }

    /**
     * Taps the tab's input view, types the text into its edit field and submits with the search
     * action, as the keyboard would. Then it waits for the resulting load.
     */
    private void search(String text) {
        TabFragment tab = user.tab();
        tap(tab.mInputView);
        tab.mEtView.setText(text);
        tab.mEtView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PageEngine.awaitLoads(10000);
    }

    /**
     * Counts exact request lines, such as "GET /ads/banner.js", over everything the server has
     * received in this test.
     */
    private int requests(String line) {
        return Collections.frequency(user.server.requests(), line);
    }

    @Test
    public void theSwitchesAndTheEngineShowWhatIsStored() {
        // A fresh install shows the stored defaults.
        Act_Setting settings = openSettings();
        assertFalse(settings.mSbWifi.isChecked());
        assertTrue(settings.mSbAdBlock.isChecked());
        assertFalse(settings.mSbSavePass.isChecked());
        assertEquals("Google", settings.mTvYinqin.getText().toString());
        // The screen is destroyed before the values are written, so the next openSettings builds a
        // new one that reads them during setup.
        screen.pause().stop().destroy();

        NetUtils.put(app(), "DOANLOAD_WIFI", true);
        NetUtils.put(app(), "AD_BLOCK", false);
        NetUtils.put(app(), "SAVE_PASSWORD", true);
        // 4 selects the engine label asserted below; the label shown above corresponds to the
        // default value 1.
        NetUtils.put(app(), "YINQIN_TYPE", 4);
        settings = openSettings();
        assertTrue(settings.mSbWifi.isChecked());
        assertFalse(settings.mSbAdBlock.isChecked());
        assertTrue(settings.mSbSavePass.isChecked());
        assertEquals("Yahoo", settings.mTvYinqin.getText().toString());
    }

    @Test
    public void wifiOnlyMakesStartedDownloadsWaitOffWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected mobile network, not Wi-Fi, so the wifi-only rule
        // applies.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Act_Setting settings = openSettings();
        // R.id.hc toggles the wifi-only switch and stores the new value.
        tap(settings.findViewById(R.id.hc));
        assertTrue(settings.mSbWifi.isChecked());
        assertTrue(NetUtils.getBoolean(app(), "DOANLOAD_WIFI", false));
        // With the switch on, a started download shows waiting text instead of its speed.
        assertEquals("Waiting for Wi-Fi", downloadRowStatus());

        tap(settings.findViewById(R.id.hc));
        assertFalse(NetUtils.getBoolean(app(), "DOANLOAD_WIFI", true));
        // Switched off again, the same row shows its speed, which ends in "/s".
        assertTrue(downloadRowStatus().endsWith("/s")); // the download's speed
    }

    /** The status text of a started download's row in the downloads list. */
    private String downloadRowStatus() {
        // A started download of 2048 bytes at a normal speed of 1024 gives the bound row a speed
        // to show.
        VideoInfo download = new VideoInfo();
        download.setFileName("clip");
        download.setType("mp4");
        download.setStartDownload(true);
        download.setAllSize(2048);
        download.setDownloadSpeedNormal(1024);
        // Built with null data; the single download is set once the list is attached.
        VideoAdapter adapter = new VideoAdapter(R.layout.adap_down_list, null);
        RecyclerView list = new RecyclerView(screen.get());
        list.setLayoutManager(new LinearLayoutManager(screen.get()));
        // The list goes into the activity's content frame so it is laid out and row 0 is bound. It
        // is removed after reading, leaving the screen's layout as it was for the next call.
        list.setAdapter(adapter);
        ((FrameLayout) screen.get().findViewById(android.R.id.content)).addView(list);
        adapter.setList(Collections.singletonList(download));
        String status = ((TextView) row(list, 0).findViewById(R.id.ri)).getText().toString();
        ((FrameLayout) screen.get().findViewById(android.R.id.content)).removeView(list);
        return status;
    }

    @Test
    public void adBlockDecidesWhetherTheBrowserLoadsAds() {
        user.startBrowser();
        // Waits until filtering is enabled and the filter snapshot is non-empty. Visiting earlier
        // could fetch the banner before any rules exist.
        await(() -> user.main.adFilterManager.enabled && !user.main.adFilterManager.snapshot.filters.isEmpty());
        user.visit("/pages/article.html");
        // With blocking on, the blocked script is never requested, while the allowed one is
        // requested once.
        assertEquals(0, requests("GET /ads/banner.js"));
        assertEquals(1, requests("GET /ads/allowed.js"));

        // R.id.gv toggles ad blocking; the stored value becomes false.
        tap(openSettings().findViewById(R.id.gv));
        assertFalse(NetUtils.getBoolean(app(), "AD_BLOCK", true));
        back();
        user.visit("/pages/article.html");
        // After going back, the next visit fetches the banner once.
        assertEquals(1, requests("GET /ads/banner.js"));

        // Toggled back on. The count stays at 1, so the third visit did not fetch the banner
        // again.
        tap(openSettings().findViewById(R.id.gv));
        back();
        user.visit("/pages/article.html");
        assertEquals(1, requests("GET /ads/banner.js"));
    }

    @Test
    public void savePasswordsIsPassedToTheShownPage() {
        user.startBrowser();
        user.visit("/pages/plain.html");
        // The page's WebView starts with saving passwords off.
        assertFalse(user.tab().webView.getSettings().getSavePassword());
        // The load count is taken before opening the settings, so a reload shows up as exactly one
        // more request.
        int loads = requests("GET /pages/plain.html");

        tap(openSettings().findViewById(R.id.h_));
        assertTrue(NetUtils.getBoolean(app(), "SAVE_PASSWORD", false));
        back();
        // Going back reloads the shown page with the new setting; this waits for that load before
        // the checks.
        PageEngine.awaitLoads(10000);
        assertTrue(user.tab().webView.getSettings().getSavePassword());
        assertEquals(loads + 1, requests("GET /pages/plain.html")); // the page is reloaded
    }

    @Test
    public void theChosenEngineIsShownAndSearchedWith() {
        user.startBrowser();
        Act_Setting settings = openSettings();
        // R.id.k7 opens the engine dialog, in which R.id.ms stays hidden here.
        tap(settings.findViewById(R.id.k7));
        assertFalse(isShown(R.id.ms)); // YouTube is offered only when the first-info data says so
        // Picks R.id.mo, then cancels, so the label and the stored value 1 stay as they were.
        tapShown(R.id.mo);
        tapShown(R.id.qn); // cancel: nothing changes
        assertEquals("Google", settings.mTvYinqin.getText().toString());
        assertEquals(1, NetUtils.getInt(app(), "YINQIN_TYPE", 0));

        tap(settings.findViewById(R.id.k7));
        // R.id.mn then R.id.re confirms: the dialog closes, the label and the stored value 2
        // update, and the tab's engine icon is built from R.drawable.jv.
        tapShown(R.id.mn);
        tapShown(R.id.re);
        assertFalse(settings.yinqinDialog.isShowing());
        assertEquals("Bing", settings.mTvYinqin.getText().toString());
        assertEquals(2, NetUtils.getInt(app(), "YINQIN_TYPE", 0));
        assertEquals(R.drawable.jv, shadowOf(user.tab().mYinqin.getDrawable()).getCreatedFromResId());

        back();
        // The search then goes to the chosen engine's query address, with the term appended.
        search("cats");
        assertEquals("https://cn.bing.com/search?q=cats", user.asked());
    }

    /** A clear row, its confirmation checked and confirmed. */
    private void confirmClear(int row, String title, String message) {
        tap(screen.get().findViewById(row));
        assertEquals(title, screen.get().clearDialog.mTvTitle.getText().toString());
        assertEquals(message, screen.get().clearDialog.mTvMsg.getText().toString());
        tapShown(R.id.re);
    }

    @Test
    public void clearCacheEmptiesTheWebCaches() throws IOException {
        Act_Setting settings = openSettings();
        // One file sits in a nested folder of the web cache and one in the external cache. Both
        // exist beforehand, so the test can see them removed.
        File inner = new File(WebConfig.getCachePath(settings), "pages/a.bin");
        File outer = new File(WebFileUtils.getExternalCachePath(settings), "b.bin");
        assertTrue(inner.getParentFile().mkdirs() && inner.createNewFile());
        assertTrue(outer.getParentFile().mkdirs() && outer.createNewFile());

        // Opening the dialog and cancelling must keep the files.
        tap(settings.findViewById(R.id.h0));
        assertEquals("Clear cache", settings.clearDialog.mTvTitle.getText().toString());
        tapShown(R.id.qn); // cancel
        assertTrue(inner.exists());

        confirmClear(R.id.h0, "Clear cache", "Are you sure you want to clear the cache?");
        awaitClearedToast();
        // Both files are removed, but the cache directory itself remains.
        assertFalse(inner.exists());
        assertFalse(outer.exists());
        assertTrue(new File(WebConfig.getCachePath(settings)).isDirectory());
    }

    /** The clearing runs in the background; its toast says it has finished. */
    private static void awaitClearedToast() {
        // Polls until the latest toast's text matches.
        await(() -> "Cleared successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * One visit inserted directly, so the test can check which clears touch the history.
     */
    private static void addVisit() {
        HistoryEneity visit = new HistoryEneity();
        visit.setTitle("Plain page");
        visit.setUrl("http://127.0.0.1/pages/plain.html");
        visit.setTime(System.currentTimeMillis());
        Base_App.getInstance().getDaoSession().getHistoryEneityDao().insert(visit);
    }

    private static HistoryEneityDao history() {
        return Base_App.getInstance().getDaoSession().getHistoryEneityDao();
    }

    @Test
    public void clearCookiesRemovesCookiesAndLeavesTheHistory() {
        addVisit();
        // A cookie for the local host, so the cookie store starts non-empty.
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");
        openSettings();
        confirmClear(R.id.h1, "Clear cookies", "Are you sure you want to clear the cookies?");
        awaitClearedToast();
        assertFalse(CookieManager.getInstance().hasCookies());
        // The history row survives the cookie clear.
        assertEquals(1, history().count());
    }

    @Test
    public void clearHistoryEmptiesTheHistoryScreenAndLeavesCookies() {
        addVisit();
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");
        openSettings();
        confirmClear(R.id.h2, "Clear history", "Are you sure you want to clear the browsing history?");
        awaitClearedToast();
        assertEquals(0, history().count());
        // The cookie survives the history clear.
        assertTrue(CookieManager.getInstance().hasCookies());

        // A history screen built after the clear shows no rows and its empty layout.
        ActivityController<Act_HistoryList> list = Robolectric.buildActivity(Act_HistoryList.class).setup();
        await(() -> true);
        assertTrue(list.get().adapter.getData().isEmpty());
        assertTrue(list.get().adapter.getEmptyLayout().isShown());
        list.pause().stop().destroy();
    }

    @Test
    public void tutorialAndMoreAppsRowsOpenThoseScreens() {
        Act_Setting settings = openSettings();
        // started() takes intents off the queue in order, so each one is read right after its own
        // tap.
        tap(settings.findViewById(R.id.h9));
        assertEquals(Act_Jiaocheng.class.getName(), started().getComponent().getClassName());
        tap(settings.findViewById(R.id.ff_moreapp));
        assertEquals(MoreApp_Activity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Takes the next started intent off the application's queue.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shareRowSharesTheStoreLink() {
        // The chooser carries a title and wraps a send intent with a subject, a description, and
        // after a blank line the store link.
        tap(openSettings().findViewById(R.id.h9_shrae));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Link", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Smart Video Downloader", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Download videos from the web with Smart Video Downloader"));
        assertTrue(text, text.endsWith("\n\nhttps://play.google.com/store/apps/details?id=com.drasavik.smartvideodownloader"));
    }

    @Test
    public void rateRowOpensTheStorePage() {
        // A view intent whose data is the store address.
        tap(openSettings().findViewById(R.id.ha));
        Intent rate = started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.drasavik.smartvideodownloader", rate.getDataString());
    }

    @Test
    public void browserRowPrefersChromeAndFallsBackToAnyBrowser() {
        // With activity checking on, a start succeeds only for registered handlers, so the taps
        // below resolve against the components added here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName chrome = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main");
        ComponentName other = new ComponentName("org.example.browser", "org.example.browser.Main");
        // An https view filter with the default category, which both browser components get.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(other, web);

        // With only the other browser registered, the intent carries no package and any handler
        // may take it.
        Act_Setting settings = openSettings();
        tap(settings.findViewById(R.id.he));
        Intent view = started();
        assertEquals("https://www.google.com/", view.getDataString());
        assertNull(view.getPackage());

        // Once the preferred package's component also handles https, the same tap targets it by
        // package name.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(chrome);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(chrome, web);
        tap(settings.findViewById(R.id.he));
        view = started();
        assertEquals("https://www.google.com/", view.getDataString());
        assertEquals("com.android.chrome", view.getPackage());
    }
}
