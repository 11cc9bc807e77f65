/*
 * Application class that keeps a process-wide instance and, at startup, launches the download
 * service, records a navigation-bar flag and seeds first-launch bookmarks. getDaoSession lazily
 * opens the local database that holds those bookmarks. getDataDto returns settings derived once
 * from two stored flags and then cached, while fetchFirstInfo posts device details to a remote
 * endpoint and reports the parsed reply through an RxJava emitter. Registered lifecycle callbacks
 * count created and started activities and track the BaseActivity in front.
 */
package com.drasavik.smartvideodownloader.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.FirstInfo;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntity;
import com.drasavik.smartvideodownloader.entity.greendao.DaoMaster;
import com.drasavik.smartvideodownloader.entity.greendao.DaoSession;
import com.drasavik.smartvideodownloader.entity.greendao.GreenDaoUpgradeHelper;

import app.download.core.BaseActivity;
import app.util.MediaUtils;
import app.util.NetUtils;

import androidx.multidex.MultiDexApplication;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.ObservableEmitter;

import org.greenrobot.greendao.AbstractDao;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Base_App extends MultiDexApplication {
    /**
     * Read only by getDataDto: when false, the flag-derived settings get ad_review 0.
     */
    public boolean adReviewEnabled = true;
    public DaoSession daoSession;
    public BaseActivity currentActivity;
    public static Base_App instance;
    public int startedCount = 0;
    public int createdCount = 0;

    /**
     * Returns null until onCreate has run, because instance is assigned there.
     */
    public static synchronized Base_App getInstance() {
        synchronized (Base_App.class) {
            return instance;
        }
    }

    public final void addEntity(List<CollEntity> list, String name, String url) {
        CollEntity entity = new CollEntity();
        entity.setTitle(name);
        entity.setUrl(url);
        list.add(entity);
    }


    public DaoSession getDaoSession() {
        // Opens video.db through the upgrade helper on the first call and caches the session, so
        // later calls reuse it.
        if (null == daoSession) {
            GreenDaoUpgradeHelper helper = new GreenDaoUpgradeHelper(this, "video.db");
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster master = new DaoMaster(db);
            daoSession = master.newSession();
        }
        return daoSession;
    }

    public DaoSession getMDaoSession() {
        return getDaoSession();
    }

    public FirstInfo.DataDTO getDataDto() {
        // Computed once and then cached, so later flag changes are not seen. For example, with
        // MUMA set the result is DataDTO(2, 1), with ad_review forced to 0 when adReviewEnabled is
        // false, and with neither flag set it is DataDTO(1, 0).
        if (firstInfo == null) {
            if (NetUtils.getBoolean(this, "MUMA", false) || NetUtils.getBoolean(this, "MUMA_A", false)) {
                firstInfo = new FirstInfo.DataDTO(2, 1);
                if (!adReviewEnabled) {
                    firstInfo.setAd_review(0);
                }
                return firstInfo;
            }

            return firstInfo = new FirstInfo.DataDTO(1, 0);
        }
        return firstInfo;
    }

    public FirstInfo.DataDTO firstInfo;

    /**
     * The callback gets onNext then onComplete on a parsed reply and onComplete alone on a null
     * body or unparsable JSON. It gets only onError on a network failure.
     */
    public void fetchFirstInfo(ObservableEmitter<FirstInfo.DataDTO> callback) {
        // On API 24 and later the first entry of the user's locale list is used, and older
        // releases fall back to the default locale.
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        boolean isHaveYoutube = false;
        String packageName;
        if (!TextUtils.isEmpty("com.google.android.youtube")) {
            try {
                packageName = "com.google.android.youtube";
                // The lookup throws NameNotFoundException when the package is absent, which leaves
                // isHaveYoutube false. GET_UNINSTALLED_PACKAGES also matches packages that were
                // removed but kept their data.
                this.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

                isHaveYoutube = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        OkHttpClient client = new OkHttpClient();
        // The form sends language and country codes, the app version code, the first three
        // characters of the SIM operator (the mobile country code) or an empty string, and 1 or 0
        // for whether the package was found.
        Request.Builder request = new Request.Builder()
                .url(NetUtils.server("https://api.example/Videodw/first"))
                .post(new FormBody.Builder()
                        .add("lang", locale.getLanguage())
                        .add("country", locale.getCountry())
                        .add("version", String.valueOf(NetUtils.getVersionCode(this)))
                        .add("or_code", (TextUtils.isEmpty(tm.getSimOperator()) ? "" : tm.getSimOperator().substring(0, 3)))
                        .add("logic", isHaveYoutube ? "1" : "0")
                        .build());
        // enqueue runs these callbacks on an OkHttp worker thread, so the emitter is signalled off
        // the main thread.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When the body string is null, onComplete is called and no data is delivered.
                String json = MediaUtils.bodyText(response.body().string());
                if (json == null) {
                    callback.onComplete();
                    return;
                }
                Gson gson = new Gson();
                FirstInfo entity;
                try {
                    // Catching RuntimeException covers the syntax and type errors Gson raises on a
                    // bad reply.
                    entity = gson.fromJson(json.trim(), FirstInfo.class);
                } catch (RuntimeException e) {
                    entity = null;
                }
                if (entity == null) {
                    callback.onComplete();
                    return;
                }
                callback.onNext(entity.getData());
                callback.onComplete();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is replaced by a generic Exception, so subscribers never see the
                // original cause.
                callback.onError(new Exception("error"));
            }
        });
    }

    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate so getInstance already works for everything started
        // below.
        instance = this;
        Xiazai_Service.startDownloadService(this, new Intent());

        Resources sysRes = this.getResources();
        // Looks up the platform's navigation-bar resource by name. An id of 0 means it does not
        // exist, and the default false stays.
        int id = sysRes.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = sysRes.getBoolean(id);
        }
        try {
            // Reads the qemu.hw.mainkeys system property by reflection: "1" sets the flag to false
            // and "0" sets it to true. Any other value, or a reflection failure, keeps the
            // resource value.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String navBarOverride = (String) get.invoke(c, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception ignored) {
        }
        // The stored flag is false on any release above API 28, whatever was detected.
        NetUtils.put(this, "IS_ACTION_BAR", Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? false : hasNavigationBar);
        // The eight bookmarks are written in one transaction before the flag is set, so they are
        // seeded once.
        if (!NetUtils.getBoolean(this, "FIRST_LUNCH", false)) {
            AbstractDao<CollEntity, ?> dao = getDaoSession().getCollEntityDao();
            List<CollEntity> collEntityList = new ArrayList<>();
            addEntity(collEntityList, "Dailymotion", "https://www.dailymotion.com");
            addEntity(collEntityList, "Twitch", "https://m.twitch.tv/");
            addEntity(collEntityList, "Tumblr", "https://www.tumblr.com/");
            addEntity(collEntityList, "Vimeo", "https://vimeo.com/watch");
            addEntity(collEntityList, "Twitter", "https://mobile.twitter.com");
            addEntity(collEntityList, "Facebook", "https://m.facebook.com");
            addEntity(collEntityList, "Instagram", "https://www.instagram.com");
            addEntity(collEntityList, "Youtube", "https://www.youtube.com");
            dao.insertOrReplaceInTx(collEntityList);
            NetUtils.put(this, "FIRST_LUNCH", true);
        }
        // createdCount rises on create and falls on destroy, and startedCount rises on start and
        // falls on stop. So they give the number of live and of started activities.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                createdCount++;

            }

            public void onActivityStopped(Activity activity) {
                --startedCount;
            }

            public void onActivityDestroyed(Activity activity) {
                --createdCount;
                // Cleared whenever any BaseActivity is destroyed, even when a different one is
                // current.
                if (activity instanceof BaseActivity)
                    currentActivity = null;
            }

            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (activity instanceof BaseActivity)
                    currentActivity = (BaseActivity) activity;
            }

            public void onActivityResumed(Activity activity) {
                if (activity instanceof BaseActivity)
                    currentActivity = (BaseActivity) activity;
            }

            public void onActivityPaused(Activity activity) {
            }
        });
    }
}
