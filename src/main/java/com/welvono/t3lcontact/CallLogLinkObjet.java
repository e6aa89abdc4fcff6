/*
 * Home-grid item showing the label and icon of the call log tab. Construction hands runTransition
 * a CallLogLoadRunnable, which opens ContactTabsController on tab 1, and saving yields a
 * CallLogSaveObjet.
 */
package com.welvono.t3lcontact;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.gesture.DrawableItem;
import com.welvono.t3lfree.R;

public class CallLogLinkObjet extends DrawableItem {

	public CallLogLinkObjet(ViewContext viewContext, AbstractHomeGrid parent) {
		super(viewContext, parent, viewContext.getString(R.string.tabCallLog), R.drawable.ic_calllog);
		runTransition(new CallLogLoadRunnable(this, viewContext));
	}

	@Override
	public SaveObjet toSaveObject() {
		return new CallLogSaveObjet(this);
	}
}
