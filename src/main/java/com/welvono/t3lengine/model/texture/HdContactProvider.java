/*
 * A file-backed cache of contact photos stored as ETC1-compressed textures, with one key per
 * contact from ContactFacade. createValue fetches the photo, encodes it as a square texture and
 * records the photo's own size, or returns null when the contact has no photo. writeFile hands
 * entries to TextureWriter, and readFile returns an entry holding only the file path with its
 * timestamp stripped, not decoded texture data.
 */
package com.welvono.t3lengine.model.texture;

import android.graphics.Bitmap;
import android.opengl.ETC1Util;

import com.welvono.t3lengine.controller.contacts.PhoneLabels;
import com.welvono.t3lengine.controller.provider.ContactFacade;
import com.welvono.t3lengine.controller.util.MathUtils;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.controller.util.TextureWriter;
import com.welvono.t3lengine.model.data.TextureEntry;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.cache.CacheKey;
import com.welvono.t3lengine.model.cache.CacheValue;
import com.welvono.t3lengine.model.cache.FileCache;

import java.util.ArrayList;

public class HdContactProvider extends FileCache {

	@Override
	protected CacheValue createValue(ViewContext viewContext, CacheKey key) {
		// Keys must be ContactRecords, or the cast throws ClassCastException.
		return createValue(viewContext, (ContactRecord) key);
	}

	@Override
	protected Class getValueClass() {
		return TextureEntry.class;
	}

	@Override
	protected long getLifetime() {
		// Between 1 and 11 whole days, in milliseconds
		return 86400000L * (long) (1 + Math.random() * 10.);
	}

	@Override
	public ArrayList loadKeys(ViewContext viewContext) {
		return ContactFacade.getContacts(viewContext);
	}

	@Override
	protected TextureEntry readFile(ViewContext viewContext, String absolutePath) {
		TextureEntry textureEntry = new TextureEntry();
		textureEntry.setPath(stripTimestamp(absolutePath));

		return textureEntry;
	}

	@Override
	protected void writeFile(CacheValue o, String absolutePath) {
		writeFile((TextureEntry) o, absolutePath);
	}

	protected void writeFile(TextureEntry textureEntry, String absolutePath) {
		TextureWriter.saveTexture(textureEntry, absolutePath);
	}

	protected TextureEntry createValue(ViewContext viewContext, ContactRecord key) {
		TextureEntry retour = new TextureEntry();

		Bitmap bmpSrc = PhoneLabels.getContactPhoto(viewContext, key.getLookupKey(), true);
		if (bmpSrc != null) {

			T3lLog.startTick();

			// Texture side: next power of two of the larger dimension, at most 512
			int size = Math.min(512, MathUtils.nextPowerOfTwo(Math.max(bmpSrc.getWidth(), bmpSrc.getHeight())));
			// Math.min caps the side at 512 however large the photo is, and the same size is
			// passed for both width and height.
			ETC1Util.ETC1Texture bmpETC1Dest = TextureWriter.encodeEtc1Texture(bmpSrc, size, size);

			// The photo's own dimensions are kept, not the texture side, so a 300x200 photo
			// records 300 and 200.
			retour.setImageWidth(bmpSrc.getWidth());
			retour.setImageHeight(bmpSrc.getHeight());
			retour.setTexture(bmpETC1Dest);

			T3lLog.stopTick();

		} else {
			T3lLog.logInfoFormat("Pas de texture pour %s", new Object[]{key.getLabel()});
			retour = null;
		}

		return retour;
	}

	@Override
	protected boolean canReuse() {
		return false;
	}

	@Override
	protected String getCacheName() {
		return "HDCONTACT";
	}

}
