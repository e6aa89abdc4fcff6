package com.welvono.t3lengine.controller;

import android.os.SystemClock;

import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.view.texture.ResourceTexture;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lfree.R;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Gestionnaire de textures
 */

public class TextureManager {

	/**
	 * Number of slots for resident textures; a texture needs a free slot to be uploaded.
	 */
	static private final int MAX_TEXTURES = 256;

	/**
	 * Running total of memorySize over textures uploaded and not yet freed, in the same units
	 * uploadTexture returns.
	 */
	static private long usedMemory = 0;

	/**
	 * Upload budget. It is checked before uploading, so one large upload can take usedMemory past
	 * it.
	 */
	private static long maxMemory = 64000000;
	/**
	 * Minimum gap in milliseconds between two unlocked texture loads in shouldPostpone.
	 */
	private static long minLoadInterval = 20;
	/**
	 * Locked and unlocked loads keep separate timestamps, so one kind never delays the other.
	 */
	private static long lastForcedLoad;

	private static long lastLoad;

	private static Texture[] textures = new Texture[MAX_TEXTURES];
	private static long[] textureTimes = new long[MAX_TEXTURES];

	private static ResourceTexture blankTexture;

	/**
	 * Textures queued by register, deleted on the next bind made with the same GL.
	 */
	private static CopyOnWriteArrayList texturesToRelease = new CopyOnWriteArrayList();

	/**
	 * Textures invalidated by clear(); this already holds the three built-in textures.
	 */
	private static CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

	private static ResourceTexture whiteTexture;
	private static ResourceTexture unknownTexture;

	static {
		for (int i = 0; i < MAX_TEXTURES; i++) {
			textureTimes[i] = 0;
			textures[i] = null;
		}
		// init some textures
		blankTexture = new ResourceTexture(R.drawable.blank);
		// This block calls addListener, so the listeners field must stay declared above it. Static
		// initialisers run in textual order, and listeners would otherwise still be null here.
		addListener(blankTexture);
		// Locked textures are throttled by the 500 ms rule in shouldPostpone, not by minLoadInterval.
		blankTexture.locked = true;

		whiteTexture = new ResourceTexture(R.drawable.white);
		addListener(whiteTexture);
		whiteTexture.locked = true;

		unknownTexture = new ResourceTexture(R.drawable.picture_unknown);
		addListener(unknownTexture);
		unknownTexture.locked = true;
	}

	public static void addListener(Texture listener) {
		listeners.add(listener);
	}

	/**
	 * Only forgets the slots and subtracts their memory; no glDeleteTextures call is made here.
	 */
	public static void clear() {
		for (int i = 0; i < MAX_TEXTURES; i++) {
			if (textures[i] != null) {
				usedMemory -= textures[i].memorySize;
				textures[i] = null;
			}
		}
		for (Texture texture : (CopyOnWriteArrayList<Texture>)listeners) {
			if (texture != null) texture.invalidate();
		}
	}

	/**
	 * Deletes the registered textures that belong to the given GL.
	 */
	private static void releaseRegistered(GL10 gl) {
		if (texturesToRelease.size() > 0) {
			for (Texture texture : (CopyOnWriteArrayList<Texture>)texturesToRelease) {
				// Only textures created with this GL are deleted; the others stay queued for their
				// own GL.
				if (texture.gl == gl) {
					T3lLog.logDebugFormat("texture lib\ufffdr\ufffd %d", texture.getTextureId());
					for (int j = 0; j < MAX_TEXTURES; j++) {
						if (textures[j] != null
								&& textures[j].equals(texture)) {
							textures[j] = null;
						}
					}

					if (texture != null) {
						usedMemory -= texture.memorySize;
						gl.glDeleteTextures(1,
								new int[] { texture.getTextureId() }, 0);
						texture.invalidate();
					}

					// Removing while iterating is allowed here because a CopyOnWriteArrayList
					// iterator walks a snapshot.
					texturesToRelease.remove(texture);
				}
			}
		}
	}

	/**
	 * Frees the slot with the smallest loadStartTime. Every bind of a resident texture refreshes
	 * that time, so this is the least recently bound texture. On a tie the lowest slot wins; with
	 * no resident textures nothing is freed.
	 */
	private final static void evictOldest(GL10 gl) {

		android.util.Log.i("LAUNCHER", "Plus de place ou plus de memoire");
		android.util.Log.i("LAUNCHER", String.format(
				"Memoire utilis\ufffde %d / Memoire restante %d", usedMemory,
				maxMemory - usedMemory));
		long bestTime = Long.MAX_VALUE;
		int best = -1;
		Texture bestTexture = null;
		for (int i = 0; i < MAX_TEXTURES; i++) {

			if (textures[i] != null) {

				if (textures[i].loadStartTime < bestTime) {
					// least recently used so far
					bestTime = textures[i].loadStartTime;
					bestTexture = textures[i];
					best = i;
				}
			}
		}
		// delete the least recently used texture
		if (bestTexture != null) {
			android.util.Log.i("LAUNCHER", String.format("Je libere la texture %s", bestTexture.name));
			gl.glDeleteTextures(1, new int[] { bestTexture.getTextureId() }, 0);
			usedMemory -= bestTexture.memorySize;
			textures[best] = null;
			// An id of -1 makes the next bind upload this texture again.
			bestTexture.setTextureId(-1);
		} 

	}

	/**
	 * Helper method that throttles texture loads to avoid thrashing.
	 * 
	 * May decide not to load the texture yet.
	 * 
	 * @param texture
	 *            the template texture.
	 * @return true to indicate that the texture shouldn't be loaded now.
	 */

