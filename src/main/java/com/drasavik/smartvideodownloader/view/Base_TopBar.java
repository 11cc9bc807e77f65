/*
 * Custom title bar that inflates base_topbar into itself, binds its children through ButterKnife
 * and configures them from styled attributes read by position in AttrIds.attrIds. The left and
 * right sides each hold an icon and a text, and setLeftText and setRightText show the text when it
 * is non-empty, otherwise the icon. Clicks on the four bound views arrive in onViewClicked: the
 * left icon calls back on the hosting Activity, the two texts go to a TopBarTextListener, and the
 * right icon either switches the download screen into selection mode or opens a popup menu.
 */
package com.drasavik.smartvideodownloader.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Download;

import app.download.core.AttrIds;

import app.listeners.DownloadClickListener;
import app.listeners.DownloadMenuClickListener;
import app.listeners.DownloadTopBarListener;
import app.listeners.EmptyClickListener;

import androidx.core.content.ContextCompat;

import app.util.StatusBarUtils;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.TranslationConfig;

public class Base_TopBar extends FrameLayout {
	@BindView(R.id.ij)
	public ImageView mIvLeftIcon;
	@BindView(R.id.ik)
	public ImageView mIvRightIcon;
	@BindView(R.id.n0)
	public LinearLayout mRootView;
	@BindView(R.id.qj)
	public TextView mTvLeft;
	@BindView(R.id.qk)
	public TextView mTvMidTitle;
	@BindView(R.id.ql)
	public TextView mTvRight;
	@BindView(R.id.s1)
	public View mViewStatus;
	/**
	 * When null, taps on either text view do nothing.
	 */
	public TopBarTextListener textListener;
	/**
	 * onViewClicked casts this to Activity and to nothing else, so the left icon only works when
	 * the bar is inflated with an Activity context.
	 */
	public Context context;
	/**
	 * Only checked for null and then cast to DownloadTopBarListener, so the right icon needs that
	 * exact listener type to work.
	 */
	public BarRightClickListener rightClickListener;


	public Base_TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Strings start empty so that an absent attribute is skipped by the isEmpty checks below
		// and the layout's own text stays.
		String mRightString = "";
		String mLeftString = "";
		String mTitleString = "";
		// Zero means "not set" for each resource id and color. A color attribute whose value is 0
		// (transparent black) is therefore treated as absent and never applied.
		int mBackground = 0, mLeftIcon = 0, mRightIcon = 0, mMidTextColor = 0, mLeftTextColor = 0, mRightTextColor = 0;
		boolean mLeftIconVisible = true, mStatusBarVisible = false;

		// Inflating before ButterKnife.bind is required, because the binding looks up every child
		// by id and throws when one is missing.
		LayoutInflater.from(context).inflate(R.layout.base_topbar, this);
		ButterKnife.bind(this);
		// Values are read by their position in AttrIds.attrIds, so each index below only holds as
		// long as that array keeps its order.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AttrIds.attrIds);

		mBackground = typedArray.getResourceId(0, 0);
		mLeftIconVisible = typedArray.getBoolean(2, true);
		mStatusBarVisible = typedArray.getBoolean(14, false);
		mRightIcon = typedArray.getResourceId(8, 0);
		mLeftIcon = typedArray.getResourceId(1, 0);
		mMidTextColor = typedArray.getColor(6, 0);
		mRightTextColor = typedArray.getColor(10, 0);
		mLeftTextColor = typedArray.getColor(3, 0);

		// hasValue guards each getString, so an undefined attribute never overwrites the empty
		// default.
		if (typedArray.hasValue(7))
			mTitleString = typedArray.getString(7);


		if (typedArray.hasValue(12))
			mRightString = typedArray.getString(12);

		if (typedArray.hasValue(5))
			mLeftString = typedArray.getString(5);


		// Recycled once all values are copied into locals; the TypedArray is not touched after
		// this.
		typedArray.recycle();

