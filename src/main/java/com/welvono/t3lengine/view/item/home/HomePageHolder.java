/*
 * Wraps one HomeGrid, which may be null, in a final field that get returns as given.
 */
package com.welvono.t3lengine.view.item.home;

/**
 * Holds one page of the pager. An empty holder stands for a page that is not built yet.
 */
public class HomePageHolder {

	private final HomeGrid grid;

	public HomePageHolder(HomeGrid grid) {
		this.grid = grid;
	}

	public HomeGrid get() {
		return grid;
	}
}
