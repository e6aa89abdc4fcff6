package com.welvono.t3lcontact;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lcontact.tabs.ContactTabsController;

/**
 * Each run builds a fresh ContactTabsController on tab 2 and passes it to GameEngine.startGame. The
 * link item is held but not read.
 */
class AllContactsLoadRunnable implements Runnable {
	final AllContactsLinkObjet linkObjet;
	final ViewContext viewContext;
	
	AllContactsLoadRunnable(AllContactsLinkObjet linkObjet, ViewContext viewContext) {
		this.linkObjet = linkObjet;
		this.viewContext = viewContext;
	}
	
	@Override
	public void run() {
		ContactTabsController c = new ContactTabsController(viewContext);
		c.setTab(2);
		GameEngine.startGame(c);
	}
}
