package com.welvono.t3lcontact.calllog;

import android.provider.CallLog;
import android.view.MotionEvent;

import com.welvono.t3lcontact.tabs.ContactTabsController;
import com.welvono.t3lcontact.tabs.ContactTabsView;
import com.welvono.t3lengine.controller.contacts.CallLogLoader;
import com.welvono.t3lengine.controller.contacts.MiniCallLogList;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.callback.ItemAction;
import com.welvono.t3lengine.view.callback.PressHandler;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneItem;
import com.welvono.t3lfree.R;

public class CallLogScreen extends ContactTabsView implements ItemAction, DragHandler, DropHandler, PressHandler, ReleaseHandler {

    private CallLogCamera camera;

    Scroller scroller = new CallLogScroller(this);

    /**
     * A slot number maps to entry offset+number. Starting at -2 leaves slots 0 and 1 empty, so
     * entry 0 appears in slot 2.
     */
    int offset = -2;
    MiniCallLogList entries;
    private int filterType = 0;
    int visibleCount;

    public CallLogScreen(ViewContext host, ContactTabsController controller) {
	super(host, controller);

	camera = new CallLogCamera(host);
    // The camera goes to layer 1011, below the cards (1015 and up). layout must run before
    // getRowHeight is read.
    addToLayerAt(camera, 1011);
	camera.layout();

	int rowHeight = camera.getRowHeight();
	// Height 1280 with row height 200 gives 6 + 6 = 12 slots.
	visibleCount = (int)((float)ScreenLayout.getScreenHeight()/ rowHeight) + 6;
    }

    @Override
    public boolean onPress(MyMotionEvent e) {
	// An up ends the hold and recenters the swipe angle; a down starts the hold. Returns false so
	// the event continues.
	if (e.getAction() == MotionEvent.ACTION_UP) {
	    scroller.setHeld(false);
	    camera.getAngle().setTarget(0f);
	}

	if (e.getAction() == MotionEvent.ACTION_DOWN)
	    scroller.setHeld(true);

	return false;
    }

    @Override
    public void onTick(float delta) {
	scroller.step(delta);
    }

    final void reloadEntries() {
	entries = CallLogLoader.loadCallLogByType(getHost().getContext(),
		filterType);

	// Old cards are dismissed before offset resets and new ones are added.
	for (SceneItem item : getChildren())
	    if (item instanceof ContactCard)
		((ContactCard) item).dismiss();

	offset = -2;
	// Fills slots 2 to visibleCount - 1; a shorter log fills fewer, and an empty log adds none.
	for (int i = 0; i < visibleCount - 2 && i < entries.size(); i++)
	    addEntryAt(i + 2);
    }

    @Override
    public void clearBusy() {
	buildTabs();
	reloadEntries();
    }

    void addEntryAt(int number) {
	// Slots that map outside the entries are skipped silently.
	if (offset + number < 0 || offset + number >= entries.size())
	    return;
	ContactCard item = new ContactCard(getHost(), entries.get(offset + number), number, camera, this);
	// Earlier entries get higher z. With 10 entries, index 0 is at 1025 and index 9 at 1016.
	addToLayerAt(item, 1015 + entries.size()
		- (offset + number));
    }

    @Override
    protected void buildTabs() {
	super.buildTabs();

	getRootItem().getState().setCurrentItem(callLogTab);

	// The type codes go to CallLogLoader: 0 all, else the call type to show.
	addFilterButton(R.string.tabCallLogNoFilter, 0);
	addFilterButton(R.string.tabCallLogMissedCalls, CallLog.Calls.MISSED_TYPE);
	addFilterButton(R.string.tabCallLogOutgoingCalls, CallLog.Calls.OUTGOING_TYPE);
	addFilterButton(R.string.tabCallLogIncomingCalls, CallLog.Calls.INCOMING_TYPE);

	getRootItem().rebuildMenu();
    }

    private void addFilterButton(int labelId, int type) {
	MenuEntry entry = new MenuEntry(null, getContext().getString(labelId));
	// Disabled, so picking a filter keeps the menu open.
	entry.setEnabled(false);
	entry.setAction(new FilterAction(this, type));
	getRootItem().addEntry(entry);
    }

    @Override
    public boolean onDrop(MyMotionEvent down, MyMotionEvent e, float dx, float dy) {

	// Vertical drop moves the scroll by dy/rowHeight*2. A full-width horizontal drop turns the angle
	// target by 60 degrees.
	scroller.setPosition(scroller.getPosition() + dy / camera.getRowHeight()* 2);

	camera.getAngle().setTarget(
			camera.getAngle().getTarget() - dx / ScreenLayout.getScreenWidth() * 60);

	return false;
    }

    @Override
    public boolean onDrag(MyMotionEvent down, MyMotionEvent e, float dx, float dy) {
	// Velocity has the opposite sign to the drop's position change.
	scroller.setVelocity(-dy / camera.getRowHeight());
	return false;
    }

    @Override
    public boolean onRelease(MyMotionEvent e) {
	// Only the first card hit shows its actions; other cards are not checked.
	for (SceneItem item : getChildren()) {
	    if (item instanceof ContactCard) {
    		ContactCard card = (ContactCard) item;

    		if (card.hitTest(e)) {
    		    card.showActions();
    		    return true;
    		}
	    }
	}
	return false;
    }

    @Override
    public void runNow(Runnable onEnd) {
	final float DURRATION = 0.8f;
	// Always scales from 1, unlike ContactsScreen, which starts from the current scale.
	ScaleXAction action = new ScaleXAction(1, 0);
	action.setDuration(DURRATION);
	action.setOnEnd(onEnd);
	setAction(action);
    }

    @Override
    public boolean accept(MyMotionEvent e) {
	for (SceneItem item : getChildren()) {
	    if (item instanceof ContactCard) {
    		ContactCard card = (ContactCard) item;
    		if (card.hitTest(e)) {
    		    card.call();
    		    break;
    		}
	    }
	}
	return false;
    }

    public void setFilter(int type) {
	// Only stores the type; reloadEntries must run for it to take effect.
	this.filterType = type;
    }

    public Scroller getScroller() {
        return scroller;
    }

    public int getVisibleCount() {
        return visibleCount;
    }
}
