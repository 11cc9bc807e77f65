package com.drasavik.smartvideodownloader.downloads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the download tests share: the phone's set-up, waiting, and finding views in popups. */
final class Phone {
    private Phone() {
    }

    /**
     * Storage permission granted, free space reported (OkDownload checks it), and the download
     * service created and handed to whoever binds it, as the system would.
     */
    static Xiazai_Service startService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(new File("/"), 1000000, 1000000, 1000000);
        Xiazai_Service service = Robolectric.setupService(Xiazai_Service.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Xiazai_Service.class), service.onBind(null));
        return service;
    }

    /** Runs the main looper until the condition holds (real time passes for background work). */
    static void await(String what, long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and lets the click (and ButterKnife's debounce reset) run. */
    static void tap(View view) {
        assertTrue(view + " is shown", view.isShown());
        view.performClick();
        idle();
    }

    /** The shown view with that id in the topmost window that has one (popups included). */
    static View find(int id) {
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> roots = new ArrayList<>(all);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = search(roots.get(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A walk of the children (BasePopup's window proxy answers no findViewById for its popup). */
    static View search(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Downloads/<app name>/<name>.mp4, where finished downloads are published. */
    static File published(String name) {
        return new File(appFolder(), name + ".mp4");
    }

    static File appFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /** A file the stand-in server serves from its www folder. */
    static File served(String path) {
        return new File(new File(StubServer.defaultDataFolder(), "www"), path);
    }
}
