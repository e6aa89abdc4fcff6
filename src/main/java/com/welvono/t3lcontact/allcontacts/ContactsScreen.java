/*
 * Contacts tab view. clearBusy adds the ContactsController as a sub-scene one z level above this
 * view, then rebuilds the tabs. buildTabs clears the root entries, marks the contacts tab current
 * and lets the controller add its keypad menu. runNow shrinks the scale X to 0 over 0.8 seconds,
 * then runs onEnd.
 */
package com.welvono.t3lcontact.allcontacts;

import com.welvono.t3lcontact.tabs.ContactTabsController;
import com.welvono.t3lcontact.tabs.ContactTabsView;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.ScaleXAction;

public class ContactsScreen extends ContactTabsView {

	private ContactsController contactsController;
	
	public ContactsScreen(ViewContext host, ContactTabsController controller) {
		super(host, controller);
		contactsController = new ContactsController(getHost());
	}

	@Override
	protected void buildTabs() {
		// Cleared before super.buildTabs so entries from an earlier build do not stay in the menu.
		getRootItem().clearEntries();
		super.buildTabs();
		getRootItem().getState().setCurrentItem(contactsTab);
		contactsController.setupContent();
	}

	@Override
	public void runNow(Runnable onEnd) {
		final float DURRATION = 0.8f;
		ScaleXAction action = new ScaleXAction(getScaleX(), 0);
		action.setDuration(DURRATION);
		action.setOnEnd(onEnd);
		setAction(action);
	}
	
	@Override
	public void clearBusy() {
		addSubSceneAt(contactsController, getZOrder()+1);
		buildTabs();
	}
}
