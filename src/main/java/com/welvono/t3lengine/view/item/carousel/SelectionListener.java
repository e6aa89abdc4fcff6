/*
 * Callback that AbstractCarousel calls with the current index and item name once scrolling
 * settles.
 */
package com.welvono.t3lengine.view.item.carousel;

public interface SelectionListener {

	public void onItemSelected(int position,String name);
	
}
