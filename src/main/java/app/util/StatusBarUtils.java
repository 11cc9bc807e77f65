/*
 * Sizes status-bar spacer views and switches the status bar between dark and light icon styles.
 * setStatusBarView relies on getStatusBarHeight, which reads the platform status_bar_height
 * dimension or falls back to 24dp. setStatusBarDarkMode first records darkMode on the activity,
 * then tries its strategies in a fixed order: MIUI reflection, Flyme reflection, decor-view system
 * UI flags from Android M on, and finally a half-transparent overlay view. It returns the code of
 * the first strategy that takes effect.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.download.core.BaseActivity;

public class StatusBarUtils {
    /**
     * getIdentifier returns 0 when the resource is absent, which selects the fallback below.
     */
    public static int getStatusBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        // The fallback is 24dp converted to pixels. For example, density 3.0 gives
        // 72 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, Resources.getSystem().getDisplayMetrics());
    }

    /** Makes the view as tall as the status bar. */
    public static void setStatusBarView(Context context, View view) {
        // A null view makes the call a no-op.
        if (view == null) {
            return;
        }
        int height = getStatusBarHeight(context);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view without layout params gets new ones with full width and the status bar height;
        // otherwise only the height changes and the width is kept.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.height = height;
        }
        // Setting the params back is what makes the view pick up the new height.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns 0 when unsupported, 1 for MIUI, 2 for Flyme, 3 for the system flags and 4 for the overlay view.
     */
    public static int setStatusBarDarkMode(Activity activity, boolean darkMode) {
        boolean miuiApplied;
        boolean meizuApplied = false;
        // The activity must be a BaseActivity: it is cast to record darkMode in immersiveMode
        // before the version check, so any other Activity throws ClassCastException even below
        // KitKat.
        int sdkInt = Build.VERSION.SDK_INT;
        ((BaseActivity) activity).immersiveMode = darkMode;
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        // MIUI: toggle the dark status bar flag through setExtraFlags
        if (activity.getWindow() != null) {
            Class<?> windowClass = activity.getWindow().getClass();
            // Every reflective step throws when MIUI's class, field or method is missing; any
            // exception sets miuiApplied to false and moves on to the Flyme attempt.
            try {
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Class<Integer> intType = Integer.TYPE;
                Method method = windowClass.getMethod("setExtraFlags", new Class[]{intType, intType});
                // Dark mode passes the flag as both arguments, and light mode passes 0 and then
                // the flag, so only the first argument differs.
                if (darkMode) {
                    method.invoke(activity.getWindow(), new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                } else {
                    method.invoke(activity.getWindow(), new Object[]{0, Integer.valueOf(darkModeFlag)});
                }
                // On M and later, MIUI also gets the same fixed system UI values that the generic
                // branch below uses: 9216 for dark and 1280 for light.
                if (sdkInt >= Build.VERSION_CODES.M) {
                    if (darkMode) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(9216);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(1280);
                    }
                }
                miuiApplied = true;
            } catch (Exception e) {
                miuiApplied = false;
            }
        } else {
            miuiApplied = false;
        }
        if (miuiApplied) {
            return 1;
        }
        // Flyme: set or clear the dark icon bit in meizuFlags
        if (activity.getWindow() != null) {
            // Devices without the Meizu fields throw NoSuchFieldException here, leaving
            // meizuApplied false.
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                Field darkIconField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkIconField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
                // The flag is a static field, so it is read with a null receiver; meizuFlags is
                // read from this window's own attributes object.
                int meizuFlag = darkIconField.getInt(null);
                int meizuFlags = meizuFlagsField.getInt(attributes);
                // OR sets only the dark-icon bits, and AND with the complement clears only those
                // bits, leaving the other Meizu flags untouched.
                if (darkMode) {
                    meizuFlags |= meizuFlag;
                } else {
                    meizuFlags &= ~meizuFlag;
                }
                meizuFlagsField.setInt(attributes, meizuFlags);
                // Writing the changed attributes back with setAttributes is what applies them to
                // the window.
                activity.getWindow().setAttributes(attributes);
                meizuApplied = true;
            } catch (Exception e) {
                meizuApplied = false;
            }
        }
        if (meizuApplied) {
            return 2;
        }
        // Reached only when both vendor attempts failed; from M on, this branch always returns 3.
        if (sdkInt >= Build.VERSION_CODES.M) {
            if (NetUtils.getBoolean(activity, "IS_ACTION_BAR", false)) {
                // The stored IS_ACTION_BAR setting, false when absent, chooses between the
                // combined base flags and the fixed values used elsewhere.
                int flags = 3843;
                // This branch runs only at M or later, so the KitKat test always holds and flags
                // becomes 7938.
                if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                    flags = 7938;
                }
                // The light status bar flag or the layout-stable flag is added to the base flags.
                if (darkMode) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else if (darkMode) {
                activity.getWindow().getDecorView().setSystemUiVisibility(9216);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(1280);
            }
            return 3;
        }
        // Older systems: draw a half-transparent view behind the status bar
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            // The alpha is (int)(255 * 0.5) = 127, so the color is 0x7F000000, which is black at
            // about half opacity.
            int color = (int) (255 * 0.5f) << 24 | 0;
            // The overlay is looked up by the android.R.id.custom id, so repeated calls reuse one
            // view and only recolor it.
            View statusBarView = viewGroup.findViewById(android.R.id.custom);
            if (statusBarView == null && color != 0) {
                statusBarView = new View(viewGroup.getContext());
                statusBarView.setId(android.R.id.custom);
                // The overlay is full width and as tall as the status bar.
                viewGroup.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(viewGroup.getContext())));
            }
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(color);
            }
        }
        return 4;
    }
}
