/*
 * Scroll handler for a CallLogScreen. It keeps offset between -2 and the entry count minus half
 * the visible count. Each time the position passes plus or minus 1, it resets the position to 0,
 * moves every ContactCard one slot and shifts the offset. It then adds the entry that has just
 * come into view at the far end.
 */
package com.welvono.t3lcontact.calllog;

import com.welvono.t3lengine.view.scene.SceneItem;

class CallLogScroller extends Scroller {
    final CallLogScreen callLogScreen;

    CallLogScroller(CallLogScreen callLogScreen) {
	this.callLogScreen = callLogScreen;
    }

    @Override
    protected boolean canScrollUp() {
	// With 30 entries and 12 visible slots, scrolling up is allowed while offset is below 24.
	return callLogScreen.offset < callLogScreen.entries.size()
		- callLogScreen.getVisibleCount()/2;
    }

    @Override
    protected boolean canScrollDown() {
	return callLogScreen.offset > -2;
    }

    @Override
    protected void onMove(float position) {
	if (callLogScreen.scroller.getPosition() > 1) {
	    callLogScreen.scroller.setPosition(0);
		for (SceneItem sceneItem : callLogScreen.getChildren()) {
	    if (sceneItem instanceof ContactCard)
		((ContactCard) sceneItem).scrollBy(-1);
    	}
	    callLogScreen.getRootItem().refresh();
	    callLogScreen.offset++;
	    // The last slot is filled only when an entry exists for it; near the end the slot stays
	    // empty.
	    if (callLogScreen.offset + callLogScreen.visibleCount - 1 < callLogScreen.entries
		    .size())
		callLogScreen.addEntryAt(callLogScreen.visibleCount - 1);
	}
	if (callLogScreen.scroller.getPosition() < -1) {
	    callLogScreen.scroller.setPosition(0);
		for (SceneItem sceneItem : callLogScreen.getChildren()) {
	    if (sceneItem instanceof ContactCard)
		((ContactCard) sceneItem).scrollBy(1);
    	}
	    callLogScreen.getRootItem().refresh();
	    callLogScreen.offset--;
	    // Slot 0 is filled only at offset 0 or above, so moving back to -1 or -2 leaves the top
	    // slot empty.
	    if (callLogScreen.offset >= 0)
		callLogScreen.addEntryAt(0);
	}
    }
}
