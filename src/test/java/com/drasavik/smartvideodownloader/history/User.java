package com.drasavik.smartvideodownloader.history;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.smartvideodownloader.p013ui.Act_Main;
import com.drasavik.smartvideodownloader.p013ui.TabFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; ButterKnife's debounce is reset by what the tap posts. */
    public static void tap(View view) {
        if (!view.performClick() && !(view instanceof android.widget.Checkable)) {
            throw new AssertionError("nothing answers a tap on " + view);
        }
        idle();
    }

    /** Taps the shown view with this id in the newest popup or dialog window that has one. */
    public static void tapShown(int id) {
        tap(shown(id));
    }

    public static View shown(int id) {
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (!root.isAttachedToWindow() || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            View found = find(root, id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no shown view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    /** The popup library's window root hides its content from findViewById, so the tree is walked here. */
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean isShown(int id) {
        try {
            shown(id);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Row position of a list (its item view), laying the list out first. */
    public static View row(RecyclerView list, int position) {
        if (list.getWidth() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        }
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 1600), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in a list of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    public static void tapRow(RecyclerView list, int position) {
        tap(row(list, position));
    }

    /** Runs the main looper until the condition holds (background work, e.g. the database, runs in real time). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
