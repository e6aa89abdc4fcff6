/*
 * Sprite shown inside an item, holding that item and its view context. StateItem calls execute on
 * label changes and drops, and onRefresh is an optional hook.
 */
package com.welvono.t3lengine.view.item.gesture;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;

public abstract class ItemContent extends BaseSprite {

	public BaseItem item;
	public ViewContext viewContext;

	public ItemContent(ViewContext context, BaseItem item) {
		super(context);
		this.item = item;
		this.viewContext = context;
	}

	public void onRefresh() {
	}

	public abstract void execute();

}
