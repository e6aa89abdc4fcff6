package com.welvono.t3lengine.controller.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvono.t3lengine.model.data.AppInfo;

/**
 * Intents that open an installed app, its uninstall dialog and its store page.
 */
public class AppLinks {

	/**
	 * Starts the app's launcher activity in its own task.
	 */
	public static void launch(Context context, AppInfo appInfo) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(appInfo.getPackageName(), appInfo.getClassName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/**
	 * Opens the system dialog that uninstalls the app's package.
	 */
	public static void uninstall(Context context, AppInfo appInfo) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", appInfo.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the package's page in the store app, else on the store's web site.
	 * @return false if no installed app can open either
	 */
	public static boolean openStorePage(Context context, String packageName) {
		String[] pages = {
				"market://details?id=" + packageName,
				"https://play.google.com/store/apps/details?id=" + packageName };
		for (String page : pages) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				T3lLog.logException("store page " + page, e);
			}
		}
		return false;
	}
}
