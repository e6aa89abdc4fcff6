/*
 * Disk-backed cache of ETC1-compressed textures built from each app's promo image, keyed by the
 * AppInfo entries from AppSources. On a miss, renderTexture decodes the image at FileHelper's
 * promo path, encodes it with TextureWriter and records the real image size; writeTexture then
 * hands the result to TextureWriter to save. On a hit, loadTexture returns an entry that holds
 * only the path, and TextureEntry.uploadTexture later streams that file into OpenGL. The cache is
 * named APPHD.
 */
package com.welvono.t3lengine.model.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1Util;

import com.welvono.t3lengine.controller.contacts.AppSources;
import com.welvono.t3lengine.controller.util.FileHelper;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.controller.util.TextureWriter;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.cache.CacheKey;
import com.welvono.t3lengine.model.cache.CacheValue;
import com.welvono.t3lengine.model.cache.FileCache;

import java.util.ArrayList;

public class AppTextureCache extends FileCache {

	
	@Override
	protected CacheValue createValue(final ViewContext environment, final CacheKey key) {
		return renderTexture(environment, (AppInfo)key);
	}

	@Override
	protected void writeFile(CacheValue value, String absolutePath) {
		writeTexture((TextureEntry)value, absolutePath);
	}

	@Override
	protected CacheValue readFile(ViewContext environment, String absolutePath) {
		return loadTexture(environment, absolutePath);
	}

	@Override
	protected Class getValueClass() {
		return TextureEntry.class;
	}

	@Override
	public ArrayList loadKeys(ViewContext environment) {	
		return AppSources.getApplications(environment);
	}

	protected TextureEntry loadTexture(ViewContext environment, String absolutePath) {
		TextureEntry bmp = new TextureEntry();
		// The entry carries no pixel data; uploadTexture fills in its width and height from the
		// file.
		bmp.setPath(stripTimestamp(absolutePath));

		return bmp;
	}
	
	protected void writeTexture(TextureEntry value, String absolutePath) {
		TextureWriter.saveTexture(value, absolutePath);
	
	}

	protected TextureEntry renderTexture(ViewContext environment, AppInfo info) {
		TextureEntry tb = new TextureEntry();
	
		//--------------------------------------------------------------------
		//Encode texture to ETC1 and store in app texture
		//--------------------------------------------------------------------
		String packageName = info.getPackageName();		
		
		String path;
		try {		    
		    path = FileHelper.getPromoFilePath(environment.getContext(), packageName);
			final Bitmap bitmap = BitmapFactory.decodeFile(path);		
	        // The encoded dimensions come from MathUtils.nextPowerOfTwo of each side, while the
	        // unpadded width and height are stored below.
	        final ETC1Util.ETC1Texture et1 = TextureWriter.encodeEtc1Texture(
	        		bitmap,
	        		MathUtils.nextPowerOfTwo(bitmap.getWidth()),
	        		MathUtils.nextPowerOfTwo(bitmap.getHeight()));		
			tb.setImageWidth(bitmap.getWidth());
			tb.setImageHeight(bitmap.getHeight());
			tb.setTexture(et1);
		} catch (Exception e) {
			// Any failure yields a null entry instead of an exception. This includes decodeFile
			// returning null for a missing or unreadable image, which makes the getWidth call
			// throw.
			tb = null;
			
		}		       
		return tb;		
	}
	

	@Override
	protected String getCacheName() {
		return "APPHD";
	}

	@Override
	protected long getLifetime() {
		// 10+random*20 truncates to a whole number of days from 10 to 29, e.g. random 0.5 gives 20
		// days.
		return 86400000L*(long)(10+Math.random()*20); 
	}	
	
	protected boolean canReuse() {
		return false;
	}	
}
