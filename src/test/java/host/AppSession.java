/*
 * Runs the app under Robolectric as an interactive session: one JUnit test reads a user action per
 * line from standard input, performs it, lets the main looper settle and prints what the
 * foreground screen shows. A list of Screen records mirrors the back stack, and launch, finish,
 * pause, stop and bringBack move each ActivityController through its lifecycle. transitions turns
 * the activity starts, finishes, permission requests and service starts that Robolectric recorded
 * into those calls. windows and reachable give the foreground activity's own window plus its
 * dialogs and popups, which the actions and print search.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app as a phone runs it, driven by a user's actions read from standard input (see Start, which
 * starts the stand-in server first). Robolectric creates the manifest's Application; the LAUNCHER
 * activity is launched; every activity the foreground one starts is launched in turn (one outside
 * the app is shown as "(outside the app: ...)" until back); each service it starts is created (its
 * binder is then what bindService gives). The phone's shared storage is one mounted folder with free
 * space, holding Download/ and the files of the data folder's device/ (WhatsApp statuses; WhatsApp
 * is installed). Its media engine (MediaEngine) plays every local video file. Windows are drawn as
 * time passes, as a screen does. Actions, one a line:
 * <pre>
 * tap ID [N]      performClick on the (N-th, from 1) shown view with that id name (or the nearest one
 *                 around it that takes clicks) in the foreground activity, its dialogs and popups (a
 *                 NavigationView menu item too); a dialog or popup keeps taps from the windows behind
 * press TEXT      performClick on the shown view that shows TEXT (or the one around it that takes clicks)
 * type ID TEXT    set the text of that EditText, then the IME action (as the keyboard's action key)
 * swipe ID DIR [N] a finger on the (N-th) view with that id moved half the screen left, right, up or down
 * back            the back key: to the topmost dialog or popup, else the activity's onBackPressed
 * wait MS         lets MS milliseconds pass on the main looper (and as much real time for background work)
 * view URL        another app opens URL (ACTION_VIEW) with the app; send TEXT: shares text/plain to it
 * shot NAME       writes target/shots/NAME.png (the foreground window with its dialogs)
 * deny            answers the pending permission request "deny" (any other action first answers "allow")
 * </pre>
 * After each action (and a MotionLayout transition it started, played to its end) it prints the
 * foreground activity and the texts its shown views show (not those covered by an opaque view). The end of
 * standard input closes the app. Its name does not end in Test, so surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageEngine.class, MediaEngine.class}, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppSession {
    // Granularity of a wait: real time and looper time advance together in slices of at most this
    // many milliseconds, with a frame drawn after each slice.
    private static final long STEP_MS = 20;

    /** One activity of the back stack, or a screen outside the app (activity null). */
    static class Screen {
        /**
         * Drives the activity's lifecycle; null for a screen outside the app, like activity.
         */
        ActivityController<? extends Activity> controller;
        Activity activity;
        /**
         * The intent the screen was launched with; it is also the intent handed back with a result
         * to the requester.
         */
        Intent intent;
        /**
         * -1 means no result is expected; any value of 0 or more sends the screen's result (or
         * RESULT_CANCELED for an outside screen) to requester when it goes away.
         */
        int requestCode = -1;
        Screen requester;
        /**
         * Tracked here rather than read from the activity, so pause only pauses a resumed screen
         * and stop only stops a paused one.
         */
        boolean resumed;
        /**
         * The describe text of the intent, set only when the launch resolved to no activity of
         * this app.
         */
        String outside;
    }

    // The back stack, bottom first; the last element is the foreground screen that every action
    // addresses.
    private final List<Screen> stack = new ArrayList<>();
    // Per permission, how many times in a row the user denied it; an allow removes the entry, so
    // the count starts again at 1.
    private final Map<String, Integer> denials = new HashMap<>();
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    // The permission request waiting for the user, and the activity that made it; both are null
    // when nothing is pending.
    private ShadowActivity.IntentForResult pending;
    private Activity pendingActivity;
    // One controller per service class name, in creation order, so a service is created once
    // however often it is started and close destroys them in that order.
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    // Start ids handed to onStartCommand, counted across all services of the session: 1, 2, 3 and
    // so on.
    private int startId;
    // How many toasts were already reported, so print reports only a toast shown since the last
    // line.
    private int toastsSeen;
    private Application app;
    private final StringBuilder notes = new StringBuilder();
    // Reused by every draw so a frame does not allocate a new screen-sized bitmap.
    private Bitmap frame;

    @Test
    public void session() throws IOException {
        // The order matters: storage, the media engine, the device files and the installed
        // WhatsApp package are all in place before the first activity or service runs.
        app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // setPackage limits the query to the app's own activities; the first match is the one
        // launched.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest names no LAUNCHER activity");
        }
        // The launcher intent carries an explicit class so launch does not have to resolve it
        // again.
        main.setClassName(pkg, launchers.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        phoneStorage();
        MediaEngine.install();
        // Copies into the external storage root that phoneStorage just set, so it has to come
        // after it.
        placeDeviceFiles(new File(StubServer.defaultDataFolder(), "device"), Environment.getExternalStorageDirectory());
        // the phone whose storage holds WhatsApp's statuses has WhatsApp installed
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // Creates any service the Application already started in its onCreate before the first
        // activity appears.
        services();
        // Request code -1 and no requester: the launcher screen expects no result and delivers
        // none.
        launch(main, -1, null);
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Each non-blank line that is not a "#" comment is echoed with "> ", performed, settled
        // and followed by exactly one printed state line.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            act(line);
            settle();
            print();
        }
        close();
    }

    /**
     * Shared storage as on a phone: one mounted folder holding the public folders (Download/...) and
     * the apps' external files, so FileProvider's external-path "." covers Downloads/<app name>; and
     * free space on it (Robolectric's StatFs reports none, which OkDownload refuses).
     */
    private static void phoneStorage() {
        // The parent of the public Downloads folder becomes the storage root, so Download/ sits
        // directly under it as on a device.
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's registerStats takes a block count and free and available block counts:
        // half of the blocks are reported free and available.
        ShadowStatFs.registerStats(new File("/"), 4_000_000, 2_000_000, 2_000_000);
    }

    /** The phone's shared storage holds what the data folder's device/ holds (e.g. WhatsApp's statuses). */
    private static void placeDeviceFiles(File from, File to) throws IOException {
        // listFiles gives null for a missing folder, so a data folder without device/ places
        // nothing; the recursion stops the same way at each level.
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                placeDeviceFiles(file, target);
            } else {
                // A file already in storage with the same name is overwritten.
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---- actions

    private void act(String line) throws IOException {
        // At most three parts: verb, first argument, and everything after it, e.g. "swipe list
        // left 2" gives swipe, list and "left 2".
        String[] words = line.split("\\s+", 3);
        String verb = words[0];
        // deny must see the pending request, so it is handled before the default allow below
        // answers it.
        if (verb.equals("deny")) {
            if (!answerPermission(false)) {
                note("no permission request is pending");
            }
            return;
        }
        // Any action other than deny first lets a pending request through, as a user who moves on
        // would tap allow.
        answerPermission(true);
        Screen top = top();
        switch (verb) {
            case "wait":
                if (words.length < 2 || !words[1].matches("\\d+")) {
                    note("usage: wait MS");
                    return;
                }
                waitFor(Long.parseLong(words[1]));
                return;
            case "back":
                back();
                return;
            case "tap":
                if (words.length < 2) {
                    note("usage: tap ID [N]");
                    return;
                }
                if (top == null || top.activity == null) {
                    note("nothing of the app is shown");
                    return;
                }
                // A third word that is not a number is ignored and the first view is tapped.
                tap(words[1], words.length > 2 && words[2].matches("\\d+") ? Integer.parseInt(words[2]) : 1);
                return;
            case "type":
                if (words.length < 2) {
                    note("usage: type ID TEXT");
                    return;
                }
                if (top == null || top.activity == null) {
                    note("nothing of the app is shown");
                    return;
                }
                type(words[1], words.length > 2 ? words[2] : "");
                return;
            case "press":
                if (words.length < 2 || top == null || top.activity == null) {
                    note(words.length < 2 ? "usage: press TEXT" : "nothing of the app is shown");
                    return;
                }
                // The whole rest of the line is the text, so a label with spaces such as "Sign in"
                // stays one argument.
                press(line.substring(verb.length()).trim());
                return;
            case "swipe":
                // The third part holds the direction and an optional count, e.g. "up 3"; anything
                // else is rejected before the view is looked up.
                if (words.length < 3 || !words[2].matches("(left|right|up|down)(\\s+\\d+)?")) {
                    note("usage: swipe ID left|right|up|down [N]");
                    return;
                }
                if (top == null || top.activity == null) {
                    note("nothing of the app is shown");
                    return;
                }
                String[] how = words[2].split("\\s+");
                swipe(words[1], how[0], how.length > 1 ? Integer.parseInt(how[1]) : 1);
                return;
            case "view":
            case "send":
                if (words.length < 2) {
                    note("usage: " + verb + " " + (verb.equals("view") ? "URL" : "TEXT"));
                    return;
                }
                fromAnotherApp(verb, line.substring(verb.length()).trim());
                return;
            case "shot":
                if (words.length < 2) {
                    note("usage: shot NAME");
                    return;
                }
                shot(words[1]);
                return;
            default:
                note("unknown action " + verb + " (tap ID [N], press TEXT, type ID TEXT, swipe ID DIRECTION [N], back, wait MS,"
                        + " view URL, send TEXT, shot NAME, deny)");
        }
    }

    private void tap(String name, int nth) {
        // idOf gives 0 when neither the app nor the platform defines the name.
        int id = idOf(name);
        if (id == 0) {
            note("no id named " + name);
            return;
        }
        List<View> roots = reachable();
        List<View> found = shownWithId(id);
        // Views found in the reachable windows come first; nth counts from 1, so "tap item 2"
        // takes the second found view.
        if (found.size() >= nth) {
            click(found.get(nth - 1), name);
            return;
        }
        // Next, from the topmost reachable window down, a shown NavigationView whose menu has the
        // id gets the item selected as if its row were tapped.
        for (int i = roots.size() - 1; i >= 0; i--) {
            NavigationView nav = findNavigation(roots.get(i));
            if (nav != null && nav.getMenu().findItem(id) != null) {
                nav.getMenu().performIdentifierAction(id, 0);
                return;
            }
        }
        Menu options = shadowOf(top().activity).getOptionsMenu();
        // The options menu is only reachable when the reachable windows start at the activity's
        // own window, i.e. no touch-modal dialog or popup is open.
        boolean front = roots.get(0) == top().activity.getWindow().getDecorView();
        if (front && options != null && options.findItem(id) != null) {
            top().activity.onOptionsItemSelected(options.findItem(id));
            return;
        }
        List<View> behind = new ArrayList<>();
        List<View> all = windows();
        // Windows left out of reachable are the lower ones of windows(), so the views found there
        // are exactly those a dialog or popup hides.
        for (View root : all.subList(0, Math.max(0, all.size() - roots.size()))) {
            collect(root, id, behind);
        }
        // The note separates three cases: the view exists but is blocked, it is not shown at all,
        // or fewer than N of it are shown.
        note(!behind.isEmpty() ? name + " is behind a dialog or popup"
                : found.isEmpty() ? "no shown view " + name : "only " + found.size() + " shown views " + name);
    }

    /** The shown views with that id in the windows a tap reaches, topmost window first (none for id 0). */
    private List<View> shownWithId(int id) {
        List<View> found = new ArrayList<>();
        List<View> roots = reachable();
        // Collects from the topmost window down, so index 0 is the view in the highest window; id
        // 0 skips the loop and yields an empty list.
        for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
            collect(roots.get(i), id, found);
        }
        return found;
    }

    private void click(View view, String name) {
        if (!view.isEnabled()) {
            note(name + " is disabled");
            return;
        }
        // the touch goes to the view, or to the nearest one around it that takes clicks
        View target = view;
        // Climbing stops at a clickable view, one with a click listener, the window's root, or a
        // direct child of an AdapterView, whose rows are clicked through itemClick instead.
        while (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        // performClick returns false when the target has no click listener; the original view then
        // tries the item click of a list that holds it.
        if (!target.performClick()) {
            itemClick(view);
        }
    }

    /** A tap on the shown view that shows TEXT (a tab's title, a button's word), topmost window first. */
    private void press(String text) {
        List<View> roots = reachable();
        // Searches windows from the topmost reachable one down and takes the first match in
        // depth-first order of each window's views.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = showing(roots.get(i), text);
            if (view != null) {
                click(view, "\"" + text + "\"");
                return;
            }
        }
        note("no shown view shows \"" + text + "\"");
    }

    private static View showing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The comparison collapses runs of whitespace and ignores case, so a two-line label
        // "Sign\nIN" matches "sign in".
        if (view instanceof TextView && shown(view)
                && ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = showing(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A finger put on the middle of the (N-th) shown view with that id, moved half the screen's width
     * or height in that direction over about 200 ms and lifted (touch events through its window, as
     * frames pass).
     */
    private void swipe(String name, String direction, int nth) {
        List<View> found = shownWithId(idOf(name));
        if (found.size() < nth) {
            note(found.isEmpty() ? "no shown view " + name : "only " + found.size() + " shown views " + name);
            return;
        }
        View view = found.get(nth - 1);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The finger starts at the view's centre, in the window's coordinates, which is also what
        // the touch events dispatched to the window use.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // Half the window's size: on this 720×1280 px screen a left swipe moves x by -360 and an
        // up swipe moves y by -640.
        float dx = direction.equals("left") ? -0.5f * window.getWidth() : direction.equals("right") ? 0.5f * window.getWidth() : 0;
        float dy = direction.equals("up") ? -0.5f * window.getHeight() : direction.equals("down") ? 0.5f * window.getHeight() : 0;
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twelve moves 16 ms apart take about 192 ms from down to up.
        int moves = 12;
        for (int i = 1; i <= moves; i++) {
            main.idleFor(Duration.ofMillis(16));
            // slowly at first, as a finger starts, so the move begins over the view it was put on
            float part = (float) (i * i) / (moves * moves);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * part, y + dy * part, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // About 400 ms of frames after the finger lifts, so a fling or a settling pager has drawn
        // frames to animate with.
        for (int i = 0; i < 25; i++) {
            main.idleFor(Duration.ofMillis(16));
            draw();
        }
    }

    /** Another app hands the app a link: VIEW with the URL, or SEND of text/plain, as the system delivers it. */
    private void fromAnotherApp(String verb, String value) {
        Intent intent = verb.equals("view") ? new Intent(Intent.ACTION_VIEW, Uri.parse(value))
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, value);
        // CATEGORY_DEFAULT is added as the system does for implicit activity starts, and
        // setPackage keeps resolution to the app itself.
        intent.addCategory(Intent.CATEGORY_DEFAULT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(app.getPackageName());
        if (app.getPackageManager().resolveActivity(intent, 0) == null) {
            note("the app takes no " + intent.getAction() + " of that");
            return;
        }
        // The current top screen becomes the requester only for bookkeeping: with request code -1
        // no result is sent back.
        launch(intent, -1, top());
    }

    /** A row of a ListView/GridView: its item click, as a tap on it gives. */
    private static void itemClick(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // position is found for the direct child of the list that contains the tapped
                // view, not for the tapped view itself.
                int position = list.getPositionForView(child);
                // A child the adapter does not know about, such as a header, gets no item click.
                if (position != AdapterView.INVALID_POSITION) {
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            child = (View) parent;
            parent = parent.getParent();
        }
    }

    private void type(String name, String text) {
        List<View> found = shownWithId(idOf(name));
        // Only the first shown view with the id is used; it must be a TextView for text to be set.
        if (found.isEmpty() || !(found.get(0) instanceof TextView)) {
            note("no shown text field " + name);
            return;
        }
        TextView field = (TextView) found.get(0);
        field.requestFocus();
        field.setText(text);
        if (field instanceof EditText) {
            ((EditText) field).setSelection(field.getText().length());
        }
        // The masked action is what the field's imeOptions ask for; unspecified falls back to
        // DONE, so the listener always sees a concrete action.
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
    }

    private void back() {
        Screen top = top();
        if (top == null) {
            note("the app is closed");
            return;
        }
        // Leaving an outside screen: it is popped, its requester gets RESULT_CANCELED if it asked
        // for a result, and the screen below comes back.
        if (top.activity == null) {
            stack.remove(top);
            Screen below = top();
            if (below != null && top.requestCode >= 0 && below.activity != null) {
                shadowOf(below.activity).receiveResult(top.intent, Activity.RESULT_CANCELED, null);
            }
            if (below != null) {
                bringBack(below);
            }
            return;
        }
        List<View> roots = windows();
        // The last window is the topmost; when it is a dialog or popup the key goes to it, as a
        // phone routes back to the focused window, and the activity sees nothing.
        View window = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        if (window != null && window != top.activity.getWindow().getDecorView()) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        top.activity.onBackPressed();
    }

    private void waitFor(long ms) {
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        // Each slice sleeps for real (so background threads make progress), then advances looper
        // time by the same amount, e.g. 50 ms goes as 20, 20 and 10.
        for (long left = ms; left > 0; left -= STEP_MS) {
            long step = Math.min(left, STEP_MS);
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so callers can see it, and the rest of the wait
                // is skipped.
                Thread.currentThread().interrupt();
                return;
            }
            main.idleFor(Duration.ofMillis(step));
            draw();
            // Starts, finishes and service starts made during the wait are followed slice by slice
            // rather than only at the end.
            transitions();
        }
    }

    /**
     * The screen draws its windows, as a phone does each frame (MotionLayout, for one, moves its
     * transition only when it draws). The picture itself goes nowhere.
     */
    private void draw() {
        if (frame == null) {
            // the whole screen: a view outside the picture is not drawn, and its scrolling would stop
            frame = Bitmap.createBitmap(app.getResources().getDisplayMetrics().widthPixels,
                    app.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frame);
        for (View root : windows()) {
            // A window not yet laid out has zero size and is skipped.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(canvas);
            }
        }
    }

    private void shot(String name) throws IOException {
        Screen top = top();
        if (top == null || top.activity == null) {
            note("nothing of the app is shown");
            return;
        }
        View decor = top.activity.getWindow().getDecorView();
        // Before the first layout the decor has no size, so the display's size is used instead.
        int width = decor.getWidth() > 0 ? decor.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getHeight() > 0 ? decor.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White stands in for the space behind the windows, so transparent parts of the picture
        // are not black.
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            canvas.save();
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                // A dimming window darkens everything drawn so far: a dimAmount of 0.6 paints
                // black at alpha 153.
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
                }
                Rect frame = new Rect();
                // Gravity 0 is treated as top-left, where the window manager would place a window
                // without gravity.
                int gravity = lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity;
                // Places the window inside the screen rectangle as its gravity and x/y offsets
                // say: a centred 600×400 dialog on a 720×1280 screen gets left 60, top 440.
                Gravity.apply(gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), lp.x, lp.y, frame);
                canvas.translate(frame.left, frame.top);
            }
            root.draw(canvas);
            canvas.restore();
        }
        // The system property svd.shots can choose another folder; characters outside letters,
        // digits, '_', '.' and '-' become '_', e.g. "home page" writes home_page.png.
        File file = new File(System.getProperty("svd.shots", "target/shots"), name.replaceAll("[^A-Za-z0-9_.-]", "_") + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        note("wrote " + file.getPath());
    }

    // ---- permissions: the app's request is pending until the next action answers it

    /** Answers the pending request as a user would (allow or deny); false if none is pending. */
    private boolean answerPermission(boolean allow) {
        if (pending == null) {
            return false;
        }
        ShadowActivity.IntentForResult request = pending;
        Activity activity = pendingActivity;
        // The request is taken and cleared before the result is delivered, so it is answered once
        // even if the app asks again in response.
        pending = null;
        pendingActivity = null;
        String[] permissions = request.intent.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (allow) {
                // Each permission is decided in the shadow application too, so a later
                // checkSelfPermission agrees with the answer.
                shadowOf(app).grantPermissions(permission);
                denials.remove(permission);
                results[i] = PackageManager.PERMISSION_GRANTED;
            } else {
                shadowOf(app).denyPermissions(permission);
                // E.g. a first deny gives count 1 and the rationale flag true; a second deny gives
                // count 2 and false, and permissionRequest then denies without asking.
                int count = denials.containsKey(permission) ? denials.get(permission) + 1 : 1;
                denials.put(permission, count);
                // the first denial lets the app explain; the second one is "don't ask again"
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, count == 1);
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        // A request whose activity is already destroyed still changes the permission state but no
        // result is delivered.
        if (!activity.isDestroyed()) {
            Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                    .putExtra(PERMISSION_NAMES, permissions)
                    .putExtra(PERMISSION_RESULTS, results);
            // Delivered as the result of the request's own intent, which is how an activity's
            // onRequestPermissionsResult is reached.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        }
        return true;
    }

    /** A permission request of the app: the system asks the user, unless every permission is already decided. */
    private void permissionRequest(ShadowActivity.IntentForResult request, Activity activity) {
        // Recorded as pending before deciding, because answerPermission works only on the pending
        // request.
        pending = request;
        pendingActivity = activity;
        String[] permissions = request.intent.getStringArrayExtra(PERMISSION_NAMES);
        boolean ask = false;
        boolean allGranted = true;
        for (String permission : permissions) {
            boolean granted = app.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            allGranted &= granted;
            // A permission is worth asking about only while it is ungranted and denied fewer than
            // two times.
            ask |= !granted && (!denials.containsKey(permission) || denials.get(permission) < 2);
        }
        // Every permission already granted: answered at once with no note; all ungranted ones
        // denied twice: denied at once; otherwise the user is told.
        if (allGranted) {
            answerPermission(true);
        } else if (!ask) {
            answerPermission(false);
        } else {
            note("the app asks for " + String.join(", ", permissions) + ": the next action allows (or 'deny' denies)");
        }
    }

    // ---- activities

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Runs what is due on the main looper and follows the app's activity starts and finishes; a
     * MotionLayout transition that an action started plays to its end (frames of 16 ms pass).
     */
    private void settle() {
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        int frames = 0;
        // Up to 100 rounds without animation, and each animation frame adds one more round, so a
        // session settle runs at most 300 rounds.
        for (int round = 0; round < 100 + frames; round++) {
            // The looper is idled both before and after drawing because a draw can post new work,
            // such as a layout or a transition step.
            main.idle();
            draw();
            main.idle();
            boolean changed = transitions();
            // Pages loading in the background are waited for up to 10 seconds and count as a
            // change, so their callbacks run in the next round.
            if (PageEngine.loadsInFlight() > 0) {
                PageEngine.awaitLoads(10000);
                changed = true;
            }
            // Only when nothing else changed does time advance by one 16 ms frame for a
            // MotionLayout between states; at most 200 such frames play per settle.
            if (!changed && frames < 200 && moving()) {
                main.idleFor(Duration.ofMillis(16));
                frames++;
                changed = true;
            }
            // A round with no start, finish, service, page load or animation frame means the app
            // is idle.
            if (!changed) {
                return;
            }
        }
    }

    /** Whether a shown MotionLayout is between its states. */
    private boolean moving() {
        for (View root : windows()) {
            if (moving(root)) {
                return true;
            }
        }
        return false;
    }

    private static boolean moving(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof MotionLayout && view.isAttachedToWindow()) {
            MotionLayout motion = (MotionLayout) view;
            // A MotionLayout counts as moving while its progress differs from the target position,
            // e.g. 0.4 on its way to 1.
            if (motion.getProgress() != motion.getTargetPosition()) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (moving(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean transitions() {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        // The queue is drained fully first, so launches done below cannot mix with starts still
        // waiting in it.
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            started.add(next);
        }
        shadowOf(app).clearNextStartedActivities();
        // Reversed before launching, so each start stacks on the screen the previous one produced
        // in the list's new order.
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult start : started) {
            Screen top = top();
            // A permission request is taken as a user prompt only when an app activity is in
            // front; otherwise it is launched like any other intent and shows as outside the app.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(start.intent.getAction()) && top != null && top.activity != null) {
                permissionRequest(start, top.activity);
            } else {
                launch(start.intent, start.requestCode, top);
            }
            changed = true;
        }
        changed |= services();
        // Scanned from the top down, so finishing several screens at once removes the higher ones
        // first.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.activity != null && screen.activity.isFinishing()) {
                finish(screen);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Creates each service of the app that was started (once) and delivers the start; its binder is
     * then what bindService gives for it, as on a phone. (A service bound before it was ever started
     * is not created: the app starts its download service first.)
     */
    private boolean services() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            changed = true;
            ComponentName component = intent.getComponent();
            // An intent with only a package is resolved against the manifest; an intent naming
            // another package, or that resolves to nothing, is not created.
            if (component == null && app.getPackageName().equals(intent.getPackage())) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                component = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                note("service outside the app: " + describe(intent));
                continue;
            }
            ServiceController<? extends Service> service = services.get(component.getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("no service class " + component.getClassName(), e);
                }
                services.put(component.getClassName(), service);
                // onBind is called once, at creation; the binder is registered for an intent
                // carrying just the component, which is what later bindService calls are matched
                // against.
                IBinder binder = service.get().onBind(intent);
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component, binder);
                }
            }
            // Every start, including the first, reaches onStartCommand with the delivered intent
            // and flags 0.
            service.withIntent(intent).startCommand(0, ++startId);
        }
        return changed;
    }

    private void launch(Intent intent, int requestCode, Screen requester) {
        String pkg = app.getPackageName();
        ComponentName component = intent.getComponent();
        if (component == null && pkg.equals(intent.getPackage())) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requestCode = requestCode;
        screen.requester = requester;
        // An intent that resolves to no activity of the app becomes an outside screen: the
        // requester is paused, the screen pushed, and the requester stopped, as when another app
        // comes to the front.
        if (component == null || !component.getPackageName().equals(pkg)) {
            screen.outside = describe(intent);
            pause(requester);
            stack.add(screen);
            stop(requester);
            return;
        }
        // An activity missing from the manifest is launched as standard, after a note.
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            note("not in the manifest: " + component.getClassName());
        }
        int flags = intent.getFlags();
        // CLEAR_TASK only takes effect together with NEW_TASK; the old activities are only marked
        // finishing here and are removed by the next transitions pass.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Screen old : new ArrayList<>(stack)) {
                if (old.activity != null) {
                    old.activity.finish();
                }
            }
        }
        Screen existing = null;
        // The last matching screen wins, i.e. the highest instance of that class still alive.
        for (Screen s : stack) {
            if (s.activity != null && !s.activity.isFinishing() && s.activity.getClass().getName().equals(component.getClassName())) {
                existing = s;
            }
        }
        boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        // Reused for singleTask, singleInstance or CLEAR_TOP wherever it is, and for singleTop
        // only when it is already on top; otherwise a new instance is created.
        if (existing != null && (clearTop || (singleTop && existing == top()))) {
            // All screens above are marked finishing before any is removed, so finish does not
            // bring back and resume an intermediate one that is about to go too.
            for (int i = stack.size() - 1; stack.get(i) != existing; i--) {
                Screen above = stack.get(i);
                if (above.activity != null) {
                    above.activity.finish();
                }
            }
            for (int i = stack.size() - 1; stack.get(i) != existing; i--) {
                finish(stack.get(i));
            }
            // onNewIntent arrives with the activity paused, as on a device; bringBack then resumes
            // it.
            pause(existing);
            existing.controller.newIntent(intent);
            bringBack(existing);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + component.getClassName(), e);
        }
        // Android order: the old top is paused, the new one created and resumed, then the old one
        // stopped.
        Screen below = top();
        pause(below);
        intent.setComponent(component);
        screen.controller = Robolectric.buildActivity(type, intent);
        screen.activity = screen.controller.get();
        // Pushed before setup so it is already the top screen while its lifecycle runs.
        stack.add(screen);
        // setup runs create, start, post-create, resume and visible in one go, so the screen
        // counts as resumed right after.
        screen.controller.setup();
        screen.resumed = true;
        stop(below);
    }

    private void finish(Screen screen) {
        // Captured before removal: only a screen that was in front hands the front to the one
        // below.
        boolean wasTop = screen == top();
        pause(screen);
        stack.remove(screen);
        Screen requester = screen.requester;
        if (screen.requestCode >= 0 && requester != null && requester.activity != null && !requester.activity.isDestroyed()) {
            ShadowActivity shadow = shadowOf(screen.activity);
            // The requester receives whatever the finished activity set with setResult, with the
            // request's own intent.
            shadowOf(requester.activity).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        Screen below = top();
        // A screen below that is itself finishing is not resumed; transitions removes it next.
        if (wasTop && below != null && below.activity != null && !below.activity.isFinishing()) {
            bringBack(below);
        }
        // The isDestroyed check prevents a second stop and destroy of an activity whose controller
        // already went through them.
        if (!screen.activity.isDestroyed()) {
            screen.controller.stop();
            screen.controller.destroy();
        }
    }

    private void pause(Screen screen) {
        if (screen != null && screen.activity != null && screen.resumed) {
            screen.controller.pause();
            screen.resumed = false;
        }
    }

    private void stop(Screen screen) {
        if (screen != null && screen.activity != null && !screen.resumed && !screen.activity.isFinishing()) {
            // State is saved into a fresh Bundle before onStop, as Android does for an activity
            // leaving the foreground.
            screen.controller.saveInstanceState(new android.os.Bundle()).stop();
        }
    }

    /** The screen comes to the front again: restart if it was stopped, then resume. */
    private void bringBack(Screen screen) {
        if (screen.activity == null || screen.resumed) {
            return;
        }
        // Activity's mStopped field is read reflectively to pick between restart-then-resume and a
        // plain resume of a paused screen.
        if (ReflectionHelpers.<Boolean>getField(screen.activity, "mStopped")) {
            screen.controller.restart();
        }
        // topActivityResumed(true) marks it as the top resumed activity, the last step a screen
        // coming to the front receives.
        screen.controller.resume().postResume().topActivityResumed(true);
        screen.resumed = true;
    }

    private void close() {
        // Top to bottom, each live activity is finished, paused, stopped and destroyed; outside
        // screens have nothing to close.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.activity != null && !screen.activity.isDestroyed()) {
                screen.activity.finish();
                pause(screen);
                screen.controller.stop();
                screen.controller.destroy();
            }
        }
        stack.clear();
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        // Runs what the destroy callbacks posted before the end is printed.
        ShadowLooper.shadowMainLooper().idle();
        System.out.println("(app closed)");
    }

    private static String describe(Intent intent) {
        // Builds a one-line summary, e.g. a share gives: android.intent.action.SEND
        // type=text/plain text="hi".
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            s.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            s.append(" type=").append(intent.getType());
        }
        if (intent.getPackage() != null) {
            s.append(" package=").append(intent.getPackage());
        }
        if (intent.getComponent() != null) {
            s.append(" component=").append(intent.getComponent().flattenToShortString());
        }
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            s.append(" text=\"").append(text.toString().replace('\n', ' ')).append('"');
        }
        // An intent nested in EXTRA_INTENT, as in a chooser, is described recursively inside
        // square brackets.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) {
            s.append(" [").append(describe(inner)).append(']');
        }
        return s.toString();
    }

    // ---- windows and views

    /** The shown windows of the foreground activity (its own first, then its dialogs and popups, topmost last). */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Screen top = top();
        if (top == null || top.activity == null) {
            return out;
        }
        // The activity's own window is always first, even when it is not yet attached.
        View decor = top.activity.getWindow().getDecorView();
        out.add(decor);
        // WindowManagerGlobal's mViews lists every added window root in the order they were added,
        // so later ones are on top; it is copied because drawing or clicks may change it.
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(all)) {
            if (root == decor || root.getVisibility() != View.VISIBLE || !root.isAttachedToWindow()) {
                continue;
            }
            // Windows of other activities, on the stack or not, are skipped; only dialogs and
            // popups remain.
            if (isActivityWindow(root)) {
                continue;
            }
            Activity owner = activityOf(root.getContext());
            // A window whose context leads to no activity is kept too, so it shows over whatever
            // activity is in front.
            if (owner == null || owner == top.activity) {
                out.add(root);
            }
        }
        return out;
    }

    /**
     * The windows a tap can reach: from the topmost down to the first one that takes every touch
     * (a dialog or popup that is touch-modal keeps taps from the windows behind it).
     */
    private List<View> reachable() {
        List<View> roots = windows();
        // Starts at the topmost window; the first one that is touch-modal and touchable cuts off
        // everything below it. The activity's own window, at index 0, is never tested and is
        // reached only when nothing above blocks.
        for (int i = roots.size() - 1; i > 0; i--) {
            ViewGroup.LayoutParams params = roots.get(i).getLayoutParams();
            int passes = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            if (params instanceof WindowManager.LayoutParams && (((WindowManager.LayoutParams) params).flags & passes) == 0) {
                return roots.subList(i, roots.size());
            }
        }
        return roots;
    }

    private boolean isActivityWindow(View root) {
        for (Screen s : stack) {
            // peekDecorView does not create a decor for an activity that has none.
            if (s.activity != null && s.activity.getWindow() != null && s.activity.getWindow().peekDecorView() == root) {
                return true;
            }
        }
        Window window = windowOf(root);
        // Also catches the window of an activity not tracked by the stack, whose window callback
        // is the activity itself.
        return window != null && window.getCallback() instanceof Activity;
    }

    private static Window windowOf(View root) {
        try {
            // Reads a field named mWindow on the root view; a root without it, or with something
            // else in it, gives null.
            Object window = ReflectionHelpers.getField(root, "mWindow");
            return window instanceof Window ? (Window) window : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Activity activityOf(Context context) {
        // Unwraps layers such as a dialog's themed context until an Activity is found; a chain
        // ending in a plain Context gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int idOf(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // An id name the app does not define is looked up among the platform's ids, e.g. list or
        // button1.
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    private static boolean shown(View view) {
        if (!view.isShown()) {
            return false;
        }
        View root = view.getRootView();
        // Before the window has a size (width 0) everything isShown accepts counts as shown;
        // afterwards some part of the view must lie within the window.
        return root.getWidth() == 0 || view.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The view is checked before its children, so a parent with the id comes before a child
        // with the same id.
        if (view.getId() == id && shown(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }

    private static NavigationView findNavigation(View view) {
        // Depth first, the first shown NavigationView in the tree is returned; a second one is
        // never looked at.
        if (view instanceof NavigationView && shown(view)) {
            return (NavigationView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                NavigationView found = findNavigation(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        // A fully transparent view and everything under it contribute no text.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        // A WebView is listed as its URL and title only after it has loaded a URL.
        if (view instanceof WebView && shown(view) && ((WebView) view).getUrl() != null) {
            WebView web = (WebView) view;
            out.add("[page " + web.getUrl() + " \"" + web.getTitle() + "\"]");
        }
        if (view instanceof TextView && shown(view)) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead, e.g. "Search" in a blank search box; text
            // that is only whitespace is left out.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.toString().trim().length() > 0) {
                out.add(shown.toString().replaceAll("\\s+", " ").trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A child hidden by an opaque sibling above it is skipped with all its
                // descendants.
                if (!covered(group, i)) {
                    texts(group.getChildAt(i), out);
                }
            }
        }
    }

    /** Whether a sibling drawn above the group's child at index hides all of it behind opaque paint. */
    private static boolean covered(ViewGroup group, int index) {
        View child = group.getChildAt(index);
        Rect area = new Rect();
        // The child's bounds in the group's coordinates; a zero-size child has an empty rectangle
        // and is never counted as covered.
        child.getHitRect(area);
        if (area.isEmpty()) {
            return false;
        }
        for (int j = 0; j < group.getChildCount(); j++) {
            View other = group.getChildAt(j);
            // A sibling is above when its Z is higher, or at equal Z when it comes later and so
            // draws later.
            boolean above = other.getZ() > child.getZ() || (other.getZ() == child.getZ() && j > index);
            if (other != child && above && opaqueOver(other, area)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view paints opaquely over all of area (in its parent's coordinates). */
    private static boolean opaqueOver(View view, Rect area) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() < 1f) {
            return false;
        }
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        // A view covers only an area entirely inside its own bounds; partial overlaps never count.
        if (!bounds.contains(area)) {
            return false;
        }
        Drawable background = view.getBackground();
        // A background whose drawable reports itself opaque covers everything behind it.
        if (background != null && background.getOpacity() == PixelFormat.OPAQUE) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            Rect inner = new Rect(area);
            // The area is moved into the view's own coordinates: with the view at top 100 and
            // scrolled by 30, an area from 120 to 160 becomes 50 to 90 for its children.
            inner.offset(view.getScrollX() - bounds.left, view.getScrollY() - bounds.top);
            for (int i = 0; i < group.getChildCount(); i++) {
                if (opaqueOver(group.getChildAt(i), inner)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- output

    private void note(String text) {
        // Notes of one action are joined with "; " and shown once, in parentheses, at the end of
        // the next printed line.
        notes.append(notes.length() > 0 ? "; " : "").append(text);
    }

    private void print() {
        Screen top = top();
        StringBuilder line = new StringBuilder();
        if (top == null) {
            line.append("(no activity: the app is closed)");
        } else if (top.activity == null) {
            line.append("(outside the app: ").append(top.outside).append(')');
        } else {
            // The foreground activity's class name opens the line, followed by the texts of each
            // window in window order.
            line.append(top.activity.getClass().getSimpleName()).append(':');
            boolean first = true;
            for (View root : windows()) {
                List<String> texts = new ArrayList<>();
                texts(root, texts);
                if (!first) {
                    Window window = windowOf(root);
                    Window.Callback callback = window == null ? null : window.getCallback();
                    // AppCompat wraps a window's callback; unwrapping it lets a Dialog be told
                    // apart from a popup.
                    if (callback instanceof WindowCallbackWrapper) {
                        callback = ((WindowCallbackWrapper) callback).getWrapped();
                    }
                    // Every window after the activity's own is headed "|| dialog:" when a Dialog
                    // owns it, otherwise "|| popup:".
                    line.append(" ||").append(callback instanceof Dialog ? " dialog:" : " popup:");
                }
                line.append(' ').append(String.join(" | ", texts));
                first = false;
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // Only the latest toast is printed, and only when the number of shown toasts grew since
        // the last line.
        if (toasts.size() > toastsSeen) {
            toastsSeen = toasts.size();
            String text = ShadowToast.getTextOfLatestToast();
            // A toast built from a custom view has no text of its own, so the texts of its view
            // are shown instead.
            if (text == null && ShadowToast.getLatestToast().getView() != null) {
                List<String> texts = new ArrayList<>();
                texts(ShadowToast.getLatestToast().getView(), texts);
                text = String.join(" | ", texts);
            }
            line.append(" || toast: ").append(text);
        }
        if (notes.length() > 0) {
            line.append("  (").append(notes).append(')');
            // Cleared after printing so notes never repeat on the next line.
            notes.setLength(0);
        }
        System.out.println(line);
        System.out.flush();
    }
}
