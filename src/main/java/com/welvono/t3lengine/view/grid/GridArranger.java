/*
 * Places visible items column by column, filling each column from its highest row down to row 0
 * before starting the next, and pushes hidden items 10 units up the Y axis. Afterwards it casts
 * the workspace camera to PageZoomEffect and sets its scroll bounds from the last column used.
 * columns stays 0 until setColumns is called, so it must be set before setActive.
 */
package com.welvono.t3lengine.view.grid;

import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.scene3.ItemLayer;
import com.welvono.t3lengine.view.scene3.ViewState;
import com.welvono.t3lengine.view.scene3.Workspace;

public class GridArranger extends ViewState {

	private int columns;
	
	public GridArranger(Workspace workspace) {
		super(workspace);
	}

	
	@Override
	public void setActive(boolean allowMotion) {
		int x = 0; //start in the highest row of the first column
		int y = columns - 1;
		int lastColumn = 0;

		ItemLayer itemLayer = workspace.getItemLayer();
		for (int i = 0; i < itemLayer.getItems().size(); i++) {
			AnimatedItem element = itemLayer.getItems().get(i);		
			
			if (element.isVisible()) {
				if (allowMotion) {
					element.setPosition(x, y, 0);
				} else {
					element.moveTo(x, y, 0);
				}
				lastColumn = x;
																
				y--;
				// Wraps to the next column once row 0 is filled; with 3 columns, items land at
				// (0,2), (0,1), (0,0), (1,2) and so on.
				if (y == -1) {
					y = columns - 1;				
					x++;
				}
			} else {
				//push hidden items
				element.moveTo(element.getPosX(), element.getPosY() + 10f, 0f);
			}				
		}
		
		//center the grid on the last filled column
		PageZoomEffect z = ((PageZoomEffect) workspace.getCamera());		
		z.centerOn(0, lastColumn);
		
	}


	public void setColumns(int columns) {
		this.columns = columns;		
	}

}
