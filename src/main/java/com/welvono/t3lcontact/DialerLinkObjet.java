/*
 * Home-grid item showing the label and icon of the dialer. Construction hands runTransition a
 * DialerLinkStartTask built from this item and the view context, and saving produces a
 * DialerLinkSaveData from the item.
 */
package com.welvono.t3lcontact;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.gesture.DrawableItem;
import com.welvono.t3lfree.R;

public class DialerLinkObjet extends DrawableItem {

	public DialerLinkObjet(ViewContext viewContext, AbstractHomeGrid parent) {
		super(viewContext, parent, viewContext.getString(R.string.tabDialer), R.drawable.ic_dialer);
		runTransition(new DialerLinkStartTask(this, viewContext));
	}

	@Override
	public SaveObjet toSaveObject() {
		return new DialerLinkSaveData(this);
	}
}
