/*
 * The save record for an AppsWidget. The constructor that takes a widget hands it to SaveObjet.
 * The no-argument one creates an empty record. When the record is turned back into an item,
 * getObjet builds a new AppsWidget on the given grid through createWidget.
 */
package com.welvono.t3l.widget;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public class AppsWidgetObjet extends SaveObjet {

	@Override
	protected BaseItem getObjet(ViewContext context, AbstractHomeGrid view) {
		return createWidget(context, view);
	}

	public AppsWidgetObjet() {
		super();
	}

	public AppsWidgetObjet(AppsWidget appsWidget) {

		super(appsWidget);
	}

	/**
	 * This is the single place the restored widget is built, so a subclass can override it to
	 * restore a different widget type.
	 */
	protected AppsWidget createWidget(ViewContext context,
			AbstractHomeGrid view) {
		return new AppsWidget(context, view);
	}
}
