/*
 * CardView whose corner radius is capped at half its smaller side, with helpers that rewrite its
 * margins in the parent's ConstraintLayout.LayoutParams. Each margin helper casts the layout
 * params, so the card must sit in a ConstraintLayout with layout params already set. Padding
 * changes made through setPadding and setPaddingStart have no effect.
 */
package com.drasavik.smartvideodownloader.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public class CircleCardView extends CardView {

	public CircleCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setRadius(float radius) {
		// Each call also resets start and end margins to 50 px, replacing anything set through
		// setCardMarginStartEnd.
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
		layoutParams.setMarginEnd(50);
		layoutParams.setMarginStart(50);
		setLayoutParams(layoutParams);
		// The halves use integer division: for a height of 101 and a width of 300, a radius of 60
		// exceeds 50 and becomes min(101, 300) / 2f = 50.5.
		super.setRadius(radius > getHeight() / 2 || radius > getWidth() / 2 ? Math.min(getHeight(), getWidth()) / 2f : radius);
	}

	public void setCardMarginStartEnd(float margin) {
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
		layoutParams.setMarginEnd((int) margin);
		layoutParams.setMarginStart((int) margin);
		setLayoutParams(layoutParams);
	}

	public void setCardMarginTop(float marginTop) {
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
		layoutParams.topMargin = (int) marginTop;
		setLayoutParams(layoutParams);
	}

	/**
	 * Keeps the current top and bottom content padding, sets the left value and fixes the right
	 * one at 100 px.
	 */
	public void setContentPaddingLeft(int paddingLeft) {
		int top = getContentPaddingTop();
		int bottom = getContentPaddingBottom();
		// update the content padding rect, then let the card implementation re-apply it
		setContentPadding(paddingLeft, top, 100, bottom);
	}

	public void setPaddingStart(int pads) {
	}

	// padding changes are ignored
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}
}
