/*
 * Disk-backed cache of rendered app icon bitmaps, one per app returned by AppSources. On a miss,
 * createValue renders a bitmap at the screen tile width by row height, and writeFile saves it as a
 * PNG and points the entry at that file. On a hit, readFile returns an entry that holds only the
 * path, and BitmapEntry.buildBitmap decodes its pixels later. Entries are stored under APPOBJ,
 * with a lifetime drawn at random on each call.
 */
package com.welvono.t3lengine.model.data;

import android.graphics.Bitmap;

import com.welvono.t3lengine.controller.contacts.AppSources;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.bitmap.AppIconRenderer;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.cache.CacheKey;
import com.welvono.t3lengine.model.cache.CacheValue;
import com.welvono.t3lengine.model.cache.FileCache;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class AppIconCache extends FileCache {
	
	@Override
	protected CacheValue createValue(final ViewContext environment, final CacheKey key) {
		// The key must be an AppInfo; any other CacheKey type throws ClassCastException.
		return renderThumbnail(environment, (AppInfo)key);
	}

	@Override
	protected void writeFile(CacheValue value, String absolutePath) {
		writeBitmap((BitmapEntry)value, absolutePath);
	}

	@Override
	protected CacheValue readFile(ViewContext environment, String absolutePath) {
		return loadBitmap(environment, absolutePath);
	}

	@Override
	protected Class getValueClass() {
		return BitmapEntry.class;
	}

	@Override
	public ArrayList loadKeys(ViewContext environment) {	
		// The keys come from AppSources.getApplications.
		return AppSources.getApplications(environment);
	}

	protected BitmapEntry loadBitmap(ViewContext environment, String absolutePath) {
		BitmapEntry bmp = new BitmapEntry();
		// No existence check is made here, so a missing file only shows up when buildBitmap
		// decodes the path.
		bmp.setPath(stripTimestamp(absolutePath));
		
		return bmp;
		
	}
	
	protected void writeBitmap(BitmapEntry value, String absolutePath) {
		try (FileOutputStream out = new FileOutputStream(absolutePath)) {
			
			Bitmap bitmap = value.buildBitmap();	
			// PNG is lossless, so the quality argument of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			
		    out.flush();
		    out.close();
			
		    //Recalculate timstamp
		    value.setPath(stripTimestamp(absolutePath));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
				
	}
		
	protected BitmapEntry renderThumbnail(ViewContext environment, AppInfo app) {
		
		BitmapEntry b = new BitmapEntry();
		b.setBitmap(AppIconRenderer.loadIconBitmap(
				environment, 
				app,
				(int)ScreenLayout.getTileWidth(), 
				(int)ScreenLayout.getRowHeight(),				
				1.0f));

		return b;
	}

	@Override
	protected String getCacheName() {
		return "APPOBJ";
	}

	@Override
	protected long getLifetime() {
		// 86400000 ms is one day; 1+random*10 truncates to a whole number from 1 to 10, so each
		// call gives one to ten days, e.g. random 0.47 gives 5 days.
		return 86400000L*(long)(1+Math.random()*10); 
	}
	
	protected boolean canReuse() {
		return false;
	}	
}
