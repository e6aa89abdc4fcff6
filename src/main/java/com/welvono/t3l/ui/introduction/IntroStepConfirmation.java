/*
 * Confirmation step of the intro wizard. Once it is given its activity, it wires the next button
 * to a save listener that receives the default shared preferences, and the back button to a back
 * listener. The wiring happens in setActivity, not in the constructors, because the step needs the
 * activity reference.
 */
package com.welvono.t3l.ui.introduction;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.welvono.t3lfree.R;

public class IntroStepConfirmation extends IntroStepView {

	public IntroStepConfirmation(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public IntroStepConfirmation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntroStepConfirmation(Context context) {
		super(context);
	}
	
	public void setActivity(IntroductionActivity activity) {
		super.setActivity(activity);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

		ImageButton btnNext = (ImageButton)findViewById(R.id.imageButtonNext);
		btnNext.setOnClickListener(new IntroConfirmSaveListener(this, sharedPref, activity));
		
		ImageButton btnBack = (ImageButton)findViewById(R.id.imageButtonBack);
		btnBack.setOnClickListener(new IntroConfirmBackListener(this, activity));
	}

}
