/*
 * Checks the more-apps screen against the list the splash screen fetches. With a reachable server,
 * the splash fills the static Act_Loading.moreAppList with three entries, none of them the app's
 * own package, and the screen shows them. With an unreachable one, the list stays empty and the
 * screen shows its empty text instead. Each test starts the splash, waits for its fetch, then
 * opens MoreApp_Activity. tearDown destroys both activities if they are still alive, closes the
 * User and resets the static list.
 */
package com.drasavik.smartvideodownloader.tutorial;

import static com.drasavik.smartvideodownloader.Touch.await;
import static com.drasavik.smartvideodownloader.Touch.idle;
import static com.drasavik.smartvideodownloader.Touch.row;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.history.User;
import com.drasavik.smartvideodownloader.ui.Act_Loading;
import com.drasavik.smartvideodownloader.ui.MoreApp_Activity;
import com.drasavik.smartvideodownloader.videostatus.Data.MoreAppList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** More apps: the list the splash screen fetched from the server, without the app itself; its store links. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private User user;
    private ActivityController<Act_Loading> splash;
    private ActivityController<MoreApp_Activity> screen;

    @Before
    public void setUp() {
        // A fresh User for each test, closed in tearDown.
        user = new User();
    }

    @After
    public void tearDown() {
        // Null covers an activity a test never built, and the isDestroyed check skips one that is
        // already gone, so pause, stop and destroy run only on a live controller.
        for (ActivityController<?> c : Arrays.asList(screen, splash)) {
            if (c != null && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        user.close();
        // The list is static and would otherwise carry one test's apps into the next.
        Act_Loading.moreAppList = new ArrayList<>();
    }

    /** The splash screen as the app starts; its fetch of the more-apps list runs against the server setting. */
    private void startApp() {
        splash = Robolectric.buildActivity(Act_Loading.class).setup();
        idle();
    }

    private MoreApp_Activity openMoreApps() {
        screen = Robolectric.buildActivity(MoreApp_Activity.class).setup();
        idle();
        return screen.get();
    }

    @Test
    public void listsTheServersAppsButNotItself() {
        startApp();
        // The fetch finishes on its own time, so the screen is opened only once the list holds all
        // three entries.
        await(() -> Act_Loading.moreAppList.size() == 3);
        MoreApp_Activity moreApps = openMoreApps();
        // With entries present, the empty text is gone and the adapter holds all three.
        assertEquals(View.GONE, moreApps.emptyTextView.getVisibility());
        assertEquals(3, moreApps.recyclerView.getAdapter().getItemCount());
        Set<String> names = new HashSet<>();
        // Rows are read by position but names are compared as a set, so the test does not depend
        // on their order; only Photo Editor's description is checked.
        for (int i = 0; i < 3; i++) {
            View row = row(moreApps.recyclerView, i);
            String name = ((TextView) row.findViewById(R.id.rv_textView)).getText().toString();
            names.add(name);
            if (name.equals("Photo Editor")) {
                assertEquals("Crop, rotate and brighten pictures.", ((TextView) row.findViewById(R.id.dec_textView)).getText().toString());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Music Player Lite", "Photo Editor", "File Manager")), names);
        // No entry carries this app's own package name.
        for (MoreAppList.DATum app : Act_Loading.moreAppList) {
            assertTrue(!app.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()));
        }
    }

    @Test
    public void aFailedFetchLeavesTheListEmpty() {
        // Starting a server and stopping it at once leaves a base URL where nothing listens, so
        // the splash's fetch cannot connect.
        StubServer gone = StubServer.start(0);
        gone.stop();
        System.setProperty("svd.server", gone.baseUrl());
        startApp();
        // There is no change to wait for, so await is only used to let 1.5 s pass for the failed
        // fetch to come back.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertTrue(Act_Loading.moreAppList.isEmpty());
        MoreApp_Activity moreApps = openMoreApps();
        // An empty list shows the empty text and hides the recycler view.
        assertEquals(View.VISIBLE, moreApps.emptyTextView.getVisibility());
        assertEquals(View.GONE, moreApps.recyclerView.getVisibility());
    }

    @Test
    public void anAppAndItsInstallButtonOpenItsStorePage() {
        startApp();
        await(() -> Act_Loading.moreAppList.size() == 3);
        MoreApp_Activity moreApps = openMoreApps();
        // The row at position 0 is matched to the list's entry at index 0.
        View row = row(moreApps.recyclerView, 0);
        String pkg = Act_Loading.moreAppList.get(0).getPackageName();
        // Tapping the row and tapping its install button each start a VIEW intent for that
        // package's store page.
        tap(row);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, store.getDataString());
        tap(row.findViewById(R.id.btn_ins));
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The back button finishes the screen.
        tap(moreApps.backButton);
        assertTrue(moreApps.isFinishing());
    }
}
