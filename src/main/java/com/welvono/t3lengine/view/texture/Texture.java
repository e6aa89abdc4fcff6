/*
 * Subclasses only build a bitmap. uploadTexture then gets a GL name if needed, binds it, sets
 * filters, uploads, records the texture size, image size, byte size and upload time, and tells the
 * listener. imageWidth and imageHeight are zeroed before buildBitmap, so a subclass that sets them
 * keeps its own image size, and any other gets the full bitmap size.
 */
package com.welvono.t3lengine.view.texture;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.os.SystemClock;

import com.welvono.t3lengine.controller.TextureListener;
import com.welvono.t3lengine.controller.TextureManager;

import javax.microedition.khronos.opengles.GL10;

import lombok.Getter;
import lombok.Setter;

/**
 * A GL texture built on demand from a bitmap. TextureManager uploads it on the first bind and
 * drops it again (id -1) when it evicts or invalidates it.
 */
public abstract class Texture {
	/** The GL that created the id; register() deletes the texture only with this GL. */
	public GL10 gl;
	/** Bytes counted against the TextureManager budget. */
	public long memorySize;
	/** Time of the last bind, the LRU stamp of TextureManager. */
	public long loadStartTime;
	/** The built-in textures are locked. */
	public boolean locked;
	public int refCount;
	public String name;
	/** Time of the last upload; fade-ins start from it. */
	public long lastBindTime;

	/** -1 while the texture is not resident. */
	@Getter @Setter
	protected int textureId = -1;
	/** Useful size of the image, at the top-left of the texture. */
	@Getter @Setter
	protected int imageWidth, imageHeight;
	/** Size of the uploaded bitmap. */
	protected int textureWidth, textureHeight;
	@Setter
	protected boolean managed;
	/** Told each time the texture is uploaded. */
	@Setter
	protected TextureListener manager;

	public Texture() {
	}

	/**
	 * Builds the bitmap to upload, or null if it is not available yet.
	 */
	public abstract Bitmap buildBitmap();

	/**
	 * Binds the texture, uploading it first if needed.
	 * 
	 * @return false while it is not loaded; the blank texture is bound then.
	 */
	public boolean bind(GL10 gl) {
		return TextureManager.tryBindTexture(gl, this);
	}

	/**
	 * Builds the bitmap and uploads it under this texture's id.
	 * 
	 * @return the bytes uploaded, 0 when there is no bitmap yet.
	 */
	public long uploadTexture(GL10 gl) {
		imageWidth = 0;
		imageHeight = 0;
		Bitmap bitmap = buildBitmap();
		// With no bitmap, 0 is returned, nothing is bound and the image size stays 0.
		if (bitmap == null) {
			return 0;
		}
		// A resident texture reuses its id, so a new upload replaces the old image under the same
		// name.
		if (textureId < 0) {
			textureId = generateTextureId(gl);
		}
		if (textureId == -1) {
			return 0;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		setFilters(gl);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		textureWidth = bitmap.getWidth();
		textureHeight = bitmap.getHeight();
		// buildBitmap may have set the useful size itself
		if (imageWidth == 0 && imageHeight == 0) {
			imageWidth = textureWidth;
			imageHeight = textureHeight;
		}
		lastBindTime = SystemClock.elapsedRealtime();
		// For example, a 128 x 64 ARGB_8888 bitmap has 512 row bytes, so 32768 bytes are counted.
		memorySize = (long) bitmap.getRowBytes() * bitmap.getHeight();
		if (manager != null) {
			manager.onTexture(this);
		}
		return memorySize;
	}

	/**
	 * Generates a GL texture name and remembers the GL that made it.
	 * 
	 * @return the new id, or -1 on failure.
	 */
	protected int generateTextureId(GL10 gl) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		// glGenTextures never returns 0 as a name, so 0 means none was made; gl is recorded only
		// on success.
		if (ids[0] == 0) {
			return -1;
		}
		this.gl = gl;
		return ids[0];
	}

	/**
	 * Linear filtering, clamped at the edges, on the bound texture.
	 */
	protected void setFilters(GL10 gl) {
		// No mipmaps are uploaded, so the min filter must not use them; clamping keeps edge texels
		// from sampling the opposite edge.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	}

	/**
	 * Forgets the id, so the next bind uploads again.
	 */
	public void invalidate() {
		textureId = -1;
	}

	/**
	 * Crop rectangle of the whole texture, upright: {u, v, width, height}.
	 */
	public int[] getCoords() {
		// A negative height crops upward from row textureHeight, which flips the rows. A 128 x 64
		// texture gives {0, 64, 128, -64}, padding included.
		return new int[] { 0, textureHeight, textureWidth, -textureHeight };
	}
}
