/*
 * Static helpers over the app's default SharedPreferences and the package version. Writes go
 * through a fresh editor with commit, which writes synchronously; its success result is ignored.
 * Each getter supplies a default when the key is absent: normal animation speed, comments allowed,
 * and 0 for both the changelog version and the usage count.
 */
package com.welvono.t3lengine.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class AppPreferences {

	public static float getAnimationSpeed(Context context){
		float retour = 1f;
		// The stored label maps to a factor: FAST 0.5, NORMAL 1, SLOW 2, NO 0.01; any other label
		// keeps 1.
		String pref = PreferenceManager.getDefaultSharedPreferences(context).getString("pAnimationSpeed", "ANIMATION_SPEED_NORMAL");

		if (pref.equals("ANIMATION_SPEED_FAST"))
			retour = 1f/2f;

		else if (pref.equals("ANIMATION_SPEED_NORMAL"))
			retour = 1f/1f;

		else if (pref.equals("ANIMATION_SPEED_SLOW"))
			retour = 1f/0.5f;

		else if (pref.equals("ANIMATION_SPEED_NO"))
			retour = 1f/100f;

		return retour;
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(
				context).edit();
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor edit = getEditor(context);
		edit.putInt(key, value);
		edit.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor edit = getEditor(context);
		edit.putBoolean(key, value);
		edit.commit();
	}
	public static boolean canDisplayComment(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pCanDisplayComment", true);
	}
	/**
	 * Once this is set to false, canDisplayComment reports false until the key is rewritten.
	 */
	public static void disableComment(Context context){
		putBoolean(context, "pCanDisplayComment", false);
	}

	public static int getVersionCode(Context context){
		// Stays -1 when the package lookup throws, since the exception is swallowed.
		int retour = -1;
		PackageManager manager = context.getPackageManager();


		try {
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			retour = info.versionCode;

		} catch (Exception e) {}

		return retour;
	}

	public static int getChangeLogVersion(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("pChangeLogVersion", 0);
	}

	public static int getUsageNumber(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("pUsageNumber", 0);
	}

	public static void incrementUsageNumber(Context context){
		// Reads and then writes, so the stored count rises by one per call and is 1 after the
		// first use.
		putInt(context, "pUsageNumber", getUsageNumber(context) + 1);
	}

	public static void setChangeLogVersion(Context context, int version){
		putInt(context, "pChangeLogVersion", version);
	}
}
