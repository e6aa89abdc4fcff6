/*
 * Builds the first home layout when there is no save to load. The center page gets a folder
 * holding every installed app whose package name contains "google", a featured item and a dialer
 * item created by class name. The home item row gets the apps widget and up to four app links.
 * Each link is the first installed app that matches a package name, and for some links a class
 * name too. Row positions are offsets from the middle column: with 5 columns the widget is at 2,
 * messages at 1, gallery at 0, contacts at 3 and the dialer at 4. Each grid is arranged after its
 * items are added.
 */
package com.welvono.t3l.tasks;

import com.welvono.t3l.menu.HomeMenu;
import com.welvono.t3l.objets.featured.FeaturedObjet;
import com.welvono.t3l.objets.applink.AppLinkObjet;
import com.welvono.t3l.objets.carousel.FolderFlowObjet;
import com.welvono.t3l.widget.AppsWidget;
import com.welvono.t3lengine.controller.provider.ProviderRegistry;
import com.welvono.t3lengine.controller.contacts.ViewFactory;
import com.welvono.t3lengine.model.data.AppInfo;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomeGridItem;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.scene.ViewSettings;

public class HomeItemPlacer {

	public static void placeDefaultItems(HomeMenu menu) {
		HomePager homePager = menu.getHome();
		ViewContext viewContext = menu.getHost();

		// Creates the center page if it does not exist yet, so the items below have a grid to go
		// on.
		HomeGrid centerScreen = homePager.getOrCreateItem(homePager
				.getCenterPage());

		placeGoogleLinks(viewContext, centerScreen);
		new AppsWidget(viewContext, homePager.getHomeItem()).setGeometry(
				new Point(homePager.getHomeItem().getColumns() / 2, 0), 1, 1);
		placeFeaturedObjet(viewContext, centerScreen);
		placeDialerObjet(viewContext, centerScreen);

		placeDialerLink(viewContext, homePager.getHomeItem());
		placeMessagesLink(viewContext, homePager.getHomeItem());
		placeContactsLink(viewContext, homePager.getHomeItem());
		placeGalleryLink(viewContext, homePager.getHomeItem());
		homePager.getHomeItem().arrangeItems();

		homePager.snapToCenter();
		// Page 0 is created if it is missing and then arranged, although nothing is placed on it
		// here.
		HomeGrid leftScreen = homePager.getOrCreateItem(0);
		leftScreen.arrangeItems();
	}

	private static void placeContactsLink(ViewContext viewContext,
			HomeGridItem homeGridItem) {
		// Only the first match gets a link. If no app matches, nothing is placed and that row cell
		// stays empty.
		for (AppInfo app : ProviderRegistry.getApplication(viewContext)) {
			if (app.getPackageName().equals("com.android.contacts")
					&& app.getClassName().equals(
							"com.android.contacts.activities.PeopleActivity")) {
				new AppLinkObjet(viewContext, homeGridItem, app).setGeometry(
						new Point(homeGridItem.getColumns() / 2 + 1, 0), 1, 1);
				break;
			}
		}
	}

	private static void placeDialerLink(ViewContext viewContext,
			HomeGridItem homeGridItem) {
		for (AppInfo app : ProviderRegistry.getApplication(viewContext)) {
			if (app.getPackageName().equals("com.android.contacts")
					&& app.getClassName().equals(
							"com.android.contacts.activities.DialtactsActivity")) {
				new AppLinkObjet(viewContext, homeGridItem, app).setGeometry(
						new Point(homeGridItem.getColumns() / 2 + 2, 0), 1, 1);
				break;
			}
		}
	}

	private static void placeMessagesLink(ViewContext viewContext,
			HomeGridItem homeGridItem) {
		for (AppInfo app : ProviderRegistry.getApplication(viewContext)) {
			// Matched on package name alone, so the link goes to whichever app of that package the
			// list returns first.
			if (app.getPackageName().equals("com.android.mms")) {
				new AppLinkObjet(viewContext, homeGridItem, app).setGeometry(
						new Point(homeGridItem.getColumns() / 2 - 1, 0), 1, 1);
				break;
			}
		}
	}

	private static void placeGalleryLink(ViewContext viewContext,
			HomeGridItem homeGridItem) {
		for (AppInfo app : ProviderRegistry.getApplication(viewContext)) {
			if (app.getPackageName().equals("com.google.android.gallery3d")
					&& app.getClassName().equals(
							"com.android.camera.CameraLauncher")) {
				new AppLinkObjet(viewContext, homeGridItem, app).setGeometry(
						new Point(homeGridItem.getColumns() / 2 - 2, 0), 1, 1);
				break;
			}
		}
	}

	private static void placeFeaturedObjet(ViewContext viewContext,
			HomeGrid centerScreen) {
		// The featured item fills columns 0 and 1 of the top row, which leaves column 2 for the
		// dialer item.
		new FeaturedObjet(viewContext, centerScreen).setGeometry(new Point(0,
				0), 2, 1);
		centerScreen.arrangeItems();
	}

	private static void placeGoogleLinks(ViewContext viewContext,
			HomeGrid centerScreen) {
		FolderFlowObjet folder = new FolderFlowObjet(viewContext, centerScreen);
		// The folder starts at row 1 under the top row, its width comes from ViewSettings and its
		// height is 2 rows.
		folder.setGeometry(new Point(0, 1), ViewSettings.getFolderSize(), 2);

		for (AppInfo app : ProviderRegistry.getApplication(viewContext)) {

			// This is a substring test, so any package name containing "google" qualifies. Every
			// match starts at (0,0), and arrangeItems then spreads them out inside the folder.
			if (app.getPackageName().contains("google")) {

				new AppLinkObjet(viewContext, folder.getInnerScreen(), app)
						.setGeometry(new Point(0, 0), 1, 1);
			}
		}
		folder.getInnerScreen().arrangeItems();
	}

	private static void placeDialerObjet(ViewContext viewContext,
			HomeGrid centerScreen) {
		// The item is built from a class name. When that returns null, nothing is placed and the
		// center page is not arranged again.
		BaseItem dialerLink = ViewFactory.createItem(
				"com.welvono.t3lcontact.DialerLinkObjet", viewContext,
				centerScreen);

		if (dialerLink != null) {
			dialerLink.setGeometry(new Point(2, 0), 1, 1);
			centerScreen.arrangeItems();
		}
	}
}
