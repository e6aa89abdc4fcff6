/*
 * A copy-on-write list of scene items kept in ascending z-order; insertSorted first removes an
 * existing copy of the item, then places it and stores the new z-order on it.
 */
package com.welvono.t3lengine.model.math;

import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.view.scene.SceneItem;

public class SortedDisplayList<T extends SceneItem> extends ConcurrentItemList<T> {

	public void insertSorted(T item, int zOrder) {
		if (contains(item)){
			this.remove(item);
			T3lLog.logErrorFormat("Suppression de doublon (%s) dans la liste %s", this.toString(), item.toString());
		}

		int i;
		int insert = 0;

		// Insert after the last item whose z-order is not greater
		for (i = 0; i < size(); i++) {
			// Items with an equal z-order stay in insertion order: inserting 3 into [1,3,3,5]
			// lands at index 3, just before 5.
			if (zOrder >= get(i).getZOrder())
				insert = i + 1;
		}

		item.setZOrder(zOrder);
		if (insert < size())
			this.add(insert, item);
		else
			this.add(item);

	}
}
