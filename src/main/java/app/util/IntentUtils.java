package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class IntentUtils {
    public static void startActivityWithUri(Context context, String str, Intent intent) {
        intent.setData(Uri.parse(str));
        try {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can start it.
            // Failures show a short toast.
            context.startActivity(intent.setFlags(268435456));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), 0).show();
        }
    }
}
