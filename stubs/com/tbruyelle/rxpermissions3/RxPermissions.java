// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3, not served): a small working
// replacement. request(...) emits one Boolean, then completes: true when every permission is
// granted (at once when they already are, or below Android 6), otherwise as the system
// dialog (ActivityCompat.requestPermissions, through the activity's result registry) answers.
// Subscribe on the main thread.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Asks for runtime permissions and emits one Boolean. RxPermissions throws
 * IllegalArgumentException when request is given no permissions; this stub instead emits true for
 * an empty list, because allGranted finds nothing missing.
 */
public class RxPermissions {
    private static final AtomicInteger nextKey = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (allGranted(permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
                launcher[0] = activity.getActivityResultRegistry().register(
                        "RxPermissions#" + nextKey.getAndIncrement(),
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> result) {
                                launcher[0].unregister();
                                boolean granted = true;
                                for (String permission : permissions) {
                                    granted &= Boolean.TRUE.equals(result.get(permission));
                                }
                                emitter.onNext(granted);
                                emitter.onComplete();
                            }
                        });
                launcher[0].launch(permissions);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
