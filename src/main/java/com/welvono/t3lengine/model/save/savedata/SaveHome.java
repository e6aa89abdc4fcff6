/*
 * Captures the home pager's page count, one SaveHomeScreen per page, and the dock bar, then
 * rebuilds a new HomePager from them. get clears the new pager's page list and adds one holder per
 * saved screen in page order. The dock bar is restored last.
 */
package com.welvono.t3lengine.model.save.savedata;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer.Tag;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.SaveElement;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomeGridItem;
import com.welvono.t3lengine.view.item.home.HomePageHolder;
import com.welvono.t3lengine.view.item.home.HomePager;

import java.util.ArrayList;

public class SaveHome extends SaveElement {
	
	/**
	 * The tag values are the private constants 0 to 2 declared at the end of the class, and they
	 * must stay distinct for Kryo's tagged fields.
	 */
	@Tag(NBR_HOME_SCREEN) int nbrHomeScreen;
	@Tag(HOME_SCREENS) ArrayList homeScreens;
	@Tag(DOCK_BAR) SaveDockBar dockBar;

	public SaveHome() {
		super();
	}

	public SaveHome(HomePager home) {
		super(home);
		setNbrHomeScreen(home.getPageCount());
		homeScreens = new ArrayList();
		// The page count is stored first and drives the loop, so homeScreens gets exactly
		// nbrHomeScreen entries in page order.
		for (int i=0;i<getNbrHomeScreen();i++) {
			HomeGrid grid = home.getOrCreateItem(i);
			SaveHomeScreen saveScreen = new SaveHomeScreen(grid);
			homeScreens.add(saveScreen);
		}
		dockBar = new SaveDockBar(home.getHomeItem());
	}

	@Override
	public HomePager get(ViewContext viewContext) {
		HomePager home = new HomePager(viewContext); 
		home.setPageCount(getNbrHomeScreen());
		// Clearing the list first means it ends up holding only the restored grids, in saved
		// order.
		home.getPages().clear();

		for (int i=0;i<getNbrHomeScreen();i++) {
			// Reading index i relies on homeScreens having at least nbrHomeScreen entries, which
			// the saving constructor ensures.
			SaveHomeScreen saved = (SaveHomeScreen) homeScreens.get(i);
			// Home and z must be set before get, because getContainer uses them. z is not saved,
			// so it is recomputed here from getPageZOrder on every restore.
			saved.setHome(home);
			saved.setZ(home.getPageZOrder(i));
			HomeGrid grid = (HomeGrid) saved.get(viewContext);
			home.getPages().add(new HomePageHolder(grid));
		}
		
		// The cast matches the HomeGridItem that SaveDockBar creates by default.
		home.setHomeItem((HomeGridItem)dockBar.get(viewContext));
		
		return home;
	}
	
	public SaveDockBar getDockBar() {
		return dockBar;
	}

	public ArrayList getHomeScreens() {
		return homeScreens;
	}

	public int getNbrHomeScreen() {
		return nbrHomeScreen;
	}

	public void setDockBar(SaveDockBar dockBar) {
		this.dockBar = dockBar;
	}

	public void setHomeScreens(ArrayList homeScreens) {
		this.homeScreens = homeScreens;
	}

	public void setNbrHomeScreen(int nbrHomeScreen) {
		this.nbrHomeScreen = nbrHomeScreen;
	}

	private static final int NBR_HOME_SCREEN = 0;
	private static final int HOME_SCREENS = 1;
	private static final int DOCK_BAR = 2;
}
