/*
 * Saved form of a widget item, holding only its app widget id next to the base SaveObjet data. On
 * load, getObjet builds a WidgetItem through the id-only constructor, which recreates the host
 * view on the UI thread.
 */
package com.welvono.t3lengine.view.item.gesture;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer.Tag;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public class WidgetSaveData extends SaveObjet {

	
	/**
	 * Kryo's TaggedFieldSerializer matches this field by tag 0, so the tag must stay the same for
	 * saved data to load.
	 */
	@Tag(0)
	int appWidgetId;

	/**
	 * Kryo uses the no-argument constructor when reading saved data.
	 */
	public WidgetSaveData() {
	}

	public WidgetSaveData(WidgetItem objet) {
		super(objet);
		setAppWidgetId(objet.getWidgetId());
	}

	@Override
	protected BaseItem getObjet(ViewContext context, AbstractHomeGrid host) {
		return createWidget(context, host);
	}

	protected WidgetItem createWidget(ViewContext context, AbstractHomeGrid host) {
		

		return new WidgetItem(context, host, appWidgetId);
	}

	
	public void setAppWidgetId(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}
}
