package com.welvono.t3lengine.controller.arrange;

import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

import java.util.ArrayList;

/**
 * Notified by LayoutArranger.arrange; not called when nothing overlaps the dragged item.
 */
public interface ArrangementListener
{
	/**
	 * Called with the arranged cells, or with null when no arrangement fits.
	 * 
	 * @param screen
	 * 
	 */
	public void onArranged(AbstractHomeGrid screen, ArrayList arrangedItems);
}
