/*
 * Save record for the call log link item. It keeps only what SaveObjet takes from the item, and on
 * load getObjet delegates to createLinkObjet, which returns a new CallLogLinkObjet in the given
 * grid.
 */
package com.welvono.t3lcontact;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.gesture.BaseItem;

public class CallLogSaveObjet extends SaveObjet {
	public CallLogSaveObjet() {
	}
	
	public CallLogSaveObjet(CallLogLinkObjet o) {
		super(o);
	}
	
	@Override
	protected BaseItem getObjet(ViewContext ctx, AbstractHomeGrid grid) {
		return createLinkObjet(ctx, grid);
	}
	
	protected CallLogLinkObjet createLinkObjet(ViewContext ctx, AbstractHomeGrid grid) {
		return new CallLogLinkObjet(ctx, grid);
	}
}
