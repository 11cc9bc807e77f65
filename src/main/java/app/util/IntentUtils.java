/*
 * Puts a URI string into a caller-built intent and starts it from any context.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class IntentUtils {
    public static void startActivityWithUri(Context context, String uri, Intent intent) {
        // The caller's intent is changed in place: its data is replaced here, and setFlags below
        // replaces all of its flags with FLAG_ACTIVITY_NEW_TASK.
        intent.setData(Uri.parse(uri));
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
            // Failures show a short toast.
            context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
