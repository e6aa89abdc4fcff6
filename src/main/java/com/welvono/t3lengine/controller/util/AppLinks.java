/*
 * Each method builds one Intent and adds FLAG_ACTIVITY_NEW_TASK, so it can be started from any
 * Context and not only from an Activity. Only openStorePage catches a missing handler; the other
 * methods let an ActivityNotFoundException reach the caller.
 */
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
		// The explicit component sends the intent to exactly this activity, with both the package
		// and the class name taken from the AppInfo.
		intent.setComponent(new ComponentName(appInfo.getPackageName(), appInfo.getClassName()));
		// Together with NEW_TASK, this brings an already running app's task to the front, reset if
		// needed, as a home screen launch does.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/**
	 * Opens the system dialog that uninstalls the app's package.
	 */
	public static void uninstall(Context context, AppInfo appInfo) {
		// The data URI has the form package:<packageName>.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", appInfo.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the package's page in the store app.
	 * @return false if no installed app can open it
	 */
	public static boolean openStorePage(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
