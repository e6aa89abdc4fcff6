/*
 * Menu action for a call type filter; setFilter must come first because reloadEntries loads by
 * filterType.
 */
package com.welvono.t3lcontact.calllog;

import com.welvono.t3lengine.view.item.button.Action;

class FilterAction extends Action {
    final CallLogScreen callLogScreen;
    final int type;

    FilterAction(CallLogScreen callLogScreen, int type) {
	this.callLogScreen = callLogScreen;
	this.type = type;
    }

    @Override
    public void run() {
	callLogScreen.setFilter(type);
	callLogScreen.reloadEntries();
    }
}
