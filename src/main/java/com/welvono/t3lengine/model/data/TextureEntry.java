/*
 * Texture backed by an ETC1 file from the app texture cache; it holds no bitmap and is uploaded to
 * OpenGL by streaming that file.
 */
package com.welvono.t3lengine.model.data;

import android.graphics.Bitmap;
import android.opengl.ETC1Util;
import android.opengl.GLES10;
import android.os.SystemClock;

import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.cache.CacheValue;
import com.welvono.t3lengine.model.cache.FileCache;
import com.welvono.t3lengine.view.texture.Texture;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.microedition.khronos.opengles.GL10;

import lombok.Getter;
import lombok.Setter;

public class TextureEntry extends Texture implements CacheValue {
	@Setter @Getter ETC1Util.ETC1Texture texture;	
	@Setter String path;
	
	public TextureEntry() {
		super();
	}
	

	@Override
	public Bitmap buildBitmap() {	
		//ETC1 textures have no Bitmap
		return null;
	}


	@Override
	public long uploadTexture(GL10 gl) {
		// An id is generated only while none is held; a result of -1 blocks the upload below.
		if(gl != null && textureId < 0) {
			textureId = generateTextureId(gl);
		}
		
		//Is openGL actually constructed?
		if(gl != null && textureId != -1 && path != null) {
			try {
				String absolutePath = FileCache.findFirstFile(path);			
				File f = new File(absolutePath);
				try (FileInputStream fis = new FileInputStream(f)) {
					// DataInputStream does no buffering, so after the two readInt calls fis sits
					// exactly at the ETC1 data. The file must therefore start with the width and
					// height as 4-byte big-endian ints.
					DataInputStream dis = new DataInputStream(fis);
					
					imageWidth = dis.readInt();
					imageHeight = dis.readInt();
			
					lastBindTime = SystemClock.elapsedRealtime();
					gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);	
					setFilters(gl);
										
					T3lLog.logInfo("ICI *9***********************");

					T3lLog.startTick();
					// If the device lacks ETC1 support, ETC1Util decompresses the data into the
					// given RGB 565 fallback format.
					ETC1Util.loadTexture(GLES10.GL_TEXTURE_2D, 0, 0, GLES10.GL_RGB, GLES10.GL_UNSIGNED_SHORT_5_6_5, fis);
					T3lLog.stopTick();

					// The reported size is the whole file length, header included.
					memorySize = f.length();
					return memorySize;
				}
				
			} catch (Exception e) {
			}
		}
		
		// Zero is returned when GL, the texture id or the path is missing, or when any step above
		// threw.
		return 0;
	}

	
}
