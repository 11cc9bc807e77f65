/*
 * Drop-down engine picker shown at a position: each show marks the icon of the engine saved under
 * YINQIN_TYPE, and the sixth row is hidden unless the app data's media_type is 2. The constructor
 * runs onCreateContentView(), whose ButterKnife binding fills the icon and row fields, so the show
 * and click code can rely on them. A row tap goes through the binding's debouncing listener to
 * clickView, which hands a code from 1 to 6 to the listener and then dismisses. The dialog never
 * writes the chosen code itself. Show and dismiss use mirrored 200 ms scale animations, and
 * onDestroy() releases the binding.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import app.util.NetUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

/**
 * List of six engine rows. A tap reports a numeric code to the listener, then dismisses.
 */
public class TopYinqin_Dialog extends BasePopupWindow {
    /**
     * Cast to TabFragment.TabListener on every tap, so any other implementation throws. If null,
     * taps only dismiss.
     */
    public TabSelectListener listener;
    /**
     * The only row kept as a field, because onCreateContentView() may hide it; the other five rows
     * exist only as click targets in the binding.
     */
    @BindView(R.id.hf)
    public FrameLayout mFlYoutube;
    /**
     * Indicator icons, one per row; showPopupWindow() makes at most one of them visible.
     */
    @BindView(R.id.ig)
    public ImageView mIvBaidu;
    @BindView(R.id.in)
    public ImageView mIvBing;
    @BindView(R.id.is)
    public ImageView mIvDuckgo;
    @BindView(R.id.iw)
    public ImageView mIvGoogle;
    @BindView(R.id.ji)
    public ImageView mIvYahoo;
    @BindView(R.id.jk)
    public ImageView mIvYoutube;
    /**
     * Set in onCreateContentView() and released in onDestroy().
     */
    public Unbinder unbinder;

    /**
     * Declares no methods; an implementation must also be a TabFragment.TabListener to receive
     * codes.
     */
    public interface TabSelectListener {
    }

    public TopYinqin_Dialog(Context context) {
        super(context, 0, 0);
        // BasePopup 3.x takes the content view in the constructor.
        setContentView(onCreateContentView());
        setPopupGravity(8388615);
        setOutSideDismiss(true);
        setBackground(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setBackground((Drawable) null);
    }

    /**
     * Icon visibility is recomputed on every show, so a code saved elsewhere between shows is
     * reflected the next time.
     */
    @Override
    public void showPopupWindow(int x, int y) {
        super.showPopupWindow(x, y);
        // Only the icon of the saved search engine stays visible.
        int engineType = NetUtils.getInt(getContext(), "YINQIN_TYPE", 1);
        // The stored value defaults to 1. Any value outside 1–6 leaves all six icons INVISIBLE.
        this.mIvGoogle.setVisibility(engineType == 1 ? View.VISIBLE : View.INVISIBLE);
        this.mIvBing.setVisibility(engineType == 2 ? View.VISIBLE : View.INVISIBLE);
        this.mIvDuckgo.setVisibility(engineType == 3 ? View.VISIBLE : View.INVISIBLE);
        this.mIvYahoo.setVisibility(engineType == 4 ? View.VISIBLE : View.INVISIBLE);
        this.mIvBaidu.setVisibility(engineType == 5 ? View.VISIBLE : View.INVISIBLE);
        this.mIvYoutube.setVisibility(engineType == 6 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Id-to-code map: h5→1, gy→2, h3→3, hd→4, gw→5, hf→6. These match the icon checks in showPopupWindow and
     * Yinqin_Dialog's codes.
     */
    @OnClick({R.id.h5, R.id.gy, R.id.h3, R.id.hd, R.id.gw, R.id.hf})
    public void clickView(View view) {
        // Each case reports one code only when a listener is set. An id outside the six matches no
        // case and still reaches dismiss().
        switch (view.getId()) {
            // For example, with a TabListener set, tapping gw calls onTabSelected(5), then
            // dismiss() closes the popup.
            case R.id.gw:
                TabSelectListener tabSelectListener = this.listener;
                if (tabSelectListener != null) {
                    ((TabFragment.TabListener) tabSelectListener).onTabSelected(5);
                    break;
                }
                break;
            case R.id.gy:
                TabSelectListener tabSelectListener2 = this.listener;
                if (tabSelectListener2 != null) {
                    ((TabFragment.TabListener) tabSelectListener2).onTabSelected(2);
                    break;
                }
                break;
            case R.id.h3:
                TabSelectListener tabSelectListener3 = this.listener;
                if (tabSelectListener3 != null) {
                    ((TabFragment.TabListener) tabSelectListener3).onTabSelected(3);
                    break;
                }
                break;
            case R.id.h5:
                TabSelectListener tabSelectListener4 = this.listener;
                if (tabSelectListener4 != null) {
                    ((TabFragment.TabListener) tabSelectListener4).onTabSelected(1);
                    break;
                }
                break;
            case R.id.hd:
                TabSelectListener tabSelectListener5 = this.listener;
                if (tabSelectListener5 != null) {
                    ((TabFragment.TabListener) tabSelectListener5).onTabSelected(4);
                    break;
                }
                break;
            case R.id.hf:
                TabSelectListener tabSelectListener6 = this.listener;
                if (tabSelectListener6 != null) {
                    ((TabFragment.TabListener) tabSelectListener6).onTabSelected(6);
                    break;
                }
                break;
        }
        // Dismisses after every tap, with or without a listener.
        dismiss();
    }

    /**
     * Runs once, from the constructor, so the media_type check is made per dialog instance, not
     * per show.
     */
    public View onCreateContentView() {
        View j = createPopupById(R.layout.top_yinqin_dialog);
        this.unbinder = ButterKnife.bind(this, j);
        // When media_type is not 2 the hf row is GONE, so code 6 cannot be picked here.
        if (Base_App.getInstance().getDataDto().getMedia_type() != 2) {
            this.mFlYoutube.setVisibility(View.GONE);
        }
        return j;
    }

    /**
     * Uses the pivot pair LEFT/TOP to RIGHT/BOTTOM; onCreateDismissAnimation() swaps the pair so
     * closing mirrors opening, both over 200 ms.
     */
    @Override
    public Animation onCreateShowAnimation() {
        AnimationHelper.AnimationBuilder animationBuilder = AnimationHelper.asAnimation();
        ScaleConfig pivotSettings = new ScaleConfig();
        pivotSettings.from(Direction.LEFT, Direction.TOP);
        pivotSettings.to(Direction.RIGHT, Direction.BOTTOM);
        animationBuilder.withScale(pivotSettings);
        Animation d = animationBuilder.toShow();
        d.setDuration(200L);
        return d;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        AnimationHelper.AnimationBuilder animationBuilder = AnimationHelper.asAnimation();
        ScaleConfig pivotSettings = new ScaleConfig();
        pivotSettings.from(Direction.RIGHT, Direction.BOTTOM);
        pivotSettings.to(Direction.LEFT, Direction.TOP);
        animationBuilder.withScale(pivotSettings);
        Animation b = animationBuilder.toDismiss();
        b.setDuration(200L);
        return b;
    }

    /**
     * Unbinding nulls every bound field, so showPopupWindow() or clickView would fail if run after
     * this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
