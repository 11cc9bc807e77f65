/*
 * Exit button handler for Act_Main's exit dialog; it closes the dialog, sets the skip flag for the
 * app-open ad manager, then finishes the activity.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.AppOpenManagerNew;
import com.drasavik.smartvideodownloader.ui.Act_Main;

public class MainExitClickListener
implements View.OnClickListener {
    public final Act_Main mainActivity;

    public MainExitClickListener(Act_Main act_Main) {
        this.mainActivity = act_Main;
    }

    @Override
    public void onClick(View view) {
        this.mainActivity.exitDialog.dismiss();
        // The flag is set before finish so that the app-open ad logic sees it while the activity
        // closes.
        AppOpenManagerNew.skipAd = true;
        this.mainActivity.finish();
    }
}
