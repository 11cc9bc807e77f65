package com.drasavik.smartvideodownloader.history;

import static com.drasavik.smartvideodownloader.Touch.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.PageEngine;
import stubserver.StubServer;

/** What a user does on the history, bookmark, settings, tutorial and more-apps screens (tests only, not app code). */
public final class User {
    public StubServer server;
    public ActivityController<Act_Main> browser;
    public Act_Main main;

    /** The stand-in server, with the app's server setting pointed at it. */
    public User() {
        server = StubServer.start(0);
        System.setProperty("svd.server", server.baseUrl());
        Act_Main.toShare = null;
        Act_Main.pendingFlag = false;
        Act_Main.keepTabs = true;
    }

    public void close() {
        if (browser != null && !main.isDestroyed()) {
            browser.pause().stop().destroy();
        }
        idle();
        System.clearProperty("svd.server");
        server.stop();
        Act_Main.toShare = null;
        Act_Main.pendingFlag = false;
    }

    /** The browser as vd_start opens it, its first tab shown. */
    public Act_Main startBrowser() {
        browser = Robolectric.buildActivity(Act_Main.class, new Intent()).setup();
        main = browser.get();
        idle();
        return main;
    }

    public TabFragment tab() {
        return (TabFragment) main.tabManager.findActiveFragment(main.getSupportFragmentManager());
    }

    public String url(String path) {
        return server.baseUrl() + path;
    }

    /** Loads a page in the current tab and waits for it. */
    public void visit(String path) {
        tab().loadUrl(url(path));
        PageEngine.awaitLoads(30000);
        idle();
    }

    /** The address the current tab's page engine was last asked to load. */
    public String asked() {
        return shadowOf(tab().webView).getLastLoadedUrl();
    }

    /** The screen the app just started, brought up over the browser (which pauses and stops). */
    public <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent + ", not " + type.getSimpleName());
        }
        if (browser != null && !main.isDestroyed()) {
            browser.pause().stop();
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        idle();
        return screen;
    }

    /** A screen that has finished goes away and the browser comes back. */
    public void returnToBrowser(ActivityController<? extends Activity> screen) {
        if (!screen.get().isFinishing()) {
            throw new AssertionError(screen.get().getClass().getSimpleName() + " did not close");
        }
        screen.pause().stop().destroy();
        browser.restart().resume();
        idle();
    }
}
