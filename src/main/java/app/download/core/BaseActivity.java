/*
 * Abstract base activity whose onCreate builds each screen in a fixed order: set the subclass
 * layout, overlay a hidden loading view on the decor view, bind views, style the status bar, then
 * call initViews and initData. When a saved preference asks for it, the window is kept immersive,
 * with the flags re-applied on resume and on every system UI visibility change through
 * SystemUiListener. It also paces interstitial ads through AdConfig's shared counter, logs an
 * analytics event, drops rapid repeated taps and blocks Back while loading is shown.
 */
package app.download.core;

import android.app.Activity;
import android.content.Context;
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
import com.drasavik.smartvideodownloader.R;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Map;

import app.mvp.BaseView;
import app.mvp.PresenterHolder;
import app.util.StatusBarUtils;
import app.rxlifecycle.LifecycleTransformer;
import app.rxlifecycle.android.LifecycleActivity;
import app.rxlifecycle.event.ActivityEvent;
import app.util.MediaUtils;
import app.util.NetUtils;

public abstract class BaseActivity<T extends PresenterHolder> extends LifecycleActivity implements BaseView {
    public Unbinder unbinder;
    public View loadingView;
    public boolean immersiveMode = true;

    /**
     * Static, so the tap debounce in dispatchTouchEvent spans every activity that extends this
     * class.
     */
    public static long lastTouchTime;

    @Override
    public void showToast(String message) {
        MediaUtils.showToast(message);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public <V> LifecycleTransformer<V> getRequestHelper() {
        // Streams composed with this transformer are cut off when the activity emits DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissDialog() {

    }

    /**
     * SystemUiListener calls this so the immersive flags come back after the system reveals its
     * bars.
     */
    public void refreshImmersive(Window window) {
        applyImmersiveFlags(window);
    }

    public void shareText(String label, String shareText) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

        // If the label is empty, shareText is ignored and the store link message is sent instead.
        if (!(MediaUtils.isEmptyUrl(label))) {
            // With a label, the share text and label are joined by CRLF; for example "Watch" and
            // "abc" give "Watch\r\nabc".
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
        setContentView(layoutResID);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated into the decor view after setContentView so it overlays the content; it is
        // found and hidden before subclasses run, and onBackPressed relies on it being set.
        inflater.inflate(com.drasavik.smartvideodownloader.R.layout.base_loading, (ViewGroup) getWindow().getDecorView());
        loadingView = findViewById(com.drasavik.smartvideodownloader.R.id.kb);
        loadingView.setVisibility(View.GONE);
        // Binding happens before initViews so subclasses can use bound fields there.
        unbinder = ButterKnife.bind(this);

        // Transparent status bar setup
        ImmersionBar.with(this).statusBarColor(com.drasavik.smartvideodownloader.R.color.transparent).init();

        StatusBarUtils.setStatusBarDarkMode(BaseActivity.this, immersiveMode);

        initViews();
        initData();

        // The IS_ACTION_BAR preference, default false, turns immersive mode on; onResume repeats
        // this block so the flags are re-applied each time the activity returns.
        if (NetUtils.getBoolean(BaseActivity.this, "IS_ACTION_BAR", false)) {
            Window window = getWindow();
            applyImmersiveFlags(window);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(BaseActivity.this, window));
        }

        // The counter is shared by all activities: creation one leaves it at 1, creation two
        // resets it to 0 and shows an interstitial.
        AdConfig.interstitialCount++;
        if (AdConfig.interstitialCount == 2) {
            AdConfig.interstitialCount = 0;
            InterstitialAdManager.showInterstitial(BaseActivity.this);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("vd_BaseActivity", bundle);
    }

    public abstract void initData();

    public abstract void initViews();

    public abstract int getLayoutResId();

    @Override
    public void onDestroy() {
        // Unbinder.EMPTY is skipped and the field is nulled so unbind runs at most once.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public void applyImmersiveFlags(Window window) {
        int orFlagsVersion;
        // From KitKat on, sticky immersive mode is added; below it, low profile is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            orFlagsVersion = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            orFlagsVersion = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        // immersiveMode true asks for a light status bar with dark icons; false asks for a stable
        // layout instead.
        int orFlags = immersiveMode
                ? orFlagsVersion | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : orFlagsVersion | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(orFlags);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetUtils.getBoolean(BaseActivity.this, "IS_ACTION_BAR", false)) {
            Window window = getWindow();
            applyImmersiveFlags(window);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(BaseActivity.this, window));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            {
                final long now = System.currentTimeMillis();
                // An ACTION_DOWN within 200 ms of the last accepted one is consumed without
                // dispatch; taps at 1000 and 1150 ms drop the second, and since lastTouchTime
                // stays 1000, a tap at 1210 passes. A zero or negative gap counts as not too soon.
                boolean tooSoon = 0 < (now - lastTouchTime) && (now - lastTouchTime) < 200;
                if (!tooSoon)
                    lastTouchTime = now;
                if (tooSoon)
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
        super.onBackPressed();
    }
}
