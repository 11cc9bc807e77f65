package com.drasavik.smartvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What a user does on a screen, for the tests (not app code). */
public final class Touch {
    private Touch() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a visible view; ButterKnife's debounce is reset by what the tap posts. */
    public static void tap(View view) {
        assertEquals(view + " is visible", View.VISIBLE, view.getVisibility());
        if (!view.performClick() && !(view instanceof Checkable)) {
            throw new AssertionError("nothing answers a tap on " + view);
        }
        idle();
    }

    /** Taps the shown view with this id in the newest popup or dialog window that has one. */
    public static void tapShown(int id) {
        tap(shown(id));
    }

    public static View shown(int id) {
        View found = find(id);
        if (found == null) {
            throw new AssertionError("no shown view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
        return found;
    }

    public static boolean isShown(int id) {
        return find(id) != null;
    }

    /** The shown view with that id in the topmost window that has one (popups included), or null. */
    public static View find(int id) {
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = search(roots.get(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The popup library's window root hides its content from findViewById, so the tree is walked here. */
    private static View search(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = search(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
    public static void await(String what, long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    public static void await(BooleanSupplier condition) {
        await("the condition", 30000, condition);
    }

    /**
     * One shared storage holding WhatsApp's folder and Downloads, as on a phone; FileProvider's
     * external-path root is read again for it (its roots are cached per JVM).
     */
    public static File phoneStorage(TemporaryFolder temp) throws IOException {
        File storage = temp.newFolder("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        forgetFileProviderRoots();
        return storage;
    }

    /** No later test meets this test's storage as FileProvider's root. */
    public static void forgetFileProviderRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
