/*
 * Helpers the app's screens call for user messages, media files and site names. They cover a toast
 * callable from any thread, size texts, MediaStore lookup and row values, and intents that share
 * or play a file through a content Uri. Sharing, reposting and playing all get their Uri from
 * uriOf and launch through start, which adds the new-task flag for non-activity contexts; launch
 * failures end in a toast instead of an exception. The url helpers share hostOf, so getDomain,
 * fileNameOf and getIconUrl agree on a url's host.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's media and text helpers: toast, size text, url check, MediaStore rows, share / repost
 * to WhatsApp.
 */
public class MediaUtils {
    /**
     * Units step by 1024; formatSize stops at the last entry, so larger sizes stay in TB.
     */
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** A short toast on the application context, shown on the main thread. */
    public static void showToast(final String message) {
        final Context context = Base_App.getInstance();
        // Nothing is shown while the application instance is not set.
        if (context == null) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper, with context and message captured as finals for the Runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    /** Size text such as "1.2MB"; decimal false gives whole numbers ("1MB"). */
    public static String formatSize(long size, boolean decimal) {
        // Zero and negative sizes both give "0B".
        if (size <= 0) {
            return "0B";
        }
        double value = size;
        int unit = 0;
        // Divides until the value is below 1024 or the units run out. For 1,572,864 bytes the
        // value goes 1536 then 1.5, unit 2, giving "1.5MB" with decimal and "2MB" without, since
        // Math.round rounds half up.
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Sizes under 1024 print as the exact byte count, never with a decimal.
        if (unit == 0) {
            return size + SIZE_UNITS[0];
        }
        if (decimal) {
            // Locale.US keeps the decimal separator a dot in every device language.
            return String.format(Locale.US, "%.1f%s", value, SIZE_UNITS[unit]);
        }
        return Math.round(value) + SIZE_UNITS[unit];
    }

    public static String formatSize(long size) {
        return formatSize(size, true);
    }

    /** True for a missing page address: null, blank or about:blank. */
    public static boolean isEmptyUrl(String url) {
        // The trimmed checks also catch whitespace-only text and about:blank with surrounding
        // spaces, which TextUtils.isEmpty alone reports as non-empty.
        return TextUtils.isEmpty(url) || url.trim().length() == 0 || "about:blank".equals(url.trim());
    }

    /** The server's reply text as it came (null stays null). */
    public static String bodyText(String body) {
        return body;
    }

    /** The MediaStore video row whose display name is displayName, or null. */
    public static Uri queryVideo(ContentResolver resolver, String displayName) {
        Cursor cursor = null;
        try {
            // Only the _ID column is read. The name is bound as a selection argument, so quotes in
            // it need no escaping; if several rows share the name, the first row returned wins.
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{displayName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } catch (Exception e) {
            // A failed query is printed and gives null, the same as no match.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return of a match.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The MediaStore values of a video row for file, dated time (ms). */
    public static ContentValues videoValues(File file, long time) {
        String name = file.getName();
        // dot > 0 keeps a leading-dot name whole: ".mp4" becomes the title ".mp4" with an empty
        // extension.
        int dot = name.lastIndexOf('.');
        String title = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // Unknown or non-video extensions fall back to video/mp4, so the row is always typed as
        // video.
        if (mime == null || !mime.startsWith("video/")) {
            mime = "video/mp4";
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, mime);
        // DATE_ADDED and DATE_MODIFIED take seconds, while DATE_TAKEN takes milliseconds, so only
        // the first two are divided.
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        // The length is read now, so the file should be complete first; a missing file gives 0.
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /** A content Uri for the file through the app's FileProvider, else a file Uri. */
    public static Uri uriOf(Context context, File file) {
        try {
            // The authority is the package name plus ".fileProvider". When no provider matches or
            // the file lies outside its paths, getUriForFile throws and a plain file Uri is
            // returned.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    private static Intent videoShareIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, new File(path)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The text is a store page link built from this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // Lets the receiving app read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void shareVideo(Context context, String path) {
        try {
            // The chooser is the intent that start launches, so any new-task flag goes on the
            // chooser.
            start(context, Intent.createChooser(videoShareIntent(context, path), context.getString(R.string.app_name)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    /** Shares the video straight to WhatsApp. */
    public static void repostVideo(Context context, String path) {
        Intent intent = videoShareIntent(context, path);
        // Pinning the package skips the chooser; when that package is absent, startActivity throws
        // ActivityNotFoundException, caught below.
        intent.setPackage("com.whatsapp");
        try {
            start(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("WhatsApp is not installed");
        }
    }

    public static void shareToWhatsApp(Context context, String path) {
        repostVideo(context, path);
    }

    public static void playVideo(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, new File(path)), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            start(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Returns normally for any installed package; NameNotFoundException is the only
            // not-installed case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** field 0: same year as now; 1: same month; 2: same day. */
    public static boolean isCurrentPeriod(long time, int field) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // Any field other than 0 or 1 falls through to the same-day check.
        if (field == 0) {
            return sameYear;
        }
        if (field == 1) {
            return sameYear && now.get(Calendar.MONTH) == then.get(Calendar.MONTH);
        }
        // DAY_OF_YEAR together with the year check picks out one calendar day in the default time
        // zone.
        return sameYear && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** The stored favicon file of the url's site, or null when none was saved. */
    public static String getIconUrl(Context context, String url) {
        String name = fileNameOf(url);
        if (name == null || context == null) {
            return null;
        }
        File file = new File(new File(context.getFilesDir(), "favicon"), name + ".png");
        return file.exists() ? file.getAbsolutePath() : null;
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String host = Uri.parse(url.trim()).getHost();
            if (TextUtils.isEmpty(host) && !url.contains("://")) {
                host = Uri.parse("http://" + url.trim()).getHost();
            }
            // Lowercasing makes every host-based result case-insensitive.
            return TextUtils.isEmpty(host) ? null : host.toLowerCase(Locale.US);
        } catch (Exception e) {
            return null;
        }
    }

    /** The site's bare domain: the host's last two labels, e.g. m.youtube.com gives youtube.com. */
    public static String getDomain(String url) {
        String host = hostOf(url);
        if (host == null) {
            return null;
        }
        String[] labels = host.split("\\.");
        // Short hosts are returned as they are (example.com stays example.com), and
        // a.b.example.com gives example.com.
        if (labels.length <= 2) {
            return host;
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /** A file-safe name for the url's site (its host), or null when the url has no host. */
    public static String fileNameOf(String url) {
        String host = hostOf(url);
        if (host == null) {
            return null;
        }
        // The host is already lowercase, so every character other than a-z, digits, dot,
        // underscore and hyphen becomes "_".
        return host.replaceAll("[^a-z0-9._-]", "_");
    }

    public static float pow(float value, double exponent) {
        // Computes in double and narrows to float, so a result beyond float range becomes
        // infinity.
        return (float) Math.pow(value, exponent);
    }
}
