/*
 * Reads and writes settings in the default SharedPreferences, checks network and package state,
 * and redirects fixed server addresses. put chooses the typed setter from the value's runtime
 * class, so a value must be read back with the getter of that same type. server lets every fixed
 * address be pointed at one base url through a system property.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * The app's preferences helper.
 * Every key lives in one store, the default SharedPreferences, so what Settings writes is what the
 * browser and the downloads read.
 */
public class NetUtils {
    /** System property that points the app's fixed server addresses at another server. */
    public static final String SERVER_PROPERTY = "svd.server";

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * Types other than Boolean, Integer and Long, such as a Float, are stored as their String
     * form; null removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        editor.apply();
    }

    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Only an active, connected Wi-Fi network counts; any error, such as a missing
            // permission, gives false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // This app's own version code; 0 means it could not be read.
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns url with its scheme://host[:port] replaced by the value of the system property
     * svd.server when that is set (e.g. http://127.0.0.1:8099), else url unchanged.
     */
    public static String server(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        // A null url or an unset or blank property returns url unchanged.
        if (url == null || base == null || base.trim().isEmpty()) {
            return url;
        }
        base = base.trim();
        // Trailing slashes are dropped so that the joined path does not start with two of them.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.length();
        for (int i = schemeEnd + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        return base + url.substring(pathStart);
    }
}
