/*
 * Drives the item menu on a launcher started under Robolectric. Each test double-taps an item to
 * open its menu, taps entries by their localized titles, and reads the result from the text that
 * LauncherHost.describe gives for the home screen. Items are found through LauncherHost.item, and
 * taps land on their screen bounds. Apps are installed before LauncherHost.start, and the dialer
 * link used by the label test is on the home without any install.
 */
package com.welvono.t3lengine.controller.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3l.objets.applink.AppLinkObjet;
import com.welvono.t3l.objets.carousel.FolderFlowObjet;
import com.welvono.t3lcontact.DialerLinkObjet;
import com.welvono.t3lengine.controller.capability.Labeled;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.item.button.ActionButton;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lengine.view.scene.SceneItem;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: the item menu (a double tap on an item): remove, rename, uninstall and the resize handles.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemMenuTest {

	/**
	 * Screen bounds of the item that LauncherHost.item returns for the class; the tests tap and
	 * drag from its centre or its edges.
	 */
	static Rect find(Class<? extends BaseItem> kind) {
		return LauncherHost.item(kind).getBounds();
	}

	/**
	 * Text layout of the home screen. Tests search it for markers such as [AppLinkObjet "Texts"
	 * and also pass it as the assertion message, so a failure prints the whole home.
	 */
	static String home() {
		return LauncherHost.describe(AppState.getHomeScreen());
	}

	/** Opens the menu of the item at r, picks Rename, types the label and answers with Yes or No. */
	static void rename(LauncherHost host, Rect r, String label, int answer) {
		host.doubleTap(r.centerX(), r.centerY());
		host.tapEntry(host.activity.getString(R.string.actionRename));
		// The rename box is taken as the last child of the view layer, so it must be the view
		// added most recently; any view added after it would break the EditText cast.
		ViewGroup layer = host.activity.getSceneView().getViewLayer();
		((EditText) layer.getChildAt(layer.getChildCount() - 1)).setText(label);
		// answer is a string resource id, and its text is the title of the dialog button to tap.
		host.tapEntry(host.activity.getString(answer));
	}

	@Test
	public void renameTakesTheNewLabelWithYesAndKeepsTheOldWithNo() {
		LauncherHost.installApp("com.android.mms", "Messaging");
		LauncherHost host = LauncherHost.start();
		Rect link = find(AppLinkObjet.class);

		rename(host, link, "Texts", R.string.genericYes);
		assertTrue(home(), home().contains("[AppLinkObjet \"Texts\""));
		// The link keeps its place after a rename, so the same rect opens its menu again;
		// answering No leaves the label at Texts.
		rename(host, link, "Other", R.string.genericNo);
		assertTrue(home(), home().contains("[AppLinkObjet \"Texts\""));
	}

	@Test
	public void uninstallAsksTheSystemAndRemoveTakesTheItemAway() {
		LauncherHost.installApp("com.android.mms", "Messaging");
		LauncherHost host = LauncherHost.start();
		Rect link = find(AppLinkObjet.class);

		// Uninstall only starts the system's delete activity, which Robolectric records instead of
		// running, so the link is still on the home for the second double tap.
		host.doubleTap(link.centerX(), link.centerY());
		host.tapEntry(host.activity.getString(R.string.actionUninstall));
		Intent uninstall = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.android.mms", uninstall.getDataString());

		host.doubleTap(link.centerX(), link.centerY());
		host.tapEntry(host.activity.getString(R.string.actionRemoveTitle));
		assertFalse(home(), home().contains("AppLinkObjet"));
	}

	@Test
	public void draggingTheRightHandleWidensTheItem() {
		LauncherHost host = LauncherHost.start();
		Rect folder = find(FolderFlowObjet.class);
		// The double tap opens the folder's menu with its resize handles.
		host.doubleTap(folder.centerX(), folder.centerY());

		// Two cells to the right, moved at once (held still, the press would start a drag).
		host.touch(MotionEvent.ACTION_DOWN, folder.right, folder.centerY());
		// The down lands on the folder's right edge, where the right handle sits. Ten moves of
		// width/20 add up to width/2, which is two cells for a folder four cells wide, as the
		// expected 6x2 implies. A frame runs between moves so each one is handled before the next.
		for (int i = 1; i <= 10; i++) {
			host.touch(MotionEvent.ACTION_MOVE, folder.right + i * folder.width() / 20, folder.centerY());
			host.frames(1);
		}
		host.touch(MotionEvent.ACTION_UP, folder.right + folder.width() / 2, folder.centerY());
		// Ten frames let the resize settle before the layout is read.
		host.frames(10);
		assertTrue(home(), home().contains("[FolderFlowObjet at 0,1 6x2]"));
	}

	@Test
	public void aTapJustBelowTheRemoveButtonStillRemovesTheItem() {
		LauncherHost.installApp("com.android.mms", "Messaging");
		LauncherHost host = LauncherHost.start();
		Rect link = find(AppLinkObjet.class);
		host.doubleTap(link.centerX(), link.centerY());

		String remove = host.activity.getString(R.string.actionRemoveTitle);
		// The menu's buttons are children of the root item. Each ActionButton keeps its MenuEntry
		// in the private listener field, and the entry's title picks out Remove.
		for (SceneItem child : AppState.getRootItem().getChildren()) {
			if (!(child instanceof ActionButton)) continue;
			MenuEntry entry = ReflectionHelpers.getField(child, "listener");
			if (!remove.equals(entry.getTitle())) continue;
			// computeBounds is private, so it is called by reflection to fill r with the button's
			// bounds.
			Rect r = new Rect();
			ReflectionHelpers.callInstanceMethod(child, "computeBounds", ReflectionHelpers.ClassParameter.from(Rect.class, r));
			// inside the button's 8 dp margin, outside its icon
			host.tap(r.centerX(), r.bottom + ScreenLayout.dp(4));
		}
		// If no button's title matched, no tap happens and the link stays, so this assertion fails
		// in that case too.
		assertFalse(home(), home().contains("AppLinkObjet"));
	}

	@Test
	public void aNullLabelGivesBackTheItemsOwnLabel() {
		LauncherHost.installApp("com.android.mms", "Messaging");
		LauncherHost.start();
		// Both items are used only through Labeled.
		Labeled link = LauncherHost.item(AppLinkObjet.class), dialer = LauncherHost.item(DialerLinkObjet.class);

		link.setLabel("Texts");
		dialer.setLabel("Calls");
		assertEquals("Texts Calls", link.getLabel() + " " + dialer.getLabel());
		// A null label drops the custom one: the link falls back to the installed app's name,
		// Messaging, and the dialer link falls back to Dialer.
		link.setLabel(null);
		dialer.setLabel(null);
		assertEquals("Messaging Dialer", link.getLabel() + " " + dialer.getLabel());
	}
}
