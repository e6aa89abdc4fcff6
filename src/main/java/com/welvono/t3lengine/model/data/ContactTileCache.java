/*
 * Disk-backed cache of 128 by 128 contact tiles drawn with the screen aspect ratio, keyed by
 * ContactRecord entries from ContactFacade. Misses draw the contact's picture, titled with its
 * label, through PictureBitmaps. writeBitmap saves the picture as a PNG and points the entry at
 * the saved file. Hits give path-only entries that BitmapEntry.buildBitmap decodes on first use.
 * Entries are stored under CONTACTTILE.
 */
package com.welvono.t3lengine.model.data;

import android.graphics.Bitmap;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.bitmap.PictureBitmaps;
import com.welvono.t3lengine.controller.provider.ContactFacade;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.cache.CacheKey;
import com.welvono.t3lengine.model.cache.CacheValue;
import com.welvono.t3lengine.model.cache.FileCache;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class ContactTileCache extends FileCache {
	
	@Override
	protected CacheValue createValue(final ViewContext environment, final CacheKey key) {
		// Keys must be ContactRecord instances; other key types fail with ClassCastException.
		return renderContactTile(environment, (ContactRecord)key);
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
		return ContactFacade.getContacts(environment);
	}

	protected BitmapEntry loadBitmap(ViewContext environment, String absolutePath) {
		BitmapEntry bmp = new BitmapEntry();
		// No existence check is made, so a missing file surfaces only when buildBitmap decodes the
		// path.
		bmp.setPath(stripTimestamp(absolutePath));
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
		
	protected BitmapEntry renderContactTile(ViewContext environment, ContactRecord contact) {
		// Both width and height use this fixed size, while the aspect passed below comes from
		// ScreenLayout.
		final  int oldTexSize = 128;
		BitmapEntry b = new BitmapEntry();
		b.setBitmap(PictureBitmaps.drawTitledPicture(
				environment, 
				contact,
				contact.getLabel(),
				oldTexSize, 
				oldTexSize,				
				ScreenLayout.getAspect()));

		return b;
	}

	@Override
	protected String getCacheName() {
		return "CONTACTTILE";
	}

	@Override
	protected long getLifetime() {
		// 1+random*10 truncates to a whole number from 1 to 10, so the lifetime is one to ten
		// days.
		return 86400000L*(long)(1+Math.random()*10); 
	}
	
	protected boolean canReuse() {
		return false;
	}	
}
