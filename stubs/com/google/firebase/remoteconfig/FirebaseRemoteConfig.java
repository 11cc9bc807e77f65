// Stand-in for Firebase Remote Config (not served; the real client needs a Firebase project's
// keys and Google's server). There is no server: fetch() completes unsuccessfully (its listeners
// run on the main looper and see isSuccessful() == false), nothing is ever fetched or activated,
// and getString answers the empty default "", so the app keeps its own defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> fetch() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setException(new IOException("Remote Config stand-in: no server to fetch from"));
        return source.getTask();
    }

    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        return "";
    }
}
