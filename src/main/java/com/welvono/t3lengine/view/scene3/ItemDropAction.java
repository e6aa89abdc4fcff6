/*
 * Runnable that ItemLayer.moveItemTo sets as the end callback of a tint animation, so that a
 * draggable item handles the release touch only after the tint finishes.
 */
package com.welvono.t3lengine.view.scene3;

import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.scene.MyMotionEvent;

class ItemDropAction implements Runnable
{
	final ItemLayer layer;
	final AnimatedItem item;
	final MyMotionEvent point;

	ItemDropAction(ItemLayer layer, AnimatedItem item, MyMotionEvent p)
	{
		this.layer = layer;
		this.item = item;
		this.point = p;
	}

	@Override
	public void run()
	{
		item.handleTouch(point);
	}
}
