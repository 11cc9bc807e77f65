package com.drasavik.smartvideodownloader.browser;

import static com.drasavik.smartvideodownloader.Touch.idle;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import host.PageEngine;
import stubserver.StubServer;

/** What a user does on the browser screen, for the tests of this folder (not app code). */
final class Phone {
    StubServer server;
    ActivityController<Act_Main> controller;
    Act_Main main;

    /** The stand-in server, with the app's server setting pointed at it. */
    Phone() {
        server = StubServer.start(0);
        System.setProperty("svd.server", server.baseUrl());
        Act_Main.toShare = null;
        Act_Main.pendingFlag = false;
        Act_Main.keepTabs = true;
    }

    void close() {
        if (controller != null && !main.isDestroyed()) {
            // A new tab loads its page 100 ms after it is made: that runs first, on the screen
            // it was made for.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(200));
            controller.pause().stop().destroy();
        }
        idle();
        System.clearProperty("svd.server");
        server.stop();
        Act_Main.toShare = null;
    }

    /** Act_Main as vd_start starts it (or with a shared/opened link), its first tab shown. */
    Act_Main start(Intent intent) {
        controller = Robolectric.buildActivity(Act_Main.class, intent).setup();
        main = controller.get();
        idle();
        return main;
    }

    Act_Main start() {
        return start(new Intent());
    }

    String url(String path) {
        return server.baseUrl() + path;
    }

    TabFragment tab() {
        return (TabFragment) main.tabManager.findActiveFragment(main.getSupportFragmentManager());
    }

    /**
     * Lets ms pass on the main looper's clock, drawing the screen each frame as a phone does
     * (MotionLayout moves only while drawn). The tests instrument MotionLayout's package, so its
     * clock is the looper's and not the real one.
     */
    void frames(long ms) {
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (long left = ms; left > 0; left -= 16) {
            decor.draw(canvas);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16));
        }
        decor.draw(canvas);
        idle();
    }

    /** Taps the address bar, types text and presses the keyboard's search key; waits for the page. */
    void type(String text) {
        TabFragment tab = tab();
        tap(tab.mInputView);
        tab.mEtView.setText(text);
        tab.mEtView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PageEngine.awaitLoads(10000);
    }

    /** The address the tab's page engine was last asked to load. */
    String asked() {
        return shadowOf(tab().webView).getLastLoadedUrl();
    }

    WebView web() {
        return tab().webView;
    }
}
