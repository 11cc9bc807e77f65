package app.web.core;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * The web pages' cache and cookie settings (what AgentWeb's AgentWebConfig kept for the app).
 */
public class WebConfig {
    /** Name of the web cache folder inside the app's cache directories. */
    public static String cacheDir = "/agentweb-cache";

    /** Writes the cookies kept in memory to storage. */
    public static void syncCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /** The web cache folder in the app's internal cache directory. */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + cacheDir;
    }
}
