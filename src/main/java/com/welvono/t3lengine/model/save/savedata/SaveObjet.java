/*
 * Base for one saved item: it captures width, height and position from a live BaseItem. On restore
 * the subclass creates the item under the parent grid, and then the saved geometry is applied.
 */
package com.welvono.t3lengine.model.save.savedata;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer.Tag;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.SaveElement;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public abstract class SaveObjet extends SaveElement {
	
	@Tag(SAVE_SX) int SX;
	@Tag(SAVE_SY) int SY;
	@Tag(SAVE_POSITION_X) int positionX;
	@Tag(SAVE_POSITION_Y) int positionY;
	/**
	 * This field has no tag and must be set with setParent before get, because get passes it to
	 * getObjet. SaveObjetContainer and SaveFolder do this for each child.
	 */
	AbstractHomeGrid parent;
	
	public SaveObjet() {
		super();
	}

	public SaveObjet(BaseItem object) {
		super();
		SX = object.getWidth();
		SY = object.getHeight();
		positionX = object.getPosition().getX();
		positionY = object.getPosition().getY();
	}
	
	@Override
	public BaseItem get(ViewContext viewContext) {
		BaseItem object = getObjet(viewContext,parent);
		// Geometry is applied after getObjet returns, so it overrides any size or position the
		// subclass may have set. For example, a saved size of 2x1 at (3,4) ends as 2x1 at (3,4).
		object.setGeometry(new Point(positionX, positionY), SX, SY);
		return object;	
	}
	
	protected abstract BaseItem getObjet(ViewContext viewContext, AbstractHomeGrid parent);

	public AbstractHomeGrid getParent() {
		return parent;
	}

	public int getPositionX() {
		return positionX;
	}

	public int getPositionY() {
		return positionY;
	}

	public int getSX() {
		return SX;
	}

	public int getSY() {
		return SY;
	}

	public void setParent(AbstractHomeGrid parent) {
		this.parent = parent;
	}

	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}

	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}

	public void setSX(int sX) {
		SX = sX;
	}

	public void setSY(int sY) {
		SY = sY;
	}
	
}
