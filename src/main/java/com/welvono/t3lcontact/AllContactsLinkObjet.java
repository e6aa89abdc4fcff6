/*
 * Home-grid item showing the label and icon of the contacts tab. Construction hands runTransition
 * an AllContactsLoadRunnable, which opens a ContactTabsController on tab 2.
 */
package com.welvono.t3lcontact;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.gesture.DrawableItem;
import com.welvono.t3lfree.R;

public class AllContactsLinkObjet extends DrawableItem {

	public AllContactsLinkObjet(ViewContext viewContext, AbstractHomeGrid parent) {
		super(viewContext, parent, viewContext.getString(R.string.tabContacts), R.drawable.ic_contacts);
		runTransition(new AllContactsLoadRunnable(this, viewContext));
	}

	@Override
	public SaveObjet toSaveObject() {
		// On load the saved record builds a fresh link item through its getObjet.
		return new AllContactsSaveObjet(this);
	}
}
