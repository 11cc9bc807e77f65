/*
 * Settings screen that restores three on/off switches and a search-engine choice from stored
 * values and writes each change back under the same keys. It also offers clearing of cache,
 * cookies and history, and links to a tutorial screen, a more-apps screen, sharing, a store page
 * and a browser. When the network is available it requests a native ad into the large container.
 * Each clear action is confirmed through one shared dialog and then runs as an Observable task
 * composed with SchedulerTransformer and bound to the activity lifecycle. Engine changes are both
 * stored and posted on the default EventBus.
 */
package com.drasavik.smartvideodownloader.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kyleduo.switchbutton.SwitchButton;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.popup.Clear_Dialog;
import com.drasavik.smartvideodownloader.ui.popup.Yinqin_Dialog;

import java.io.File;

import app.util.NetUtils;
import app.download.core.AdConfig;
import app.download.core.BaseActivity;
import app.listeners.ClearCacheCallback;
import app.listeners.HistoryDeleteAllCallback;
import app.listeners.SettingClearCallback;
import app.listeners.ClearHistoryCallback;
import app.listeners.SettingFbAdListener;
import app.listeners.ClearCacheTask;
import app.listeners.ClearCookiesTask;
import app.download.model.CountHolder;
import app.download.model.FlagHolder;
import app.util.SchedulerTransformer;
import app.web.core.CookieRemoveCallback;
import app.web.core.WebConfig;
import app.web.core.WebFileUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import org.greenrobot.eventbus.EventBus;

