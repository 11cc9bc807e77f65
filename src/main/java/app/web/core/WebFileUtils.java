package app.web.core;

import android.content.Context;

import java.io.File;

/** File helpers of the web cache (what AgentWeb's AgentWebUtils did for the app). */
public class WebFileUtils {

    /**
     * Deletes the files in dir (and its sub-folders) that are at least days old; 0 deletes all.
     * The folder itself stays.
     */
    public static void clearFolder(File dir, int days) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        for (File child : children) {
            if (child.isDirectory()) {
                clearFolder(child, days);
                String[] left = child.list();
                if (left == null || left.length == 0) {
                    child.delete();
                }
            } else if (days <= 0 || child.lastModified() < limit) {
                child.delete();
            }
        }
    }

    /** The web cache folder in the app's external cache directory, or "" when there is none. */
    public static String getExternalCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            return "";
        }
        return dir.getAbsolutePath() + WebConfig.cacheDir;
    }
}
