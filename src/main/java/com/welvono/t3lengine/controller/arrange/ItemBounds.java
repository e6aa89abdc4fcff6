/*
 * Holds a cell's grid rectangle (left, top, width, height), copied from a BaseItem when built,
 * plus a target position that can be set later. LayoutArranger compares these bounds with
 * intersects and overlapsWithOffset to find cells and shift them. Both methods build
 * android.graphics.Rect copies of the fields, so changing the fields never touches the item
 * itself.
 */
package com.welvono.t3lengine.controller.arrange;

import android.graphics.Rect;

import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.view.item.gesture.BaseItem;

/**
 * "Light" bounds for a cell
 */
public class ItemBounds
{
	int left;
	int top;
	int width;
	int height;
	/**
	 * Stays null until setPosition; LayoutArranger sets it to the shifted spot, or to null for
	 * cells that stay.
	 */
	Point position;
	
	BaseItem item;
	
	public ItemBounds(BaseItem item)
	{
		left = item.getPosition().getX();
		top = item.getPosition().getY();
		width = item.getWidth();
		height = item.getHeight();
		
		this.item = item;
		
	}
	
	public boolean intersects(ItemBounds other)
	{ 
		Rect r1 = new Rect(this.left, this.top, this.left + this.width, this.top + this.height);
		Rect r2 = new Rect(other.left, other.top, other.left + other.width, other.top + other.height);
		return r1.intersect(r2);
	}
	
	public boolean overlapsWithOffset(ItemBounds other, Offset vect)
	{
		Rect r1 = new Rect(this.left, this.top, this.left + this.width, this.top + this.height);
		Rect r2 = new Rect(other.left + vect.dx, other.top + vect.dy, other.left + other.width + vect.dx, other.top + other.height + vect.dy);

		return
		r1.equals(r2) ||
		r1.intersect(r2) ||
		r1.contains(r2) ||
		r2.contains(r1);
	}
	
	public BaseItem getItem()
	{
		return this.item;
	}
	
	public void setPosition(Point position)
	{
		this.position = position;	
	}

	public Point getPosition() {
		return position;
	}
}
