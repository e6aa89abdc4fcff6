/*
 * Closes a contact's menu; menuOpen is cleared before detach, so onDetached skips popping the
 * state.
 */
package com.welvono.t3lcontact.allcontacts;

import com.welvono.t3lengine.view.item.button.Action;

class ContactItemAction extends Action {

    final ContactItem item;

    ContactItemAction(ContactItem item) {
	this.item = item;
    }

    @Override
    public void run() {
	item.menuOpen = false;
	item.detach();
    }
}
