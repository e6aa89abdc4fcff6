/*
 * Builds a pushed menu state that lists the item types which can be added to the home screen, with
 * type numbers 0 to 5. Each entry carries two actions for the same type. One places the item in
 * the first free cell of a grid found by the home screen. The other creates the item with no grid
 * and starts a drag of a placeholder bitmap sized by spanFor. Both paths share createItem and
 * spanFor, and both pop the state pushed here.
 */
package com.welvono.t3l.menu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Toast;

import com.welvono.t3l.objets.carousel.FolderFlowObjet;
import com.welvono.t3l.ui.GoProActivity;
import com.welvono.t3l.widget.AppsWidget;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.contacts.ViewFactory;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.BuildFlavor;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.button.ItemMenu;
import com.welvono.t3lengine.view.item.button.MenuEntry;
import com.welvono.t3lengine.view.item.classicfolder.ClassicFolderView;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lfree.R;

public class AddItemMenu {

	public AddItemMenu(ViewContext launcher) {
		this.launcher = launcher;
		menu = launcher.getView().getRootItem();
	}

	private ViewContext launcher;
	/**
	 * Package-visible so that both actions can pop the state pushed by buildMenu.
	 */
	ItemMenu menu;

	public void buildMenu() {
		menu.pushState();
		menu.getState().setSelected(true);
		menu.getState().setMode(3);
		menu.getState().setTitle(
				getLauncher().getString(R.string.addT3LWidgetChoose));
		// Folder
		addMenuItem(R.drawable.ic_action_add_folder,
				R.string.addFolderTypeClassic,
				3);
		addMenuItem(R.drawable.ic_action_folder_flow,
				R.string.addFolderTypeFlow,
				4);

		// Contact
		addMenuItem(null, R.string.addWidgetAllApps,
				0);
		addMenuItem(null, R.string.addWidgetAllContacts,
				1);
		addMenuItem(null, R.string.addWidgetDialer, 2);
		addMenuItem(null, R.string.addWidgetCallLog,
				5);
		menu.rebuildMenu();
	}

	private void addMenuItem(Integer icon, int text, int itemType) {
		MenuEntry entry = new MenuEntry(icon, getLauncher().getString(text));
		entry.setAction(new AddItemAction(this, itemType));

		entry.setAfterAction(new AddWidgetAction(this, itemType));
		menu.addEntry(entry);
	}

	/**
	 * Tile width and row height are cut to int before they are multiplied by the span. A tile
	 * width of 90.7 with 4 columns gives 360 pixels, not 362. The bitmap is then filled with one
	 * solid color.
	 */
	protected Bitmap createWidgetBitmap(Point outSize) {
		Bitmap bitmap = Bitmap.createBitmap((int) ScreenLayout.getTileWidth()
				* outSize.getX(), (int) ScreenLayout.getRowHeight() * outSize.getY(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(-450484698);
		return bitmap;
	}

	protected void addWidget(int itemType) {
		Point span = spanFor(itemType);

		// If either coordinate is still -1 afterwards, there is no room, and the toast below is
		// shown.
		Point inElement = new Point(-1, -1);
		AbstractHomeGrid grid = AppState
				.getHomeScreen().findFreeCell(span.getX(), span.getY(),
						inElement);

		if ((grid != null) && (inElement.getX() != -1) && (inElement.getY() != -1)) {
			BaseItem item = createItem(itemType, grid);
			// A null item means nothing is placed and no toast is shown. This happens for an
			// unknown type, and for type 4 when the flavor check opens GoProActivity instead.
			if (item != null) {
				item.setGeometry(inElement, span.getX(), span.getY());
				grid.arrangeItems();

				if (grid instanceof HomeGrid) {
					AppState.getHomeScreen().scrollToItem(
							(HomeGrid) grid);
				}
			}
		} else {
			Toast.makeText(getLauncher().getContext(),
					getLauncher().getString(R.string.toastNoMoreRoom),
					Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * grid is null on the drag path. Types 1, 2 and 5 are created by class name. Unknown types
	 * return null. Type 4 returns null and opens GoProActivity when BuildFlavor is enabled.
	 */
	final BaseItem createItem(int itemType, AbstractHomeGrid grid) {
		BaseItem item = null;

		switch (itemType) {
		case 0:
			item = new AppsWidget(getLauncher(), grid);
			break;
		case 1:
			item = ViewFactory.createItem("com.welvono.t3lcontact.AllContactsLinkObjet",
					getLauncher(), grid);
			break;
		case 5:
			item = ViewFactory.createItem("com.welvono.t3lcontact.CallLogLinkObjet",
					getLauncher(), grid);
			break;
		case 2:
			item = ViewFactory.createItem("com.welvono.t3lcontact.DialerLinkObjet",
					getLauncher(), grid);
			break;
		case 3:
			item = new ClassicFolderView(getLauncher(), grid);
			break;
		case 4:
			if (BuildFlavor.isEnabledForBuild(getLauncher().getContext())) {
				Intent intent = new Intent(getLauncher().getContext(),
						GoProActivity.class);
				getLauncher().getContext().startActivity(intent);
			} else {

				item = new FolderFlowObjet(getLauncher(), grid);
			}
			break;
		default:
			break;
		}
		return item;
	}
	
	/**
	 * Every type spans 1 by 1 except type 4, which spans 4 columns by 2 rows; the Point holds the
	 * columns first.
	 */
	final Point spanFor(int itemType) {
		int rows = 1;
		int columns = 1;

		switch (itemType) {
		case 4:
			rows = 2;
			columns = 4;
			break;
		}
		return new Point(columns, rows);
	}

	public ViewContext getLauncher() {
		return launcher;
	}

}
