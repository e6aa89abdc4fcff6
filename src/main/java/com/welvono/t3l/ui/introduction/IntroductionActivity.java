/*
 * Hosts the setup wizard. Each showStep call inflates a step view, sets it as the whole content,
 * and hands it this activity so the step can wire its buttons. Steps after the first apply the
 * orientation saved in TMP_ORIENTATION. startNextActivity relaunches the wizard in the activity
 * for the other orientation, and the Landscape and Portrait subclasses override it to switch
 * between each other.
 */
package com.welvono.t3l.ui.introduction;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;

import com.welvono.t3lfree.R;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.T3lLog;

public class IntroductionActivity extends Activity {

	private IntroStepView currentStep;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		T3lLog.logInfo("ON CREATE");
        super.onCreate(savedInstanceState);
        
        Button btn = new Button(this);
        btn.setText(this.getClass().toString());
        btn.setOnClickListener(new IntroExitListener(this));
        
        // Done before any step is shown, because the tile step computes its defaults from
        // ScreenLayout screen sizes.
        ScreenLayout.initDensity(this);
        this.showStep(0);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Set again on each resume, so AppState holds whichever wizard activity is in front.
		AppState.setAppContext(this);
	}
	
	public void showStep(int step) {
		IntroStepView view = null;
		
		// Step 0 keeps the current orientation. Later steps lock it from the stored choice, and a
		// stored value other than 0 or 1 leaves it unchanged.
		if(step != 0) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			int orientation = sharedPref.getInt("TMP_ORIENTATION", 0);
			// stored value: 1 = landscape, 0 = portrait
			if(orientation == 1) {
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			if(orientation == 0) {
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		// Each layout's root must be an IntroStepView subclass, because the cast relies on it.
		switch(step) {
		case 0:
			view = (IntroStepView)LayoutInflater.from(this).inflate(R.layout.intro_welcome, null);
			break;
		case 2:
			view = (IntroStepView)LayoutInflater.from(this).inflate(R.layout.intro_nbr_icons, null);
			break;
		case 3:
			view = (IntroStepView)LayoutInflater.from(this).inflate(R.layout.intro_nbr_tiles, null);
			break;			
		case 4:
			view = (IntroStepView)LayoutInflater.from(this).inflate(R.layout.intro_confirmation, null);
			break;
		case 5:
			view = (IntroStepView)LayoutInflater.from(this).inflate(R.layout.intro_create_cache, null);
			break;			
		}
		this.currentStep = view;
		setContentView(this.currentStep);
		// Called once the view is the content. Each step binds its buttons in setActivity.
		this.currentStep.setActivity(this);

	}
	
	public void startNextActivity() {
		WindowManager w = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();		
		
		
		Intent switchActivityIntent = null;
		
		// A display wider than it is tall opens the portrait activity, and otherwise the landscape
		// one, so the base class always switches to the opposite orientation.
		if(d.getWidth() > d.getHeight()) {
			switchActivityIntent = new Intent(this, IntroductionPortraitActivity.class);
		}
		else {
			switchActivityIntent = new Intent(this, IntroductionLandscapeActivity.class);			
		}
		this.launchActivity(switchActivityIntent);
	}
	
	/**
	 * Input is re-enabled, the next activity started and this one finished; NO_HISTORY drops the
	 * started activity from the back stack once it is left. FORWARD_RESULT hands it this one's
	 * caller, so the launcher (request 3) gets the result of the wizard's end. It is started
	 * before finish(), which would otherwise send the caller this one's cancelled result.
	 */
	protected void launchActivity(Intent switchActivityIntent) {
		AppState.setInputEnabled(true);
        switchActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(switchActivityIntent);		
		this.finish();
	}
}
