/*
 * Splash screen that starts background setup and opens vd_start once storage permission is
 * settled. initViews loads an interstitial, and with a network it also fetches remote config and
 * the more-apps list. initData runs the first-launch task, then either starts the delayed launch
 * or asks for read and write storage permission. Permission results either start the launch or
 * show a dialog that explains the need or points to settings. onPause cancels the pending launch
 * and onResume posts it again with a shorter delay, while back presses are swallowed.
 */
package com.drasavik.smartvideodownloader.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.drasavik.smartvideodownloader.AppOpenManagerNew;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.vd_start;
import com.drasavik.smartvideodownloader.videostatus.Data.APIClient;
import com.drasavik.smartvideodownloader.videostatus.Data.APIInterface;
import com.drasavik.smartvideodownloader.videostatus.Data.MoreAppList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.download.core.AdConfig;
import app.download.core.BaseActivity;
import app.download.core.InterstitialAdManager;
import app.base.AppSubscriber;
import app.base.FirstLaunchCallback;
import app.base.RxPresenter;
import app.listeners.LoadingDialogListener;
import app.listeners.LoadingExitClickListener;
import app.download.core.listeners.LoadingSettingsClickListener;
import app.listeners.MoreAppsCallback;
import app.listeners.RemoteConfigFetchListener;
import app.util.SchedulerTransformer;

public class Act_Loading extends BaseActivity {
    public APIInterface apiService;
    public FirebaseRemoteConfig remoteConfig;

    public Handler handler;
    public Runnable launchRunnable;
    /**
     * Static, so the list outlives this activity; initViews resets it to a new empty list before
     * the more-apps request is sent.
     */
    public static List<MoreAppList.DATum> moreAppList = new ArrayList<>();

    /**
     * Static flag, set by onPause only when a launch is pending, and read and cleared by onResume.
     */
    public static boolean paused;
    public boolean hasStarted = false;

    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public int getLayoutResId() {
        immersiveMode = false;
        return R.layout.splash_act;
    }

    @Override
    public void initData() {

        Base_App app = Base_App.getInstance();
        // The first-launch task runs whether or not permission is granted; its result goes to
        // FirstLaunchCallback with the app instance.
        Observable.create(new AppSubscriber(app)).compose(SchedulerTransformer.INSTANCE).subscribe(new FirstLaunchCallback(app, null));

        if (hasStoragePermissions()) {
            startDelayedLaunch();
        } else {
            requestStoragePermissions();
        }

    }

    @Override
    public void initViews() {
        AppOpenManagerNew.skipAd = true;

        moreAppList = new ArrayList<>();
        InterstitialAdManager.loadInterstitial(this);

        if (AdConfig.isNetworkAvailable(this)) {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            remoteConfig = config;
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
            FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
            config.setConfigSettingsAsync(configSettings);
            // Developer mode always fetches without a cache interval
            remoteConfig.fetch()
                    .addOnCompleteListener(this, new RemoteConfigFetchListener(Act_Loading.this));
            // The more-apps client is created only with a network, so apiService stays null
            // offline. The list request's result goes to MoreAppsCallback with this activity.
            apiService = APIClient.More_getClient()
                    .create(APIInterface.class);
            //load所有的应用程序
            apiService.doGetAppList("demo").enqueue(new MoreAppsCallback(Act_Loading.this));
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("vd_LoadingActivity", bundle);
    }

    /**
     * Starts two timers: a 4 s Rx delay whose result is ignored, and a 5 s Handler post that opens
     * vd_start and finishes this activity.
     */
    public void startDelayedLaunch() {
        Observable.just("").delay(4L, TimeUnit.SECONDS, Schedulers.computation(), false)
                .compose(SchedulerTransformer.INSTANCE)
                .compose(lifecycle())
                .subscribe(new RxPresenter<String>(null) {
                    @Override
                    public void onResult(Object result) {
                    }
                });

        // handler and launchRunnable are kept in fields so onPause can cancel this post and
        // onResume can post it again.
        handler = new Handler();
        handler.postDelayed(launchRunnable = new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(Act_Loading.this, vd_start.class);
                Act_Loading.this.startActivity(intent);
                finish();
            }
        }, 5000);
    }


    public final boolean hasStoragePermissions() {
        // Both read and write must be granted; if either is missing, initData takes the request
        // path.
        int readPermissionCheck = ContextCompat.checkSelfPermission(Act_Loading.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionCheck = ContextCompat.checkSelfPermission(Act_Loading.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermissionCheck == PackageManager.PERMISSION_GRANTED && writePermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(Act_Loading.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(Act_Loading.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Request code 1 is the one onRequestPermissionsResult handles. Write is listed first, so
        // its result arrives in grantResults[0].
        ActivityCompat.requestPermissions(Act_Loading.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                1
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //检查存储权限结果
        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 re-checks permission on return, then either launches or asks again.
        if (requestCode == 101) {
            if (hasStoragePermissions()) {
                startDelayedLaunch();
            } else {
                requestStoragePermissions();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // Success needs at least two results, with both index 0 (write) and index 1 (read)
            // granted; any other outcome leads to one of the dialogs.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(Act_Loading.this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
                    startDelayedLaunch();

                } else {
                    // A true rationale flag for either permission means the user denied without
                    // choosing not to be asked again. That case gets the explaining dialog with
                    // OK; otherwise settings or exit is offered.
                    boolean showWriteRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean showReadRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (showWriteRationale || showReadRationale) {
                        final AlertDialog.Builder rationaleBuilder = new AlertDialog.Builder(this);
                        rationaleBuilder.setTitle("Required Permission");
                        rationaleBuilder.setCancelable(false);
                        rationaleBuilder.setMessage("Give permission to access storage audio file");
                        rationaleBuilder.setCancelable(false);
                        rationaleBuilder.setPositiveButton("OK", new LoadingDialogListener(Act_Loading.this));

                        final AlertDialog rationaleDialog = rationaleBuilder.create();
                        rationaleDialog.setTitle("Required Permission");
                        rationaleDialog.show();
                        // Button colours are set after show(), because AlertDialog creates its
                        // buttons when it is shown.
                        rationaleDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                        rationaleDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        //Never ask again and handle your app without permission.

                        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setTitle("Required Permissions");
                        dialog.setCancelable(false);
                        dialog.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                        // setCancelable(false) keeps back and outside taps from closing this
                        // dialog, so the user must pick settings or cancel.
                        dialog.setPositiveButton("Take Me To SETTINGS", new LoadingSettingsClickListener(Act_Loading.this));
                        dialog.setNegativeButton("Cancle", new LoadingExitClickListener(Act_Loading.this));


                        final AlertDialog settingsDialog = dialog.create();
                        settingsDialog.show();
                        settingsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                        settingsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only if onPause cancelled a launch. The repost waits 2 s, counted from resume,
        // instead of the original 5 s.
        if (paused && handler != null && launchRunnable != null) {
            handler.postDelayed(launchRunnable, 2000);
            paused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null && launchRunnable != null) {
            // paused is set only when there is a launch to cancel, so an onResume before any
            // launch was scheduled does nothing.
            paused = true;
            handler.removeCallbacks(launchRunnable); // pause code
        }
    }


    @Override
    public void onBackPressed() {
        // Back is ignored on the loading screen
    }


}
