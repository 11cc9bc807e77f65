/*
 * Re-applies the owning BaseActivity's immersive flags to the window it was created with on every
 * system UI visibility change, so bars hide again after the system shows them.
 */
package app.download.core;

import android.view.View;
import android.view.Window;

public class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final BaseActivity baseActivity;
    public final Window window;

    public SystemUiListener(BaseActivity baseActivity, Window window) {
        this.baseActivity = baseActivity;
        this.window = window;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        baseActivity.refreshImmersive(window);
    }
}