public class Act_Setting extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public FirebaseAnalytics firebaseAnalytics;
    public Clear_Dialog clearDialog;
    public FrameLayout fl_adplaceholder;
    /**
     * Screen height in pixels, taken from the default display in initViews and used to size the
     * spacer.
     */
    public int height;
    public com.google.android.gms.ads.nativead.NativeAd mAdMobNativeAd;
    public FrameLayout mBigAdContainer;
    @BindView(R.id.ni)
    public SwitchButton mSbAdBlock;
    @BindView(R.id.nj)
    public SwitchButton mSbSavePass;
    @BindView(R.id.nk)
    public SwitchButton mSbWifi;
    public Space mSpacer;
    @BindView(R.id.rt)
    public TextView mTvYinqin;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout nativeAdViewAdMob;
    public NativeAd nativeAds;
    public Yinqin_Dialog yinqinDialog;
    // The names the settings ad listeners use: screenHeight = height, adContainer = mBigAdContainer,
    // adPlaceholder = fl_adplaceholder, nativeAd = nativeAds (set where those are set).
    public int screenHeight;
    public FrameLayout adContainer;
    public FrameLayout adPlaceholder;
    public NativeAd nativeAd;
    public LinearLayout adLayout;
    public com.google.android.gms.ads.nativead.NativeAd adMobNativeAd;

    /**
     * Clears every WebView cookie and then emits one "success" value and completes, so it can act
     * as an Observable source.
     */
    public static void clearCookies(ObservableEmitter emitter) {
        CookieRemoveCallback callback = new CookieRemoveCallback();
        // Before API 21 cookies can only be removed synchronously
        if (Build.VERSION.SDK_INT < 21) {
            CookieManager.getInstance().removeAllCookie();
            WebConfig.syncCookies();
            // CookieRemoveCallback receives true only if no cookies remain after the synchronous
            // removal.
            callback.onReceiveValue(!CookieManager.getInstance().hasCookies());
        } else {
            CookieManager.getInstance().removeAllCookies(callback);
            // On API 21+ removal is asynchronous, so "success" below can be emitted before the
            // callback reports the result.
            WebConfig.syncCookies();
        }
        emitter.onNext("success");
        emitter.onComplete();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_setting;
    }

    @Override
    public void initViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // screenHeight mirrors height so code using either name sees the same value.
        this.height = displayMetrics.heightPixels;
        this.screenHeight = this.height;
        this.mBigAdContainer = (FrameLayout) findViewById(R.id.lytTempBig);
        this.adContainer = this.mBigAdContainer;
        this.mSpacer = (Space) findViewById(R.id.space);
        this.nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        this.fl_adplaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        this.adPlaceholder = this.fl_adplaceholder;
        ViewGroup.LayoutParams layoutParams = this.mSpacer.getLayoutParams();
        // The spacer is a fifth of the screen height, e.g. 1920 px gives 384 px; integer division
        // drops any remainder.
        layoutParams.height = this.height / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.mSpacer.setLayoutParams(layoutParams);
        // Without network no ad is created, nativeAds stays null and the container keeps its
        // layout visibility.
        if (AdConfig.isNetworkAvailable(this)) {
            this.mBigAdContainer.setVisibility(View.VISIBLE);
            this.nativeAds = new NativeAd(this, AdConfig.carouselAppInstallId);
            this.nativeAd = this.nativeAds;
            this.nativeAds.loadAd();
            this.nativeAds.setAdListener(new SettingFbAdListener(this));
        }
        // Each switch change is written straight to storage; nothing else here reads these values
        // back after initData.
        this.mSbWifi.setOnCheckedChangeListener((button, isChecked) -> setWifiDownloadOnly(isChecked));
        this.mSbAdBlock.setOnCheckedChangeListener((button, isChecked) -> setAdBlockEnabled(isChecked));
        this.mSbSavePass.setOnCheckedChangeListener((button, isChecked) -> setSavePasswordEnabled(isChecked));
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.firebaseAnalytics.logEvent("vd_SettingActivity", new Bundle());
    }

    @Override
    public void onDestroy() {
        // The ad and its listener go with the screen.
        if (this.nativeAds != null) {
            this.nativeAds.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Defaults when nothing is stored: Wi-Fi-only off, ad block on, save password off, engine
        // id 1; keys must match the setters exactly.
        this.mSbWifi.setChecked(NetUtils.getBoolean(this, "DOANLOAD_WIFI", false));
        this.mSbAdBlock.setChecked(NetUtils.getBoolean(this, "AD_BLOCK", true));
        this.mSbSavePass.setChecked(NetUtils.getBoolean(this, "SAVE_PASSWORD", false));
        // setYinqinType also writes the id back and sets the label, so an id outside 1 to 6 leaves
        // the label unchanged.
        setYinqinType(NetUtils.getInt(this, "YINQIN_TYPE", 1));
    }

    public void setWifiDownloadOnly(boolean enabled) {
        NetUtils.put(this, "DOANLOAD_WIFI", enabled);
    }

    public void setAdBlockEnabled(boolean enabled) {
        NetUtils.put(this, "AD_BLOCK", enabled);
    }

    public void setSavePasswordEnabled(boolean enabled) {
        NetUtils.put(this, "SAVE_PASSWORD", enabled);
        // A FlagHolder with the new state is posted on the default EventBus for any subscriber
        // that needs it.
        EventBus.getDefault().post(new FlagHolder(enabled));
    }

    /**
     * Observable source that empties the internal web cache folder and, when a path is returned,
     * the external one.
     */
    public void clearCache(ObservableEmitter emitter) {
        // Locking on WebConfig.class keeps this clearing from overlapping other code that locks
        // the same class.
        synchronized (WebConfig.class) {
            try {
                WebFileUtils.clearFolder(new File(WebConfig.getCachePath(this)), 0);
                String externalPath = WebFileUtils.getExternalCachePath(this);
                if (!TextUtils.isEmpty(externalPath)) {
                    WebFileUtils.clearFolder(new File(externalPath), 0);
                }
            } catch (Throwable ignored) {
            }
        }
        emitter.onNext("success");
        emitter.onComplete();
    }

    @OnClick({R.id.hc, R.id.gv, R.id.h_, R.id.k7, R.id.h0, R.id.h2, R.id.h1, R.id.h9, R.id.h9_shrae, R.id.ha,
            R.id.he, R.id.ff_moreapp})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.ff_moreapp:
                startActivity(new Intent(this, MoreApp_Activity.class));
                return;
            case R.id.hc:
                this.mSbWifi.setChecked(!this.mSbWifi.isChecked());
                return;
            case R.id.gv:
                this.mSbAdBlock.setChecked(!this.mSbAdBlock.isChecked());
                return;
            case R.id.h_:
                this.mSbSavePass.setChecked(!this.mSbSavePass.isChecked());
                return;
            case R.id.h0:
                // One Clear_Dialog is reused for cache, cookies and history; each tap resets its
                // text and clearListener, so confirming runs the action last chosen.
                if (this.clearDialog == null) {
                    this.clearDialog = new Clear_Dialog(this);
                }
                this.clearDialog.setContent(getString(R.string.cache), getString(R.string.cache_queding));
                this.clearDialog.clearListener = this::onClearCacheConfirmed;
                this.clearDialog.showDialog();
                return;
            case R.id.h1:
                if (this.clearDialog == null) {
                    this.clearDialog = new Clear_Dialog(this);
                }
                this.clearDialog.setContent(getString(R.string.cookies), getString(R.string.cookies_queding));
                this.clearDialog.clearListener = this::onClearCookiesConfirmed;
                this.clearDialog.showDialog();
                return;
            case R.id.h2:
                if (this.clearDialog == null) {
                    this.clearDialog = new Clear_Dialog(this);
                }
                this.clearDialog.setContent(getString(R.string.history), getString(R.string.history_queding));
                this.clearDialog.clearListener = this::onClearHistoryConfirmed;
                this.clearDialog.showDialog();
                return;
            default:
                // The second switch handles the remaining ids; any id not listed does nothing.
                switch (view.getId()) {
                    case R.id.h9:
                        startActivity(new Intent(this, Act_Jiaocheng.class));
                        return;
                    case R.id.h9_shrae:
                        // Share text is the share_app string, two blank lines, then the store URL
                        // with this app's package name, sent through a chooser.
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                        StringBuilder sb = new StringBuilder();
                        // share_app takes the link as its argument; here the link follows it instead.
                        sb.append(getResources().getString(R.string.share_app, ""));
                        sb.append("\n\nhttps://play.google.com/store/apps/details?id=");
                        sb.append(getPackageName());
                        intent.putExtra("android.intent.extra.TEXT", sb.toString());
                        startActivity(Intent.createChooser(intent, "Share Link"));
                        return;
                    case R.id.ha:
                        Intent rateIntent = new Intent("android.intent.action.VIEW");
                        // Opens this app's store page; no handler is caught here, so a missing
                        // activity propagates.
                        rateIntent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", getPackageName())));
                        startActivity(rateIntent);
                        return;
                    case R.id.he:
                        // Opens a search start page, trying Chrome first by setting its package.
                        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.google.com/"));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        browserIntent.setPackage("com.android.chrome");
                        try {
                            startActivity(browserIntent);
                            return;
                        } catch (ActivityNotFoundException ignored) {
                            // Chrome is not installed, let the system pick a browser
                            browserIntent.setPackage(null);
                            startActivity(browserIntent);
                            return;
                        }
                    case R.id.k7:
                        // The engine dialog and its listener are created once and reused on later
                        // taps.
                        if (this.yinqinDialog == null) {
                            this.yinqinDialog = new Yinqin_Dialog(this);
                            this.yinqinDialog.listener = (EngineListener) this::onYinqinSelected;
                        }
                        this.yinqinDialog.showDialog();
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Runs ClearCacheTask as an Observable; bindToLifecycle ends the subscription with the
     * activity, and ClearCacheCallback handles the result.
     */
    private void onClearCacheConfirmed() {
        Observable.create(new ClearCacheTask(this)).compose(SchedulerTransformer.INSTANCE).compose(bindToLifecycle())
                .subscribe(new ClearCacheCallback(this, null, true));
    }

    private void onClearCookiesConfirmed() {
        // Same pipeline with the shared ClearCookiesTask source and SettingClearCallback as
        // subscriber.
        Observable.create(ClearCookiesTask.instance).compose(SchedulerTransformer.INSTANCE).compose(bindToLifecycle())
                .subscribe(new SettingClearCallback(this, null, true));
    }

    private void onClearHistoryConfirmed() {
        // Same pipeline with HistoryDeleteAllCallback.instance as the source and
        // ClearHistoryCallback handling the result.
        Observable.create(HistoryDeleteAllCallback.instance).compose(SchedulerTransformer.INSTANCE).compose(bindToLifecycle())
                .subscribe(new ClearHistoryCallback(this, null, true));
    }

    /**
     * What Yinqin_Dialog calls with the chosen engine id.
     */
    public interface EngineListener extends Yinqin_Dialog.EngineSelectListener {
        void onEngineSelected(int engineType);
    }

    private void onYinqinSelected(int engineType) {
        // The chosen id is posted as a CountHolder before it is stored and shown.
        EventBus.getDefault().post(new CountHolder(engineType));
        setYinqinType(engineType);
    }

    /**
     * Stores the engine id and shows its label; ids 1 to 6 each map to one string, e.g. 3 stores 3
     * and shows yinqin_duckgo, while 7 changes nothing.
     */
    public void setYinqinType(int engineType) {
        if (engineType != 6) {
            switch (engineType) {
                case 1:
                    NetUtils.put(this, "YINQIN_TYPE", 1);
                    this.mTvYinqin.setText(R.string.yinqin_google);
                    return;
                case 2:
                    NetUtils.put(this, "YINQIN_TYPE", 2);
                    this.mTvYinqin.setText(R.string.yinqin_bing);
                    return;
                case 3:
                    NetUtils.put(this, "YINQIN_TYPE", 3);
                    this.mTvYinqin.setText(R.string.yinqin_duckgo);
                    return;
                case 4:
                    NetUtils.put(this, "YINQIN_TYPE", 4);
                    this.mTvYinqin.setText(R.string.yinqin_yahoo);
                    return;
                case 5:
                    NetUtils.put(this, "YINQIN_TYPE", 5);
                    this.mTvYinqin.setText(R.string.yinqin_baidu);
                    return;
                default:
                    return;
            }
        } else {
            NetUtils.put(this, "YINQIN_TYPE", 6);
            this.mTvYinqin.setText(R.string.yinqin_youtube);
        }
    }
}
