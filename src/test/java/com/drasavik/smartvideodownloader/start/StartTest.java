/*
 * Drives the app's launch under Robolectric: the application's first-run setup, the splash with
 * its storage-permission flow and server fetches, and the start screen. Each test gets a fresh
 * StubServer on a free port, made known to the app through the svd.server property. The static
 * splash state (paused, moreAppList) and AppOpenManagerNew.skipAd are reset so that no test leaks
 * into the next. The helpers answer the system permission request and advance the main looper's
 * clock to check the 5 s launch delay. They also skip started activities that have no component,
 * to find the app's own next screen.
 */
package com.drasavik.smartvideodownloader.start;

import static com.drasavik.smartvideodownloader.Touch.await;
import static com.drasavik.smartvideodownloader.Touch.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.smartvideodownloader.AppOpenManagerNew;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntity;
import com.drasavik.smartvideodownloader.ui.Act_Loading;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.vd_start;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.core.AdConfig;
import app.util.NetUtils;
import stubserver.StubServer;

/** The launch: the application, the splash with its permission flow and fetches, the start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Both storage permissions in one array, used both to grant or deny them and to build the
     * permission result in the same order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Base_App app;
    private StubServer server;

    @Before
    public void setUp() {
        app = (Base_App) RuntimeEnvironment.getApplication();
        // A fresh server per test on any free port, stopped in tearDown.
        server = StubServer.start(0);
        System.setProperty("svd.server", server.baseUrl());
        // paused is static on Act_Loading, and a paused splash holds the launch, so a value left
        // over from another test would stop this one's launch.
        Act_Loading.paused = false;
    }

    @After
    public void tearDown() {
        System.clearProperty("svd.server");
        server.stop();
        Act_Loading.paused = false;
        Act_Loading.moreAppList = new ArrayList<>();
        // skipAd is static and set by the start screen's back press, so it is cleared for later
        // tests.
        AppOpenManagerNew.skipAd = false;
    }

    private static void pass(long ms) {
        // idleFor moves the main looper's clock forward and runs what came due, so the splash's
        // delayed steps fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<Act_Loading> splash() {
        ActivityController<Act_Loading> controller = Robolectric.buildActivity(Act_Loading.class).setup();
        // Lets what setup posted run before the test looks at the splash, such as its permission
        // request.
        idle();
        return controller;
    }

    /** The system's permission dialog, answered for both storage permissions. */
    private void answer(Activity activity, boolean grant, boolean rationale) {
        // Robolectric records the permission request as an activity started for result; the assert
        // checks that the next such start is that request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        int[] results = new int[STORAGE.length];
        for (int i = 0; i < STORAGE.length; i++) {
            if (grant) {
                shadowOf(app).grantPermissions(STORAGE[i]);
            } else {
                shadowOf(app).denyPermissions(STORAGE[i]);
                // On a denial, rationale true stands for a first refusal, which gets the
                // explaining dialog; false stands for a refusal for good, which gets the settings
                // dialog.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[i], rationale);
            }
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The result is fed back the way the platform delivers a permission answer, with names and
        // results in these extras, so the splash's permission callback runs with them.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    private static String message(AlertDialog dialog) {
        // AlertDialog keeps its message text in the platform's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The splash opens vd_start 5 s after the permissions are held, and closes. */
    private void assertLaunchesAfterTheDelay(Act_Loading splash) {
        // Counted from when the permissions are held: at 4900 ms nothing has opened yet.
        pass(4900);
        assertNull(nextScreen());
        // 100 ms more reaches exactly 5000 ms, and the start screen opens.
        pass(100);
        assertEquals(vd_start.class.getName(), nextScreen());
        // The splash finishes itself once it has opened the start screen.
        assertTrue(splash.isFinishing());
    }

    /** The next screen of the app started, past the system's (permission dialogs, settings). */
    private String nextScreen() {
        Intent next;
        do {
            // Permission requests and the settings screen are started by action with no component,
            // so they are skipped until an intent naming a class comes up.
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        // Null when the app started none of its own screens.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchSeedsTheBookmarksOnceStartsTheServiceAndOpensTheStartScreen() {
        // The application seeds its bookmarks during its first onCreate, and the test expects
        // exactly these eight titles in this order.
        List<String> titles = new ArrayList<>();
        for (CollEntity bookmark : app.getDaoSession().getCollEntityDao().loadAll()) {
            titles.add(bookmark.getTitle());
        }
        assertEquals("[Dailymotion, Twitch, Tumblr, Vimeo, Twitter, Facebook, Instagram, Youtube]", titles.toString());
        // IS_ACTION_BAR is read with default true, so the false asserted here can only come from a
        // value that was actually stored.
        assertTrue(NetUtils.getBoolean(app, "FIRST_LUNCH", false));
        assertFalse(NetUtils.getBoolean(app, "IS_ACTION_BAR", true));
        // The application started the download service from its onCreate.
        assertEquals(Xiazai_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A second onCreate must not seed again: the count stays at 8.
        app.onCreate();
        assertEquals(8, app.getDaoSession().getCollEntityDao().count());

        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<Act_Loading> splash = splash();
        // The application records the splash as its current activity and counts it among the
        // started ones.
        assertSame(splash.get(), app.currentActivity);
        assertTrue(app.startedCount > 0);
        // With the permissions held before the splash started, no permission request was made.
        assertNull(shadowOf(splash.get()).getNextStartedActivityForResult());
        assertLaunchesAfterTheDelay(splash.get());
    }

    @Test
    public void pausedSplashHoldsTheLaunchUntilItResumes() {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<Act_Loading> splash = splash();
        // Paused at 3 s, then 6 s more (9 s in all) with nothing opened: a paused splash holds the
        // launch.
        pass(3000);
        splash.pause();
        pass(6000);
        assertNull(nextScreen());
        splash.resume();
        // Within 2 s of resuming, the start screen opens.
        pass(2000);
        assertEquals(vd_start.class.getName(), nextScreen());
    }

    @Test
    public void grantedOnRequestLaunches() {
        Act_Loading splash = splash().get();
        answer(splash, true, false);
        // Granting on request shows this toast before the usual 5 s delay runs.
        assertEquals("Permission granted successfully", ShadowToast.getTextOfLatestToast());
        assertLaunchesAfterTheDelay(splash);
    }

    @Test
    public void deniedOnceExplainsAndAsksAgain() {
        Act_Loading splash = splash().get();
        // Denied with rationale: the splash explains itself in a dialog.
        answer(splash, false, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Give permission to access storage audio file", message(dialog));
        // The positive button closes the dialog and sends the request again, answered below with a
        // grant.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        answer(splash, true, false);
        assertLaunchesAfterTheDelay(splash);
    }

    @Test
    public void deniedForGoodSendsToTheSettingsAndLaunchesOnReturn() {
        Act_Loading splash = splash().get();
        // Denied without rationale: the dialog points to the app settings instead.
        answer(splash, false, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This app require permission to use awesome feature. Grant them in app settings.", message(dialog));
        // The positive button opens this package's app details settings with request code 101.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertEquals(101, settings.requestCode);

        // back from the settings still without the permissions: asked again
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Runs the splash's handling of the returned result, which asks for the permissions again.
        idle();
        answer(splash, true, false);
        assertLaunchesAfterTheDelay(splash);
    }

    @Test
    public void deniedForGoodAndCancelledClosesTheApp() {
        Act_Loading splash = splash().get();
        answer(splash, false, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button finishes the splash; even after 6 s, past the 5 s delay, nothing of
        // the app is opened.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        pass(6000);
        assertNull(nextScreen());
    }

    @Test
    public void remoteConfigFailureKeepsTheAdDefaultsAndMoreAppsFillTheList() {
        // The ad ids are kept before the splash runs so the test can show they come out of it
        // unchanged.
        String banner = AdConfig.bannerAdPath;
        String appOpen = AdConfig.appOpenAdPath;
        String inter = AdConfig.interstitialAdPath;
        String fbNative = AdConfig.carouselAppInstallId;
        shadowOf(app).grantPermissions(STORAGE);
        Act_Loading splash = splash().get();
        // The more-apps list reaching three entries is the sign that the splash's fetches have
        // come back.
        await(() -> Act_Loading.moreAppList.size() == 3);
        assertFalse(splash.hasStarted);
        assertEquals(banner, AdConfig.bannerAdPath);
        assertEquals(appOpen, AdConfig.appOpenAdPath);
        assertEquals(inter, AdConfig.interstitialAdPath);
        assertEquals(fbNative, AdConfig.carouselAppInstallId);
        List<String> names = new ArrayList<>();
        // moreAppList is walked as Object and each entry is cast to DATum to read its name.
        for (Object entry : Act_Loading.moreAppList) {
            names.add(((com.drasavik.smartvideodownloader.videostatus.Data.MoreAppList.DATum) entry).getName());
        }
        assertEquals("[Music Player Lite, Photo Editor, File Manager]", names.toString());
        // The list came from a POST to /console/api/api.php on the server.
        assertTrue(server.requests().contains("POST /console/api/api.php"));
    }

    @Test
    public void startScreenShowsTheBannerOpensTheBrowserAndBackClosesTheApp() {
        // On setup the start screen puts exactly one AdView into its banner container and leaves
        // skipAd off.
        vd_start start = Robolectric.buildActivity(vd_start.class).setup().get();
        idle();
        LinearLayout banner = start.findViewById(R.id.ll_banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertFalse(AppOpenManagerNew.skipAd);

        // Start opens the browser, Act_Main, and finishes the start screen.
        start.findViewById(R.id.start).performClick();
        idle();
        assertEquals(Act_Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Back on a fresh start screen finishes it and sets skipAd, which tearDown clears for
        // later tests.
        vd_start again = Robolectric.buildActivity(vd_start.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertTrue(AppOpenManagerNew.skipAd);
    }
}