	private static boolean shouldPostpone(Texture texture) {

		// Returns false when the load may go ahead and true to postpone it, matching the javadoc.
		// A positive refCount skips throttling entirely.
		if (texture.refCount > 0) {
			return false;
		}

		if (texture.locked) {
			if (Math.abs(SystemClock.elapsedRealtime() - lastForcedLoad) > 500) {
				lastForcedLoad = SystemClock.elapsedRealtime();
				return false;
			}
		} else {
			// Example: with minLoadInterval 20, a load at 1000 ms lets the next unlocked load
			// through only after 1020 ms. Every load in between is postponed.
			if (Math.abs(SystemClock.elapsedRealtime() - lastLoad) > minLoadInterval) {
				lastLoad = SystemClock.elapsedRealtime();
				return false;
			}
		}

		return true;
	}

	/**
	 * Registers a texture to be deleted on the next bind with its GL.
	 * 
	 * @param texture
	 *            texture to register.
	 */

	public static void register(Texture texture) {
		T3lLog.logDebugFormat("Texture ID a lib\ufffdrer = %d", 
				texture.getTextureId());
		// Deletion is deferred to releaseRegistered, which needs the texture's own GL.
		texturesToRelease.add(texture);
	}

	/**
	 * Bind a texture to <code>GL_TEXTURE_2D</code>. Texture bytes will be
	 * loaded if necessary.
	 * 
	 * @param gl
	 *            graphics library for platform-wide configs
	 * @param texture
	 *            texture to bind.
	 */

	public static void bindTexture(GL10 gl, Texture texture) {
		// A null GL or texture is ignored without binding anything.
		if (gl != null) {
			if (texture != null) {
				bindTextureWithRetry(gl, texture, 0);
			}
		}

	}

	/**
	 * Tries to bind a texture. Can fail.
	 * 
	 * @param gl
	 *            GL to use
	 * @param texture
	 *            texture to bind
	 * @return true for success, false for failure.
	 * 
	 */

	public static boolean tryBindTexture(GL10 gl, Texture texture) {

		// Queued deletions run before every bind attempt, so this call can free slots and memory
		// first.
		releaseRegistered(gl);

		// An id made with another GL died with its context: upload again.
		if (texture.gl != gl) {
			texture.invalidate();
		}

		if (texture.getTextureId() != -1) {
			texture.loadStartTime = SystemClock.elapsedRealtime();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureId());
		} else {

			if (!shouldPostpone(texture)) {

				for (int i = 0; i < MAX_TEXTURES; i++) {

					if (textures[i] == null) {

						// A free slot is not enough; the memory budget must also have room.
						// Otherwise the loop falls through to eviction.
						if (usedMemory < maxMemory) {
							long loadTime = SystemClock.elapsedRealtime();
							long texSize = texture.uploadTexture(gl);
							usedMemory += texSize;

							if (texSize > 0) {
								gl.glBindTexture(GL10.GL_TEXTURE_2D, texture
										.getTextureId());
								texture.loadStartTime = loadTime;
								textures[i] = texture;
							} else {
								// A zero or negative size leaves the slot empty but still reports
								// success, with blank bound instead (uploaded first if needed).
								bindTexture(gl, blankTexture);
							}

							return true;
						}
					}

				}
				// ok, i didn't find a spot to put it in
				// probably because maxMemory was exceeded.
				evictOldest(gl);
				// One texture was evicted, so a later call may find room.
				return false; // meaning... you need to call this again.

			} else {
				// bind the blank texture instead, uploading it first if needed.
				bindTexture(gl, blankTexture);
				// Throttled: blank stands in until shouldPostpone allows the upload.
				return false; // texture not loaded
			}
		}
		return true;
	}

	/**
	 * Unlike tryBindTexture, this skips shouldPostpone throttling. It keeps evicting until the texture
	 * fits: count 0 through 5 gives at most six evictions before blank is bound.
	 */
	public static void bindTextureWithRetry(GL10 gl, Texture texture, int count) {

		releaseRegistered(gl);

		if (texture.getTextureId() != -1) {
			texture.loadStartTime = SystemClock.elapsedRealtime();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureId());
		} else {
			boolean bound = false;

			// Stops after the first upload so the texture occupies a single slot.
			for (int i = 0; i < MAX_TEXTURES && !bound; i++) {

				if (textures[i] == null) {

					if (usedMemory < maxMemory) {
						bound = true;
						long loadTime = SystemClock.elapsedRealtime();
						long texSize = texture.uploadTexture(gl);
						usedMemory += texSize;

						if (texSize > 0) {
							gl.glBindTexture(GL10.GL_TEXTURE_2D, texture
									.getTextureId());
							texture.loadStartTime = loadTime;
							textures[i] = texture;
						} else {
							gl.glBindTexture(GL10.GL_TEXTURE_2D,
									blankTexture.getTextureId());
						}
					}
				}

			}
			if (!bound) {
				evictOldest(gl);
				if (count < 5) {
					// ok, i didn't find a spot to put it in
					// probably because maxMemory was exceeded.
					bindTextureWithRetry(gl, texture, count + 1);
				} else {
					gl.glBindTexture(GL10.GL_TEXTURE_2D, blankTexture
							.getTextureId());
				}
			}
		}

	}

	public static ResourceTexture getWhiteTexture() {
		return whiteTexture;
	}

	public static ResourceTexture getUnknownTexture() {
		return unknownTexture;
	}
}
