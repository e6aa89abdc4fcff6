/*
 * A file-backed cache of contact lists under two fixed keys: all contacts with a phone number, and
 * starred ones. loadKeys lists the keys, and createValue narrows the key to NamedKey and picks the
 * PhoneLabels query by its string; any other key yields null.
 */
package com.welvono.t3lengine.model.texture;

import com.welvono.t3lengine.controller.contacts.PhoneLabels;
import com.welvono.t3lengine.model.data.NamedKey;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.cache.CacheKey;
import com.welvono.t3lengine.model.cache.CacheValue;
import com.welvono.t3lengine.model.cache.FileCache;

import java.util.ArrayList;

public class ContactListProvider extends FileCache {

	@Override
	protected CacheValue createValue(ViewContext viewContext, CacheKey key) {
		return createValue(viewContext, (NamedKey) key);
	}

	@Override
	protected long getLifetime() {
		// Between 1 and 3 whole days, in milliseconds
		return 86400000L * (long) (1 + Math.random() * 2.);
	}

	@Override
	public ArrayList loadKeys(ViewContext viewContext) {
		ArrayList<NamedKey> retour = new ArrayList<NamedKey>();
		retour.add(new NamedKey("CONTACTS_WITH_PHONE_NUMBER"));
		retour.add(new NamedKey("STARRED_CONTACTS_WITH_PHONE_NUMBER"));

		return retour;
	}

	protected ContactItemList createValue(ViewContext viewContext, NamedKey key) {
		ContactItemList retour = null;

		if (key.getKey().equals("CONTACTS_WITH_PHONE_NUMBER"))
			retour = loadVisibleContacts(viewContext);

		else if (key.getKey().equals("STARRED_CONTACTS_WITH_PHONE_NUMBER")){

			retour = PhoneLabels.getStarredContacts(viewContext);
		}


		return retour;
	}

	private ContactItemList loadVisibleContacts(ViewContext viewContext) {
		return PhoneLabels.getVisibleContacts(viewContext);
	}

	@Override
	protected String getCacheName() {
		return "CONTACTLIST";
	}

	@Override
	protected Class getValueClass() {
		return ContactItemList.class;
	}

}
