/*
 * Menu action for starred contacts: sets mode 1 before buildTabs and loadContactList, which both
 * read it, then installs the reloaded list.
 */
package com.welvono.t3lcontact.contactsearch;

import com.welvono.t3lengine.view.item.button.Action;

class ShowStarredContactsAction extends Action {
    final ContactSearchPage screen;

    ShowStarredContactsAction(ContactSearchPage page) {
        screen = page;
    }

    @Override
    public void run() {
        screen.mode = 1;
        screen.buildTabs();
        screen.setContacts(screen.loadContactList());
    }
}
