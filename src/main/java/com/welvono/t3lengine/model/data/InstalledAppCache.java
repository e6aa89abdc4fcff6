/*
 * Caches the list of launchable activities on the device, sorted by label, as an AppList value.
 * loadKeys offers two named keys. createValue builds a list only for APPLICATION_AZ, by querying
 * PackageManager for launcher activities and sorting them; APPLICATION_RECENTLY yields null.
 * Entries are stored under INSTALLED_APPLICATION, with a lifetime of one or two days chosen on
 * each call.
 */
package com.welvono.t3lengine.model.data;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.cache.CacheKey;
import com.welvono.t3lengine.model.cache.CacheValue;
import com.welvono.t3lengine.model.cache.FileCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InstalledAppCache extends FileCache {

	@Override
	protected CacheValue createValue(final ViewContext environment, final CacheKey key) {
		return buildAppList(environment, (NamedKey)key);
	}

	@Override
	protected Class getValueClass() {
		return AppList.class;
	}

	@Override
	protected String getCacheName() {
		return "INSTALLED_APPLICATION";
	}
	
	protected long getLifetime() {
		// 1+random*2 truncates to 1 or 2, so the lifetime is one day or two days, each about half
		// the time.
		return 86400000L*(long)(1+Math.random()*2); 
	}

	@Override
	public ArrayList loadKeys(ViewContext environment) {
		ArrayList list = new ArrayList();
		list.add(new NamedKey("APPLICATION_AZ"));
		list.add(new NamedKey("APPLICATION_RECENTLY"));
		return list;
	}
	
	protected AppList buildAppList(final ViewContext environment, NamedKey key) {
		// Key names must match exactly; any other name, including APPLICATION_RECENTLY, returns
		// null.
		if(key.getKey().equals("APPLICATION_AZ"))
			return queryLaunchableApps(environment);
		
		return null;
	}

	private AppList queryLaunchableApps(final ViewContext environment) {
		AppList list = new AppList();

        PackageManager pm = environment.getContext().getPackageManager();
        // There is no package filter, so every launcher activity of every installed package
        // matches; PackageReceiver.queryLaunchableApps is the single-package form.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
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
