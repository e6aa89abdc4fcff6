/*
 * Base layout for introduction steps. Every constructor gives it a half-transparent black
 * background, and each measure pass passes the offered size to ScreenLayout.resize so that grid
 * items laid out afterwards get cell sizes for that area. The owning activity is kept through a
 * plain getter and setter.
 */
package com.welvono.t3l.ui.introduction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;

public abstract class IntroStepView extends RelativeLayout {
	IntroductionActivity activity;

	public IntroStepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyBackground();
	}

	public IntroStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public IntroStepView(Context context) {
		super(context);
		applyBackground();
	}

	private void applyBackground() {
		// ARGB value with alpha 0x80, about half opaque, over black.
		setBackgroundColor(0x80000000);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// getDefaultSize returns the current width only for an UNSPECIFIED spec and otherwise
		// returns the spec's size, so ScreenLayout receives the offered size rather than the size
		// super.onMeasure recorded.
		int width = getDefaultSize(getWidth(), widthMeasureSpec);
		int height = getDefaultSize(getHeight(), heightMeasureSpec);

		ScreenLayout.resize(getContext(), null, width, height);

	}
	public IntroductionActivity getActivity() {
		return activity;
	}
	public void setActivity(IntroductionActivity activity) {
		this.activity = activity;
	}
}
