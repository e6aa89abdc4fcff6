/*
 * Opening step of the wizard. Once the activity is set, it wires three buttons: the default
 * button, the next arrow and the switch button, each to its own listener holding this view and the
 * activity.
 */
package com.welvono.t3l.ui.introduction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;

import com.welvono.t3lfree.R;

public class IntroStepFirstWelcome extends IntroStepView {

	/**
	 * Kept as a field, unlike the other two buttons, so it stays reachable after setActivity
	 * returns.
	 */
	protected ImageButton nextButton; 
	
	public IntroStepFirstWelcome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public IntroStepFirstWelcome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntroStepFirstWelcome(Context context) {
		super(context);
	}
	
	public void setActivity(IntroductionActivity activity) {
		super.setActivity(activity);
		
		Button defaultButton = (Button)findViewById(R.id.buttonDefault);
		defaultButton.setOnClickListener(new IntroWelcomeNextListener(this, activity));
		
		nextButton = (ImageButton)findViewById(R.id.imageButtonNext);
		nextButton.setOnClickListener(new IntroOrientationListener(this, activity));
		
		Button skipButton = (Button)findViewById(R.id.buttonSwitch);
		skipButton.setOnClickListener(new IntroWelcomeSkipListener(this, activity));
	}
}
