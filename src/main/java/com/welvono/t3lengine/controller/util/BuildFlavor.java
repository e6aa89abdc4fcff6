/*
 * Tells build flavours apart by substrings of the lowercased application package name, and gates
 * features on them.
 */
package com.welvono.t3lengine.controller.util;

import android.content.Context;

/**
 * This class is responsible from deciding what features are available in
 * various build types
 */
public class BuildFlavor {
	private static boolean enabled = true;

	public static boolean isDevBuild(Context context) {
		String PackageName = context.getApplicationContext().getPackageName().toLowerCase();
		return PackageName.contains("dev");
	}
	public static boolean isFreeBuild(Context context) {
		String PackageName = context.getApplicationContext().getPackageName().toLowerCase();
		return PackageName.contains("free");
	}
	
	/**
	 * Dev is tested first, so a package name containing both "dev" and "free" follows the enabled
	 * flag. Any other package gets false.
	 */
	public static boolean isEnabledForBuild(Context context) {
		if (BuildFlavor.isDevBuild(context)) {
			return enabled ;
		} else if (BuildFlavor.isFreeBuild(context)) {
			return true ;
		}
		return false;
	}
}
