/*
 * Texture whose bitmap is either set directly after rendering or decoded on demand from the cached
 * file that FileCache.findFirstFile finds for path.
 */
package com.welvono.t3lengine.model.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvono.t3lengine.model.cache.CacheValue;
import com.welvono.t3lengine.model.cache.FileCache;
import com.welvono.t3lengine.view.texture.Texture;

import lombok.Setter;

public class BitmapEntry extends Texture implements CacheValue {
	@Setter Bitmap bitmap;
	@Setter String path;
	/**
	 * One Options instance is shared by every entry, so any change to it affects all decodes.
	 */
	private static BitmapFactory.Options options = new BitmapFactory.Options();

	public BitmapEntry() {
		super();
	}
	

	@Override
	public Bitmap buildBitmap() {		
		
		// A recycled bitmap counts as missing and is decoded again; if decoding fails, null is
		// returned and the next call tries again.
		if(bitmap == null || bitmap.isRecycled()) {
			String absolutePath = FileCache.findFirstFile(path);			
			bitmap = BitmapFactory.decodeFile(absolutePath, options);

		}
		return bitmap;
	}

	
}
