package com.iinmobi.adsdk;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Stand-in for the ad SDK, which is not part of this project: it shows no ad and takes no touch.
 * It has just the members that MainActivity calls.
 */
public class AdSdk {
	private static final AdSdk INSTANCE = new AdSdk();

	public static AdSdk getInstance() {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
