package app.download.core.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.drasavik.smartvideodownloader.view.ShineView;

/**
 * End-of-burst listener of ShineView's animator: redraws the view once the burst is over. (The
 * per-frame listener is app.anim.ShineAnimationListener.)
 */
public class ShineAnimationListener extends AnimatorListenerAdapter {
    public final ShineView shineView;

    public ShineAnimationListener(ShineView shineView) {
        this.shineView = shineView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        shineView.invalidate();
    }
}
