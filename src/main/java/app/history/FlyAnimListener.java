package app.history;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the marker that flies to the download button once its flight ends or is cancelled.
 */
public class FlyAnimListener extends AnimatorListenerAdapter {
    public final HistoryPresenter presenter;
    public final View aniView;

    public FlyAnimListener(HistoryPresenter presenter, View aniView) {
        this.presenter = presenter;
        this.aniView = aniView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        aniView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        aniView.setVisibility(View.INVISIBLE);
    }
}
