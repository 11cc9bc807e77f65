/*
 * Binds a TabFragment's views for one inflated layout. The constructor looks up each view by
 * resource id, checks its type, stores it in the fragment's fields and routes clicks on fifteen of
 * them to the fragment's clickView. Views that get a click handler are also kept in this object's
 * own fields, which unbind uses to detach those handlers. unbind nulls the fragment's view fields
 * and this binding's references, and may run only once per binding.
 */
package com.drasavik.smartvideodownloader.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.view.CircleCardView;
import com.drasavik.smartvideodownloader.view.MaskView;
import com.drasavik.smartvideodownloader.view.MovableFloatingActionButton;
import com.drasavik.smartvideodownloader.view.ShineView;

public class TabFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  public TabFragment target;

  /**
   * Each of these fields holds a view that received a click listener and is kept only so unbind
   * can remove that listener again.
   */
  public View mBackView;

  public View mDownloadStatusView;

  public View mFenyeView;

  public View mHomeView;

  public View mInputViewView;

  public View mIvDownloadView;

  public View mIvRefreshView;

  public View mIvserchView;

  public View mIvyinqinView;

  public View mJiaochengViewView;

  public View menuView;

  public View mYinqinView;

  public View clickableViewOne;

  public View clickableViewTwo;

  public View clickableViewThree;


  /**
   * Every lookup uses Butterknife's required-view helpers, which throw IllegalStateException
   * naming the field when the id is missing from source or the view has another type, so the
   * layout must contain all these ids; the quoted strings only feed those error messages.
   */
  public TabFragment_ViewBinding(final TabFragment target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.cw, "field 'cardView'", CircleCardView.class);

    target.clView = Utils.findRequiredViewAsType(source, R.id.di, "field 'clView'", CoordinatorLayout.class);

    View view;
    // A view with both a field and a click handler is found once, cast separately to the field's
    // type, then kept in the binding field so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.f516if, "field 'mBack' and method 'clickView'");

    target.mBack = Utils.castView(view, R.id.f516if, "field 'mBack'", ImageView.class);

    mBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession; every handler here
    // forwards the clicked view to clickView, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    target.mBarView = Utils.findRequiredViewAsType(source, R.id.c8, "field 'mBarView'", AppBarLayout.class);

    // mDownloadStatus is bound as a MovableFloatingActionButton; a view of another type under this
    // id fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv, "field 'mDownloadStatus' and method 'clickView'");

    target.mDownloadStatus = Utils.castView(view, R.id.iv, "field 'mDownloadStatus'", MovableFloatingActionButton.class);

    mDownloadStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    // mEtView is a plain field binding with no click handler, so no reference is kept for unbind.
    target.mEtView = Utils.findRequiredViewAsType(source, R.id.f4, "field 'mEtView'", EditText.class);

    view = Utils.findRequiredView(source, R.id.iu, "field 'mFenye' and method 'clickView'");

    target.mFenye = Utils.castView(view, R.id.iu, "field 'mFenye'", ImageView.class);

    mFenyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    target.mHisBg = Utils.findRequiredViewAsType(source, R.id.dc, "field 'mHisBg'", ConstraintLayout.class);

    view = Utils.findRequiredView(source, R.id.ix, "field 'mHome' and method 'clickView'");

    target.mHome = Utils.castView(view, R.id.ix, "field 'mHome'", ImageView.class);

    mHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    // mInputView is a TextView that also forwards its clicks to clickView.
    view = Utils.findRequiredView(source, R.id.rq, "field 'mInputView' and method 'clickView'");

    target.mInputView = Utils.castView(view, R.id.rq, "field 'mInputView'", TextView.class);

    mInputViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    target.mIvAni = Utils.findRequiredViewAsType(source, R.id.id, "field 'mIvAni'", ImageView.class);

    target.mIvAnquan = Utils.findRequiredViewAsType(source, R.id.ie, "field 'mIvAnquan'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.ir, "field 'mIvDownload' and method 'clickView'");

    target.mIvDownload = Utils.castView(view, R.id.ir, "field 'mIvDownload'", ImageView.class);

    mIvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.j7, "field 'mIvRefresh' and method 'clickView'");

    target.mIvRefresh = Utils.castView(view, R.id.j7, "field 'mIvRefresh'", ImageView.class);

    mIvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.j8, "field 'mIvserch' and method 'clickView'");

    target.mIvserch = Utils.castView(view, R.id.j8, "field 'mIvserch'", ImageView.class);

    mIvserchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.j9, "field 'mIvyinqin' and method 'clickView'");

    target.mIvyinqin = Utils.castView(view, R.id.j9, "field 'mIvyinqin'", ImageView.class);

    mIvyinqinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    // mJiaochengView is a FrameLayout container rather than an icon, yet it is clickable in the
    // same way.
    view = Utils.findRequiredView(source, R.id.h9, "field 'mJiaochengView' and method 'clickView'");

    target.mJiaochengView = Utils.castView(view, R.id.h9, "field 'mJiaochengView'", FrameLayout.class);

    mJiaochengViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    target.mMaskGroup = Utils.findRequiredViewAsType(source, R.id.de, "field 'mMaskGroup'", ConstraintLayout.class);

    target.mMaskView = Utils.findRequiredViewAsType(source, R.id.ki, "field 'mMaskView'", MaskView.class);

    // mRedView, mTouchView and viewBar are looked up without a type check because their fields are
    // plain View.
    target.mRedView = Utils.findRequiredView(source, R.id.s8, "field 'mRedView'");

    target.mRvHis = Utils.findRequiredViewAsType(source, R.id.n8, "field 'mRvHis'", RecyclerView.class);

    target.mRvLianxiang = Utils.findRequiredViewAsType(source, R.id.n_, "field 'mRvLianxiang'", RecyclerView.class);

    target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.nb, "field 'mRvSearch'", RecyclerView.class);

    target.mTouchView = Utils.findRequiredView(source, R.id.s_, "field 'mTouchView'");

    // The menu view is cast to ImageView into a local only; the fragment gets no field for it, so
    // the cast just checks the type and menuView keeps the reference for unbind.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'iv_menu' and method 'clickView'");

    ImageView ivMenu = Utils.castView(view, R.id.iv_menu, "field 'iv_menu'", ImageView.class);

    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.jj, "field 'mYinqin' and method 'clickView'");

    target.mYinqin = Utils.castView(view, R.id.jj, "field 'mYinqin'", ImageView.class);

    mYinqinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    // motionView must be a MotionLayout; the typed lookups below follow the same required-field
    // pattern.
    target.motionView = Utils.findRequiredViewAsType(source, R.id.kf, "field 'motionView'", MotionLayout.class);

    target.rvTuijian = Utils.findRequiredViewAsType(source, R.id.nd, "field 'rvTuijian'", RecyclerView.class);

    target.rvTuijian2 = Utils.findRequiredViewAsType(source, R.id.ne, "field 'rvTuijian2'", RecyclerView.class);

    target.shineView = Utils.findRequiredViewAsType(source, R.id.o4, "field 'shineView'", ShineView.class);

    target.viewBar = Utils.findRequiredView(source, R.id.s1, "field 'viewBar'");

    // These last three ids have a click handler but no fragment field, so this binding holds the
    // only reference to them.
    view = Utils.findRequiredView(source, R.id.io, "method 'clickView'");

    clickableViewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.qp, "method 'clickView'");

    clickableViewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.qq, "method 'clickView'");

    clickableViewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field first makes a repeated unbind throw
    // instead of passing silently.
    TabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields stops it from holding on to the destroyed view
    // hierarchy.
    target.cardView = null;
    target.clView = null;
    target.mBack = null;
    target.mBarView = null;
    target.mDownloadStatus = null;
    target.mEtView = null;
    target.mFenye = null;
    target.mHisBg = null;
    target.mHome = null;
    target.mInputView = null;
    target.mIvAni = null;
    target.mIvAnquan = null;
    target.mIvDownload = null;
    target.mIvRefresh = null;
    target.mIvserch = null;
    target.mIvyinqin = null;
    target.mJiaochengView = null;
    target.mMaskGroup = null;
    target.mMaskView = null;
    target.mRedView = null;
    target.mRvHis = null;
    target.mRvLianxiang = null;
    target.mRvSearch = null;
    target.mTouchView = null;
    target.mYinqin = null;
    target.motionView = null;
    target.rvTuijian = null;
    target.rvTuijian2 = null;
    target.shineView = null;
    target.viewBar = null;

    // Each listener captures the fragment, so leaving them attached would keep it reachable for as
    // long as those views live and would deliver clicks to a fragment whose fields are null.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mDownloadStatusView.setOnClickListener(null);
    mDownloadStatusView = null;
    mFenyeView.setOnClickListener(null);
    mFenyeView = null;
    mHomeView.setOnClickListener(null);
    mHomeView = null;
    mInputViewView.setOnClickListener(null);
    mInputViewView = null;
    mIvDownloadView.setOnClickListener(null);
    mIvDownloadView = null;
    mIvRefreshView.setOnClickListener(null);
    mIvRefreshView = null;
    mIvserchView.setOnClickListener(null);
    mIvserchView = null;
    mIvyinqinView.setOnClickListener(null);
    mIvyinqinView = null;
    mJiaochengViewView.setOnClickListener(null);
    mJiaochengViewView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    mYinqinView.setOnClickListener(null);
    mYinqinView = null;
    clickableViewOne.setOnClickListener(null);
    clickableViewOne = null;
    clickableViewTwo.setOnClickListener(null);
    clickableViewTwo = null;
    clickableViewThree.setOnClickListener(null);
    clickableViewThree = null;
  }
}
