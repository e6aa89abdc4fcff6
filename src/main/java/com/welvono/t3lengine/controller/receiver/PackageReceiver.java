/*
 * Keeps app caches and the engine in step with package installs, removals and updates that Android
 * broadcasts. onReceive builds a fresh ViewContext for each broadcast and routes on the action.
 * Each handler takes the package name from the intent data, refreshes ProviderRegistry's
 * application data and then sends GameEngine an event with a code for that case. Adds and removes
 * that are part of an update are ignored and left to the replaced handler, which also removes each
 * launchable activity of the package from the registry.
 */
package com.welvono.t3lengine.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.data.AppList;
import com.welvono.t3lengine.model.math.ViewContext;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PackageReceiver extends BroadcastReceiver {
	private ViewContext environment;	
			
	@Override
	public void onReceive(Context context, Intent intent) {
		// The handlers read this field, so it has to be set before any of them runs.
		environment = new ViewContext(context);
		// The actions are compared one by one; an intent carries one action, so at most one
		// handler runs.
		if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED"))
	        handlePackageReplaced(intent);
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED"))
	        handlePackageRemoved(intent);
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
			handlePackageAdded(intent);
	}

	private void handlePackageAdded(Intent intent) {
		// During an update Android also sends REMOVED and ADDED with EXTRA_REPLACING true
		// alongside PACKAGE_REPLACED; skipping them here keeps an update from counting as an
		// uninstall plus an install.
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if(!replacing){
   			// Skip the "package:" prefix of the data URI
   			final int packageNameCharacterSkip = 8;
   			String data = intent.getData().toString();
   			// For example, "package:com.example.app" becomes "com.example.app".
   			String packageName = data.substring(packageNameCharacterSkip);   			
   			ProviderRegistry.refreshApplications(environment);        
        	GameEngine.dispatchEvent(3, packageName);
        }
	}


	private void handlePackageRemoved(Intent intent) {
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);    	
        if(!replacing){
   			final int packageNameCharacterSkip = 8;
   			String data = intent.getData().toString();
   			String packageName = data.substring(packageNameCharacterSkip);
   			ProviderRegistry.refreshApplications(environment);        	       	
        	// This follows the same flow as an add but sends event code 2; the registry refresh
        	// always happens before the event is sent.
        	GameEngine.dispatchEvent(2, packageName);
        }
	}

	private void handlePackageReplaced(Intent intent) {
		// There is no EXTRA_REPLACING check here because this action is only sent for updates.
		final int packageNameCharacterSkip = 8;
		String data = intent.getData().toString();
		String packageName = data.substring(packageNameCharacterSkip);
		//First refresh cache
		ProviderRegistry.refreshApplications(environment);
		//Now remove class name from cache
		AppList list = queryLaunchableApps(environment, packageName);	        
    	// Each launchable activity of the updated package is removed from the registry and
    	// announced with event 5 before the package-wide event 4 goes out.
    	for (AppInfo ai : list) {
    		ProviderRegistry.removeItem(environment, ai);
    		GameEngine.dispatchEvent(5, ai);    		
        }
		GameEngine.dispatchEvent(4, packageName);
	}
	
	/**
	 * Lists the launcher activities of one package as AppInfo entries sorted by display label; a
	 * package with no launcher activity gives an empty list.
	 */
	public static AppList queryLaunchableApps(ViewContext environment, String packageName) {
		AppList list = new AppList();
		
        PackageManager pm = environment.getContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        // Restricting the intent to the package limits the query to its activities; without it,
        // every launcher activity on the device would match.
        mainIntent.setPackage(packageName);
        
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> array = pm.queryIntentActivities(mainIntent, 0);
        
        // Sort
        Collections.sort(array, new ResolveInfo.DisplayNameComparator(pm));
        
        Iterator<ResolveInfo> it = array.iterator();
        while (it.hasNext()) {
        	ResolveInfo rInfo = it.next();
        	AppInfo appInfo = new AppInfo();
        	appInfo.setLabel(rInfo.activityInfo.loadLabel(pm).toString());
        	appInfo.setPackageName(rInfo.activityInfo.packageName);
        	appInfo.setClassName(rInfo.activityInfo.name);
        	
        	list.add(appInfo); 
        }               
        return list;		
	}
}
