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
	final ViewContext contact;
	
	AllContactsLoadRunnable(AllContactsLinkObjet linkObjet, ViewContext contact) {
		this.linkObjet = linkObjet;
		this.contact = contact;
	}
	
	@Override
	public void run() {
		ContactTabsController c = new ContactTabsController(contact);
		c.setTab(2);
		GameEngine.startGame(c);
	}
}
