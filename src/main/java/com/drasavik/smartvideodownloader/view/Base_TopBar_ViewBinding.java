/*
 * ButterKnife binding for Base_TopBar. The constructor finds each child by id in source, casts it
 * to the field's type and stores it on the target. For the four clickable views it also installs a
 * debouncing listener that forwards to target.onViewClicked and keeps the view in a field, so that
 * unbind can detach that listener. unbind drops every reference and may run only once.
 */
package com.drasavik.smartvideodownloader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasavik.smartvideodownloader.R;

public class Base_TopBar_ViewBinding implements Unbinder {
	public Base_TopBar target;

	public View ivLeftIconView;
	public View ivRightIconView;
	public View tvLeftView;
	public View tvRightView;

	/**
	 * Each findRequiredView and castView throws IllegalStateException when the id is missing or
	 * the view has the wrong type; the quoted strings only feed that message.
	 */
	public Base_TopBar_ViewBinding(final Base_TopBar target, View source) {
		this.target = target;

		Utils.findRequiredViewAsType(source, R.id.ii, "field 'mDownloadIcon'", ImageView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.ij, "field 'mIvLeftIcon' and method 'onViewClicked'");
		target.mIvLeftIcon = Utils.castView(view, R.id.ij, "field 'mIvLeftIcon'", ImageView.class);
		ivLeftIconView = view;
		// DebouncingOnClickListener drops further clicks on any such listener until its re-enable
		// runnable has run on the view, so a quick double tap reaches onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ik, "field 'mIvRightIcon' and method 'onViewClicked'");
		target.mIvRightIcon = Utils.castView(view, R.id.ik, "field 'mIvRightIcon'", ImageView.class);
		ivRightIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mRootView = Utils.findRequiredViewAsType(source, R.id.n0, "field 'mRootView'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.qj, "field 'mTvLeft' and method 'onViewClicked'");
		target.mTvLeft = Utils.castView(view, R.id.qj, "field 'mTvLeft'", TextView.class);
		tvLeftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mTvMidTitle = Utils.findRequiredViewAsType(source, R.id.qk, "field 'mTvMidTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ql, "field 'mTvRight' and method 'onViewClicked'");
		target.mTvRight = Utils.castView(view, R.id.ql, "field 'mTvRight'", TextView.class);
		tvRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mViewStatus = Utils.findRequiredView(source, R.id.s1, "field 'mViewStatus'");
	}

	@Override
	public void unbind() {
		final Base_TopBar target = this.target;
		// A second call throws, because target is cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvLeftIcon = null;
		target.mIvRightIcon = null;
		target.mRootView = null;
		target.mTvLeft = null;
		target.mTvMidTitle = null;
		target.mTvRight = null;
		target.mViewStatus = null;

		// Detaching the listeners drops the anonymous classes' hold on the target, so the views no
		// longer keep the bar reachable.
		ivLeftIconView.setOnClickListener(null);
		ivLeftIconView = null;
		ivRightIconView.setOnClickListener(null);
		ivRightIconView = null;
		tvLeftView.setOnClickListener(null);
		tvLeftView = null;
		tvRightView.setOnClickListener(null);
		tvRightView = null;
	}
}
