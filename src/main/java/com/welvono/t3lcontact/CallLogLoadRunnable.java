/*
 * Each run builds a new ContactTabsController and passes it to GameEngine.startGame.
 */
package com.welvono.t3lcontact;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lcontact.tabs.ContactTabsController;

class CallLogLoadRunnable implements Runnable {
	final CallLogLinkObjet linkObjet;
	final ViewContext viewContext;
	
	CallLogLoadRunnable(CallLogLinkObjet linkObjet, ViewContext viewContext) {
		this.linkObjet = linkObjet;
		this.viewContext = viewContext;
	}
	
	@Override
	public void run() {
		ContactTabsController c = new ContactTabsController(viewContext);
		// The tab is set before startGame receives the controller, so the controller is started
		// already on tab 1.
		c.setTab(1);
		GameEngine.startGame(c);
	}
}
