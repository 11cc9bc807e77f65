package app.download.core.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.drasavik.smartvideodownloader.ui.Act_Loading;

/**
 * "Take me to settings" in the splash's permission dialog: opens this app's details page in the
 * system settings; Act_Loading.onActivityResult(101) checks the permissions again on return.
 */
public class LoadingSettingsClickListener implements DialogInterface.OnClickListener {
    public final Act_Loading loadingActivity;

    public LoadingSettingsClickListener(Act_Loading activity) {
        this.loadingActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", loadingActivity.getPackageName(), null));
        loadingActivity.startActivityForResult(intent, 101);
    }
}
