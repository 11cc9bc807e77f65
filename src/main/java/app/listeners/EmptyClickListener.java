package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.Act_Download;

/**
 * Shared stateless listener for clicks that should do nothing.
 */
public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener instance = new EmptyClickListener();
    /** The name Base_TopBar uses. */
    public static final EmptyClickListener INSTANCE = instance;

    @Override
    public final void onClick(View v) {
        int i = Act_Download.DEFAULT_FLAG;
    }
}
