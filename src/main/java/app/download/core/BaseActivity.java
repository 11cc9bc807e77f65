package app.download.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.wang.avi.R;

import java.util.Map;

import app.mvp.BaseView;
import app.mvp.PresenterHolder;
import app.util.StatusBarUtils;
import app.rxlifecycle.android.LifecycleActivity;
import l.f.b.b.l2.f;
import l.h.a.c1;

/**
 * Base activity that sets up layout, loading overlay, view binding, bar styling, optional
 * immersive mode, interstitial counting and analytics.
 */
public abstract class BaseActivity<T extends PresenterHolder> extends LifecycleActivity implements BaseView {
    public Unbinder unbinder;
    public View loadingView;
    public boolean immersiveMode = true;

    /**
     * Static, so the touch debounce is shared by every activity instance.
     */
    public static long lastTouchTime;

    @Override
    public void showToast(String message) {
        c1.W(message);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissDialog() {

    }

    public void refreshImmersive(Window window) {
        applyImmersiveFlags(window);
    }

    public void shareText(String label, String shareText) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

        // If c1.H(label) holds, shareText is ignored and the store link message is sent instead.
        if (!(c1.H(label))) {
            intent.putExtra(Intent.EXTRA_TEXT, shareText + "\r\n" + label);
        } else
            intent.putExtra(Intent.EXTRA_TEXT, getString(com.drasavik.smartvideodownloader.R.string.share_app, "https://play.google.com/store/apps/details?" + "id=" + getPackageName()));
        startActivity(Intent.createChooser(intent, getString(com.drasavik.smartvideodownloader.R.string.share)));
    }

    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResID = getLayoutResId();
        // The content must be set before the overlay is inflated and before ButterKnife binds
        // views.
        setContentView(layoutResID);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated into the decor view so the loading overlay sits above the content; it starts
        // hidden.
        inflater.inflate(com.drasavik.smartvideodownloader.R.layout.splash_act, (ViewGroup) getWindow().getDecorView());
        loadingView = findViewById(com.drasavik.smartvideodownloader.R.id.kb);
        loadingView.setVisibility(View.GONE);
        unbinder = ButterKnife.bind(this);

