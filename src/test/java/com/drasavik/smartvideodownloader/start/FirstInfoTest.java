/*
 * Checks that the splash screen posts a first-info request to a StubServer and that the app parses
 * and keeps the JSON reply, including the flags it derives from the media type. Each test writes
 * its reply into a temporary folder and starts the server on a free port. It then points the app
 * at that server through the svd.server system property before the splash is built. tearDown
 * clears that property, stops the server and resets the static more-apps list, so no test sees
 * another's state.
 */
package com.drasavik.smartvideodownloader.start;

import static com.drasavik.smartvideodownloader.Touch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.FirstInfo;
import com.drasavik.smartvideodownloader.ui.Act_Loading;
import com.drasavik.smartvideodownloader.ui.Act_Main;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.NetUtils;
import stubserver.StubServer;

/** The splash's first-info fetch from the server and what the app keeps of the reply. */
@RunWith(RobolectricTestRunner.class)
public class FirstInfoTest {
    /**
     * JUnit deletes each folder made from this rule after its test, so every test serves its own
     * reply file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The Robolectric application, cast to the app's own class, holds the parsed reply in
     * firstInfo and answers getDataDto.
     */
    private Base_App app;
    /**
     * Set by serve; tearDown stops it only when a test actually started one.
     */
    private StubServer server;

    @Before
    public void setUp() {
        app = (Base_App) RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the splash asks for nothing and goes
        // straight on.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The property is global to the JVM; clearing it keeps a later test from posting to a
        // server that is already stopped.
        System.clearProperty("svd.server");
        if (server != null) {
            server.stop();
        }
        // moreAppList is static on Act_Loading and filled by the splash, so it is reset to keep
        // one test's list out of the next.
        Act_Loading.moreAppList = new ArrayList<>();
    }

    /** The stand-in server answering first-info with this reply. */
    private void serve(String firstInfo) throws IOException {
        // The server is started on this folder: www and api are made even when empty, and the
        // reply to serve goes to api/first-info.json.
        File data = folder.newFolder();
        new File(data, "www").mkdirs();
        new File(data, "api").mkdirs();
        Files.write(new File(data, "api/first-info.json").toPath(), firstInfo.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port, and baseUrl then gives the address it got.
        server = StubServer.start(0, data);
        // The property is set only after the server is up, since the splash built next uses it for
        // its requests.
        System.setProperty("svd.server", server.baseUrl());
    }

    private void splash() {
        // setup() takes the splash through create, start and resume, which is where the first-info
        // request goes out.
        Robolectric.buildActivity(Act_Loading.class).setup();
        // Waiting for the logged POST to /Videodw/first proves the request was made before
        // anything is read from the reply.
        await(() -> server.requests().contains("POST /Videodw/first"));
    }

    @Test
    public void replyIsParsedAndKeptWithTheMediaTypeRules() throws IOException {
        // media_type 2 is sent with ad_review 0, so the 1 asserted below can only come from the
        // media type rule.
        serve("{\"data\":{\"media_type\":2,\"ad_review\":0,\"ad_reward\":5,\"mandatory_up\":1,"
                + "\"mandatory_content\":\"Please update\",\"prompt_type\":3,\"packageName\":\"com.example.newer\"}}");
        splash();
        // firstInfo is filled only once the reply has been handled, which can come after the
        // request was logged, so this is waited for separately.
        await(() -> app.firstInfo != null);
        FirstInfo.DataDTO info = app.getDataDto();
        assertEquals(2, info.getMedia_type());
        // media type 2 marks MUMA_A, which sets ad review
        assertEquals(1, info.getAd_review());
        assertTrue(NetUtils.getBoolean(app, "MUMA_A", false));
        // FIRST_LUNCH2 is also stored as true once this reply is handled.
        assertTrue(NetUtils.getBoolean(app, "FIRST_LUNCH2", false));
        assertEquals(5, info.getAd_reward());
        assertEquals(1, info.getMandatory_up());
        assertEquals(3, info.getPrompt_type());
        assertEquals("com.example.newer", info.getPackageName());

        // the browser then asks for the mandatory update, which opens the store page of the package
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        // Idling the main looper runs what the browser posted after setup, including showing the
        // update dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please update", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        // After the positive click the dialog is still showing: with mandatory_up 1 it cannot be
        // dismissed this way, while the store page is still started.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(update.isShowing());
        Intent store = shadowOf(app).getNextStartedActivity();
        // Only the end of the data is checked, so the test holds for whatever store address the
        // app puts before details?id= and the package.
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.example.newer"));
        // Finished here so the browser does not outlive the test.
        main.finish();
    }

    @Test
    public void plainReplyKeepsMediaType1WithoutAdReview() throws IOException {
        serve("{\"data\":{\"media_type\":1,\"ad_review\":0,\"mandatory_up\":0,\"packageName\":\"com.drasavik.smartvideodownloader\"}}");
        // adReviewEnabled is turned on first, to show that a media type 1 reply still leaves
        // ad_review at 0.
        app.adReviewEnabled = true;
        splash();
        await(() -> app.firstInfo != null);
        assertEquals(1, app.getDataDto().getMedia_type());
        assertEquals(0, app.getDataDto().getAd_review());
        // MUMA_A stays false for media type 1, unlike the media type 2 reply above.
        assertFalse(NetUtils.getBoolean(app, "MUMA_A", false));
    }

    @Test
    public void unreadableReplyLeavesTheDefaults() throws IOException {
        // An HTML body is not the JSON the app expects, so parsing this reply fails.
        serve("<html>maintenance</html>");
        splash();
        // the reply is read on OkHttp's thread; give its answer time to come back
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // firstInfo stays null, yet getDataDto still answers with the defaults, media type 1 and
        // ad review 0, rather than null.
        assertNull(app.firstInfo);
        assertEquals(1, app.getDataDto().getMedia_type());
        assertEquals(0, app.getDataDto().getAd_review());
    }
}
