/*
 * Static shortcuts that pass each contact request to a provider held in ProviderRegistry and cast
 * the loaded object to the type the caller expects. Whole contact lists are looked up by a
 * NamedKey string, while per-contact images are keyed by the ContactRecord itself.
 */
package com.welvono.t3lengine.controller.provider;

import com.welvono.t3lengine.model.data.BitmapEntry;
import com.welvono.t3lengine.model.data.NamedKey;
import com.welvono.t3lengine.model.data.TextureEntry;
import com.welvono.t3lengine.model.texture.ContactItemList;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.texture.Texture;

public class ContactFacade {

	static public ContactItemList getContacts(ViewContext viewContext) {
		// Both list queries use the same provider and differ only in the key string; a result of
		// another type throws ClassCastException here.
		return (ContactItemList) ProviderRegistry.contactsProvider.load(viewContext, new NamedKey(
				"CONTACTS_WITH_PHONE_NUMBER"));
	}

	static public ContactItemList getStarredContacts(
			ViewContext viewContext) {
		return (ContactItemList) ProviderRegistry.contactsProvider.load(viewContext, new NamedKey(
				"STARRED_CONTACTS_WITH_PHONE_NUMBER"));
	}

	static public TextureEntry getHdContactTexture(ViewContext viewContext,
			ContactRecord record) {
		return (TextureEntry) ProviderRegistry.hdContactProvider.load(viewContext, record);
	}

	static public BitmapEntry getContactTile(ViewContext viewContext,
			ContactRecord record) {
		return (BitmapEntry) ProviderRegistry.contactTileProvider.load(viewContext, record);
	}

	static public Texture getContactPhoto(ViewContext viewContext,
			ContactRecord record) {
		return (Texture) ProviderRegistry.photoProvider.load(viewContext, record);
	}
}