        // Transparent status bar setup
        l.g.a.e immersionBar = l.g.a.e.p.get(toString());
        // Instances are cached by this activity's toString(), so the once-only guards k and j
        // persist across calls.
        if (immersionBar == null) {
            immersionBar = new l.g.a.e(this);
            l.g.a.e.p.put(toString(), immersionBar);
        }
        // The status bar base color is set to transparent.
        immersionBar.e.c = j.i.c.a.b(immersionBar.a, com.drasavik.smartvideodownloader.R.color.transparent);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            if (l.f.b.d.a.X()) {
                l.g.a.b barParams = immersionBar.e;
                if (barParams.l) {
                    barParams.l = barParams.m;
                }
            }
            immersionBar.f = new l.g.a.a(immersionBar.a);
        }
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            int uiFlags;
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP && !l.f.b.d.a.X()) {
                // The cutout mode is applied only once, guarded by k.
                if (sdkInt >= Build.VERSION_CODES.P && !immersionBar.k) {
                    WindowManager.LayoutParams attributes = immersionBar.b.getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    immersionBar.b.setAttributes(attributes);
                    immersionBar.k = true;
                }
                if (!immersionBar.j) {
                    immersionBar.e.d = immersionBar.b.getNavigationBarColor();
                    immersionBar.j = true;
                }
                uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                immersionBar.b.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (immersionBar.f.c) {
                    immersionBar.b.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
                immersionBar.b.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                immersionBar.b.setStatusBarColor(j.i.d.a.a(immersionBar.e.c, Color.BLACK, immersionBar.e.e));
                if (immersionBar.e.k) {
                    immersionBar.b.setNavigationBarColor(j.i.d.a.a(Color.BLACK, Color.BLACK, immersionBar.e.f));
                } else {
                    immersionBar.b.setNavigationBarColor(immersionBar.e.d);
                }
                if (sdkInt >= Build.VERSION_CODES.M && immersionBar.e.g) {
                    // Replaces rather than ORs the flags, so the two layout flags are repeated
                    // here.
                    uiFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                }
                if (sdkInt >= Build.VERSION_CODES.O && immersionBar.e.h) {
                    uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            } else {
                immersionBar.b.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View statusBarView = immersionBar.c.findViewById(com.drasavik.smartvideodownloader.R.id.immersion_status_bar_view);
                if (statusBarView == null) {
                    statusBarView = new View(immersionBar.a);
                    // Height is f.a, matching the status bar.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, immersionBar.f.a);
                    params.gravity = Gravity.TOP;
                    statusBarView.setLayoutParams(params);
                    statusBarView.setVisibility(View.VISIBLE);
                    statusBarView.setId(com.drasavik.smartvideodownloader.R.id.immersion_status_bar_view);
                    immersionBar.c.addView(statusBarView);
                }
                statusBarView.setBackgroundColor(j.i.d.a.a(immersionBar.e.c, Color.BLACK, immersionBar.e.e));
                if (immersionBar.f.c || l.f.b.d.a.X()) {
                    if (immersionBar.e.k && immersionBar.e.l) {
                        immersionBar.b.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    } else {
                        immersionBar.b.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                    // g and h are filled only while zero, so values set earlier are kept.
                    if (immersionBar.g == 0) {
                        immersionBar.g = immersionBar.f.d;
                    }
                    if (immersionBar.h == 0) {
                        immersionBar.h = immersionBar.f.e;
                    }
                    View navigationBarView = immersionBar.c.findViewById(com.drasavik.smartvideodownloader.R.id.immersion_navigation_bar_view);
                    if (navigationBarView == null) {
                        navigationBarView = new View(immersionBar.a);
                        navigationBarView.setId(com.drasavik.smartvideodownloader.R.id.immersion_navigation_bar_view);
                        immersionBar.c.addView(navigationBarView);
                    }
                    FrameLayout.LayoutParams params;
                    // When f.c() holds, the bar runs along the bottom with height f.d; otherwise
                    // it runs along the end edge with width f.e.
                    if (immersionBar.f.c()) {
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, immersionBar.f.d);
                        params.gravity = Gravity.BOTTOM;
                    } else {
                        params = new FrameLayout.LayoutParams(immersionBar.f.e, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.END;
                    }
                    navigationBarView.setLayoutParams(params);
                    navigationBarView.setBackgroundColor(j.i.d.a.a(Color.BLACK, Color.BLACK, immersionBar.e.f));
                    if (immersionBar.e.k && immersionBar.e.l) {
                        navigationBarView.setVisibility(View.VISIBLE);
                    } else {
                        navigationBarView.setVisibility(View.GONE);
                    }
                }
                uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            // IMMERSIVE_STICKY is always added on KitKat and above, whichever branch chose the
            // base flags.
            int systemUiFlags = uiFlags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP && !l.f.b.d.a.X()) {
                if (!l.g.a.e.a(immersionBar.c.findViewById(android.R.id.content))) {
                    immersionBar.c(0, 0, 0, 0);
                }
            } else {
                if (!l.g.a.e.a(immersionBar.c.findViewById(android.R.id.content))) {
                    l.g.a.a barConfig = immersionBar.f;
                    int paddingRight;
                    int paddingBottom;
                    // Padding is reserved only when f.c, e.k and e.l all hold. For example, a
                    // bottom bar with f.d of 48 gives padding (0, 0, 0, 48).
                    if (barConfig.c && immersionBar.e.k && immersionBar.e.l) {
                        if (barConfig.c()) {
                            paddingBottom = immersionBar.f.d;
                            paddingRight = 0;
                        } else {
                            paddingRight = immersionBar.f.e;
                            paddingBottom = 0;
                        }
                        if (!immersionBar.f.c()) {
                            paddingRight = immersionBar.f.e;
                        }
                    } else {
                        paddingRight = 0;
                        paddingBottom = 0;
                    }
                    immersionBar.c(0, 0, paddingRight, paddingBottom);
                }
                if (l.f.b.d.a.X()) {
                    View navigationBarView = immersionBar.c.findViewById(com.drasavik.smartvideodownloader.R.id.immersion_navigation_bar_view);
                    if (immersionBar.e.k && immersionBar.e.l) {
                        if (navigationBarView != null && immersionBar.i == null) {
                            immersionBar.i = new l.g.a.d(immersionBar, new Handler(), navigationBarView);
                            Activity activity = immersionBar.a;
                            if (activity != null && activity.getContentResolver() != null && immersionBar.i != null) {
                                immersionBar.a.getContentResolver()
                                        .registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"),
                                        true, immersionBar.i);
                            }
                        }
                    } else {
                        navigationBarView.setVisibility(View.GONE);
                    }
                }
            }
            immersionBar.c.setSystemUiVisibility(systemUiFlags);
        }
        // Extra dark-mode flags for both bars are set only when c0() holds; the navigation one
        // also needs e.k.
        if (l.f.b.d.a.c0()) {
            immersionBar.b(immersionBar.b, "EXTRA_FLAG_STATUS_BAR_DARK_MODE", immersionBar.e.g);
            if (immersionBar.e.k) {
                immersionBar.b(immersionBar.b, "EXTRA_FLAG_NAVIGATION_BAR_DARK_MODE", immersionBar.e.h);
            }
        }
        if (l.f.b.d.a.Y()) {
            l.g.a.c.b(immersionBar.a, immersionBar.e.g, true);
        }
        if (immersionBar.e.i.size() != 0) {
            // For each view, the last color pair in its map wins; with an empty map it blends e.c
            // toward black.
            for (Map.Entry<View, Map<Integer, Integer>> entry : immersionBar.e.i.entrySet()) {
                View view = entry.getKey();
                Map<Integer, Integer> colors = entry.getValue();
                Integer fromColor = immersionBar.e.c;
                Integer toColor = Color.BLACK;
                for (Map.Entry<Integer, Integer> colorEntry : colors.entrySet()) {
                    fromColor = colorEntry.getKey();
                    toColor = colorEntry.getValue();
                }
                if (view != null) {
                    if (Math.abs(0.0F) == 0.0F) {
                        view.setBackgroundColor(j.i.d.a.a(fromColor, toColor, immersionBar.e.e));
                        continue;
                    }
                    view.setBackgroundColor(j.i.d.a.a(fromColor, toColor, 0.0F));
                }
            }
        }

        StatusBarUtils.setStatusBarDarkMode(BaseActivity.this, immersiveMode);

        // initViews runs before initData, so data setup can use bound views.
        initViews();
        initData();

        // The flag defaults to false, so immersive mode stays off unless it has been set.
        if (f.C(BaseActivity.this, "IS_ACTION_BAR", false)) {
            Window window = getWindow();
            applyImmersiveFlags(window);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(BaseActivity.this, window));
        }

        // The counter is static, so an interstitial shows on every second BaseActivity creation
        // app-wide: the first makes 1, the second makes 2, which resets to 0 and shows.
        AdConfig.interstitialCount++;
        if (AdConfig.interstitialCount == 2) {
            AdConfig.interstitialCount = 0;
            InterstitialAdManager.showInterstitial(BaseActivity.this);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Logged with an empty bundle on every creation.
        mFirebaseAnalytics.logEvent("vd_BaseActivity", bundle);
    }

    public abstract void initData();

    public abstract void initViews();

    public abstract int getLayoutResId();

    @Override
    public void onDestroy() {
        // Unbinds at most once; the EMPTY binder has nothing to release.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Before KitKat, LOW_PROFILE takes the place of IMMERSIVE_STICKY. immersiveMode chooses
     * between a light status bar and LAYOUT_STABLE.
     */
    public void applyImmersiveFlags(Window window) {
        int orFlagsVersion;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            orFlagsVersion = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            orFlagsVersion = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        int orFlags = immersiveMode
                ? orFlagsVersion | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : orFlagsVersion | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(orFlags);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, and the listener is replaced with a new one each time.
        if (f.C(BaseActivity.this, "IS_ACTION_BAR", false)) {
            Window window = getWindow();
            applyImmersiveFlags(window);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(BaseActivity.this, window));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An ACTION_DOWN within 200 ms of the last accepted one is consumed. Dropped touches don't
        // move the timestamp: downs at 1000, 1150 and 1250 keep the first and third. A zero or
        // negative gap is accepted.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            {
                final long now = System.currentTimeMillis();
                boolean temp = 0 < (now - lastTouchTime) && (now - lastTouchTime) < 200;
                if (!temp)
                    lastTouchTime = now;
                if (temp)
                    return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay is visible.
        if (loadingView.getVisibility() == View.VISIBLE)
            return;
        AttrIds.handleBackPressed();
    }
}
