package app.download.core.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.drasavik.smartvideodownloader.view.MovableFloatingActionButton;

/**
 * End listener of MovableFloatingActionButton's animator: the rings stop and the button redraws
 * plain.
 */
public class TimedFloatListener extends AnimatorListenerAdapter {
    public final MovableFloatingActionButton button;

    public TimedFloatListener(MovableFloatingActionButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.animating = false;
        button.invalidate();
    }
}
