/*
 * Saves one home grid's items and its page index. On restore it builds a HomeGrid for the given
 * pager with that index and the z order that was set beforehand.
 */
package com.welvono.t3lengine.model.save.savedata;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer.Tag;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;

public class SaveHomeScreen extends SaveObjetContainer {

	@Tag(SAVE_INDEX) private int index;
	/**
	 * Holds the z order applied in getContainer; it stays 0 unless setZ is called before get.
	 */
	private int z;

	private static final int SAVE_INDEX = 0;
	
	public SaveHomeScreen() {
		super();
	}

	public SaveHomeScreen(HomeGrid screen) {
		super(screen);
		index = screen.getIndex();
	}

	@Override
	protected HomeGrid getContainer(ViewContext viewContext, HomePager home) {
		HomeGrid grid = new HomeGrid(viewContext, home, index);
		grid.setZOrder(z);
		return grid;
	}
	
	public int getIndex() {
		return index;
	}

	public int getZ() {
		return z;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setZ(int z) {
		this.z = z;
	}
	
	
}
