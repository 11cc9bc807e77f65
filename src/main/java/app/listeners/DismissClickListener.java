/*
 * Closes the main activity's exitDialog when any view wired to this listener is tapped, reading
 * the dialog from the activity at click time.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_Main;

public class DismissClickListener implements View.OnClickListener {
    public final Act_Main activity;

    public DismissClickListener(Act_Main mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.exitDialog.dismiss();
    }
}
