/*
 * Disk-backed cache of 128 by 128 app tile bitmaps drawn with the screen aspect ratio, one per app
 * from AppSources. Misses render through AppIconRenderer, and writeBitmap saves a PNG and points
 * the entry at it. Hits return path-only entries whose pixels BitmapEntry.buildBitmap decodes on
 * demand. Unlike the icon cache, a read returns null when the file is gone. Entries are stored
 * under APPTILEHD.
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AppTileCache extends FileCache {
	
	@Override
	protected CacheValue createValue(final ViewContext environment, final CacheKey key) {
		return renderTile(environment, (AppInfo)key);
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
		return AppSources.getApplications(environment);
	}

	protected BitmapEntry loadBitmap(ViewContext environment, String absolutePath) {
		BitmapEntry bmp = new BitmapEntry();
		// A missing file gives null rather than an entry whose later decode would fail.
		if(new File(absolutePath).exists())
			bmp.setPath(stripTimestamp(absolutePath));
		else
			bmp = null;
		
		return bmp;
		
	}
	
	protected void writeBitmap(BitmapEntry value, String absolutePath) {
		try (FileOutputStream out = new FileOutputStream(absolutePath)) {
			
			Bitmap bitmap = value.buildBitmap();	
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			
		    out.flush();
		    out.close();
			
		    //Recalculate timstamp
		    value.setPath(stripTimestamp(absolutePath));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
				
	}
		
	protected BitmapEntry renderTile(ViewContext environment, AppInfo app) {
		
		BitmapEntry b = new BitmapEntry();
		// The size is fixed at 128 pixels, and the last argument takes the aspect from
		// ScreenLayout instead of the 1.0 used for icons.
		b.setBitmap(AppIconRenderer.loadIconBitmap(
				environment, 
				app,
				128, 
				128,				
				ScreenLayout.getAspect()));

		return b;
	}

	@Override
	protected String getCacheName() {
		return "APPTILEHD";
	}

	@Override
	protected long getLifetime() {
		// 1+random*10 truncates to 1..10, so the lifetime is one to ten whole days, chosen on each
		// call.
		return 86400000L*(long)(1+Math.random()*10); 
	}
	
	protected boolean canReuse() {
		return false;
	}	
}