		if (mBackground != 0) {
			mRootView.setBackgroundResource(mBackground);
		}
		// GONE removes the icon's space from the layout, unlike setLeftIconVisivle, which uses
		// INVISIBLE and keeps the space.
		if (!mLeftIconVisible) {
			mIvLeftIcon.setVisibility(View.GONE);
		}
		if (mLeftIcon != 0) {
			mIvLeftIcon.setImageResource(mLeftIcon);
		}
		if (!TextUtils.isEmpty(mTitleString)) {
			mTvMidTitle.setText(mTitleString);
		}
		if (mMidTextColor != 0) {
			mTvMidTitle.setTextColor(mMidTextColor);
		}
		if (mRightTextColor != 0) {
			mTvRight.setTextColor(mRightTextColor);
		}
		if (mLeftTextColor != 0) {
			mTvLeft.setTextColor(mLeftTextColor);
		}
		// Right and left texts are only made visible here when the attribute holds text, so their
		// layout default decides visibility otherwise.
		if (!TextUtils.isEmpty(mRightString)) {
			mTvRight.setVisibility(View.VISIBLE);
			mTvRight.setText(mRightString);
		}
		if (!TextUtils.isEmpty(mLeftString)) {
			mTvLeft.setVisibility(View.VISIBLE);
			mTvLeft.setText(mLeftString);
		}
		if (mRightIcon != 0) {
			mIvRightIcon.setVisibility(View.VISIBLE);
			mIvRightIcon.setImageResource(mRightIcon);
		}
		if (mStatusBarVisible) {
			StatusBarUtils.setStatusBarView(context, mViewStatus);
		}

	}

	public View getRightIv() {
		return mIvRightIcon;
	}

	public void setmDownloadIcon(boolean downloadIcon) {
	}


	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@OnClick({R.id.ij, R.id.ql, R.id.qj, R.id.ik})
	public void onViewClicked(View view) {


		// Each of the four bound views routes here, and the id decides the action.
		switch (view.getId()) {
			case R.id.ij:
				((Activity) context).onBackPressed();
				break;
			case R.id.ik:
				if (rightClickListener != null) {
					// The listener carries the Act_Download it belongs to, and the toolbar and
					// pager are reached through that activity.
					Act_Download activity = ((DownloadTopBarListener) rightClickListener).activity;
					// On pager page 0 the tap enters selection mode: setLeftText shows "cancel" in
					// place of the back icon, and setRightText shows "check all" in place of this
					// icon, tinted black_40.
					if (activity.mPager.getCurrentItem() == 0) {
						activity.mToolbar.setLeftText(activity.getString(R.string.cancel));
						activity.mToolbar.setRightText(activity.getString(R.string.check_all));
						activity.mToolbar.setRightTvColor(ContextCompat.getColor(activity, R.color.black_40));
					} else {
						// The popup is placed at the right icon's on-screen position, read into
						// location as x then y.
						int[] location = new int[2];
						activity.mToolbar.getRightIv().getLocationOnScreen(location);

						// Entry slides from the top-right toward the bottom-left over 200 ms, and
						// the exit animation below runs the same path in reverse.
						AnimationHelper.AnimationBuilder transparentEnter = new AnimationHelper.AnimationBuilder();
						TranslationConfig enterGravity = new TranslationConfig();
						enterGravity.from(Direction.RIGHT, Direction.TOP);
						enterGravity.to(Direction.LEFT, Direction.BOTTOM);
						transparentEnter.withTranslation(enterGravity);

						Animation enterAnimation = transparentEnter.toShow();
						enterAnimation.setDuration(200L);

						AnimationHelper.AnimationBuilder transparentExit = new AnimationHelper.AnimationBuilder();
						TranslationConfig exitGravity = new TranslationConfig();
						exitGravity.from(Direction.LEFT, Direction.BOTTOM);
						exitGravity.to(Direction.RIGHT, Direction.TOP);
						transparentExit.withTranslation(exitGravity);

						Animation exitAnimation = transparentExit.toDismiss();
						exitAnimation.setDuration(200L);

						QuickPopupBuilder builder = QuickPopupBuilder.with(activity);
						builder.contentView(R.layout.down_menu_popup);
						QuickPopupConfig popupConfig = new QuickPopupConfig();
						// select all
						popupConfig.withClick(R.id.rk, new DownloadMenuClickListener(activity), true);
						// cancel popup
						popupConfig.withClick(R.id.r_, new DownloadClickListener(activity), true);
						// empty view so that click does not pass to the root
						popupConfig.withClick(R.id.qv, EmptyClickListener.INSTANCE, true);
						popupConfig.backgroundColor(R.color.transparent);
						popupConfig.blurBackground(true);
						popupConfig.withBlurOption(null);
						popupConfig.gravity(8388615);
						popupConfig.withShowAnimation(enterAnimation);
						popupConfig.withDismissAnimation(exitAnimation);
						builder.config(popupConfig);
						builder.show(location[0], location[1]);
					}
				}
				break;
			case R.id.qj:
				if (textListener != null) {
					textListener.onLeftClick();
				}
				break;
			case R.id.ql:
				if (textListener != null) {
					textListener.onRightClick();
				}
				break;
		}
	}

	/**
	 * INVISIBLE keeps the icon's layout space, so the title does not shift when it is hidden.
	 */
	public void setLeftIconVisivle(boolean leftIconVisivle) {
		if (leftIconVisivle) {
			mIvLeftIcon.setVisibility(View.VISIBLE);
		} else {
			mIvLeftIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Non-empty text replaces the back icon with the text. Empty or null text restores the icon
	 * and hides the text, which is how selection mode is left.
	 */
	public void setLeftText(String text) {
		if (!TextUtils.isEmpty(text)) {
			mTvLeft.setText(text);
			mTvLeft.setVisibility(View.VISIBLE);
			mIvLeftIcon.setVisibility(View.INVISIBLE);
		} else {
			mIvLeftIcon.setVisibility(View.VISIBLE);
			mTvLeft.setVisibility(View.INVISIBLE);
		}
	}

	public void setMidTitleText(String midTitle) {
		mTvMidTitle.setText(midTitle);
	}

	/**
	 * Mirrors setLeftText for the right side: text and icon are never shown at the same time.
	 */
	public void setRightText(String rightText) {
		if (!TextUtils.isEmpty(rightText)) {
			mTvRight.setText(rightText);
			mTvRight.setVisibility(View.VISIBLE);
			mIvRightIcon.setVisibility(View.INVISIBLE);
		} else {
			mIvRightIcon.setVisibility(View.VISIBLE);
			mTvRight.setVisibility(View.INVISIBLE);
		}

	}

	public void setRightTvColor(int color) {
		mTvRight.setTextColor(color);
	}

	public void setRighticonResouce(int resource) {
		mIvRightIcon.setImageResource(resource);
	}

	public void setBarRightClickListener(BarRightClickListener barRightClickListener) {
		rightClickListener = barRightClickListener;
	}

	public void setBaTextListener(TopBarTextListener textListener) {
		this.textListener = textListener;
	}

	public void setBarThemeClickListener(BarThemeClickListener listener) {
	}

	/**
	 * Unlike setRightText, this shows or hides the text and the icon together.
	 */
	public void setRightTextVisible(boolean isVisible) {
		mTvRight.setVisibility(isVisible ? VISIBLE : INVISIBLE);
		mIvRightIcon.setVisibility(isVisible ? VISIBLE : INVISIBLE);
	}

	public interface TopBarTextListener {
		void onRightClick();

		void onLeftClick();

	}

	public interface BarThemeClickListener {

	}

	public interface BarRightClickListener {

	}
}
