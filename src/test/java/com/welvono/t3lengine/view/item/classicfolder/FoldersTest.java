/*
 * Runs folder features on a started launcher through LauncherHost gestures. A classic folder is
 * built on the current page, an app link is dragged onto it, the folder is opened with a tap, and
 * the link is dragged back to a free cell. The folder-flow carousel's centre label is read after
 * each swipe, and the carousel camera's matrices are read by reflection to check that its origin
 * is not clipped. One test checks that RingBuffer indexes wrap modulo its size.
 */
package com.welvono.t3lengine.view.item.classicfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.opengl.Matrix;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3l.objets.carousel.FolderFlowObjet;
import com.welvono.t3lengine.controller.capability.Labeled;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.model.math.RingBuffer;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.HomeGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Folders on the running launcher: an app dropped on a classic folder, the folder opened with a
 * tap, the app dragged back out; the folder-flow carousel turned with a swipe, and seen by its
 * camera.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

	@Test
	public void appDroppedOnAClassicFolderGoesInShowsWhenOpenedAndDragsBackOut() {
		LauncherHost.installApp("com.example.notes", "Notes");
		LauncherHost host = LauncherHost.start();
		HomeGrid page = AppState.getHomeScreen().getCurrentItem();
		// The folder is made by hand at cell 3,0, one cell wide, on the current page.
		ClassicFolderView folder = new ClassicFolderView(page.getHost(), page);
		folder.setGeometry(new Point(3, 0), 1, 1);
		BaseItem notes = LauncherHost.placeAppLink(page, "com.example.notes", 0, 3);
		host.frames(10);
		Rect from = page.getItemRect(notes);
		Rect onFolder = page.getItemRect(folder);

		// Dropping notes on the folder moves it into the folder's inner screen and off the page,
		// while the folder stays closed.
		host.drag(from.centerX(), from.centerY(), onFolder.centerX(), onFolder.centerY(), 0);
		assertSame(folder.getInnerScreen(), notes.getScreen());
		assertFalse(page.getItems().contains(notes));
		assertFalse(folder.getInnerScreen().isActive());

		// A tap on the folder opens it, which activates its inner screen and the links in it.
		host.tap(onFolder.centerX(), onFolder.centerY());
		assertTrue(folder.getInnerScreen().isActive());
		assertTrue(notes.isActive());
		Rect inFolder = folder.getInnerScreen().getItemRect(notes);

		// Cell 6,6 must be free on the page, which needs a grid at least seven cells each way.
		Rect free = page.getCellRect(6, 6, 1, 1);
		host.drag(inFolder.centerX(), inFolder.centerY(), free.centerX(), free.centerY(), 40);
		assertSame(page, notes.getScreen());
		assertEquals(6, notes.getPosition().getX());
		assertEquals(6, notes.getPosition().getY());
		// Once dragged out, the folder is empty and closes again.
		assertEquals(0, folder.getInnerScreen().getItems().size());
		assertFalse(folder.getInnerScreen().isActive());
	}

	@Test
	public void folderFlowCarouselHoldsAppsAndTurnsThroughThem() {
		LauncherHost.installApp("com.google.android.maps", "Maps");
		LauncherHost.installApp("com.google.android.mail", "Mail");
		LauncherHost.installApp("com.google.android.music", "Music");
		LauncherHost host = LauncherHost.start();
		FolderFlowObjet flow = LauncherHost.item(FolderFlowObjet.class);
		// The three apps installed before start end up in the carousel's inner screen.
		assertEquals(3, flow.getInnerScreen().getItems().size());
		Rect r = flow.getBounds();
		host.frames(30);

		StringBuilder shown = new StringBuilder(centre(flow));
		for (int i = 0; i < 3; i++) {
			// Each swipe runs right to left across the carousel's bounds at its centre height.
			host.swipe(r.right - 20, r.left + 20, r.centerY());
			shown.append(' ').append(centre(flow));
		}
		// Three swipes over three apps come back to the first: Mail, then Maps, Music and Mail
		// again.
		assertEquals("Mail Maps Music Mail", shown.toString());
		// The swipes turn only the carousel; the home stays on page 2.
		assertEquals(2, AppState.getHomeScreen().getCurrentPage());
	}

	/** The carousel's slot tables are ring buffers of 5: setting a slot again replaces it. */
	@Test
	public void ringBufferSlotSetAgainIsReplaced() {
		RingBuffer slots = new RingBuffer(5);
		slots.set(1, "b");
		slots.set(1, "c");
		// Index 6 wraps to slot 6 mod 5 = 1, which holds c after the second set replaced b.
		assertEquals("c", slots.get(6));
	}

	@Test
	public void folderFlowCameraHasTheCarouselOriginWithinItsDepthRange() {
		LauncherHost.start();
		FolderFlowObjet flow = LauncherHost.item(FolderFlowObjet.class);
		// The camera and its matrices are private fields, so they are read by reflection.
		Object camera = ReflectionHelpers.getField(flow, "camera");
		// The origin (0, 0, 0, 1) goes through the modelview matrix into eye space, then through
		// the projection into clip space.
		float[] eye = new float[4], clip = new float[4];
		Matrix.multiplyMV(eye, 0, ReflectionHelpers.<float[]>getField(camera, "modelviewMatrix"), 0,
				new float[] { 0, 0, 0, 1 }, 0);
		Matrix.multiplyMV(clip, 0, ReflectionHelpers.<float[]>getField(camera, "projectionMatrix"), 0, eye, 0);
		// Being inside the depth range means w > 0 and -w <= z <= w, so neither the near nor the
		// far plane clips the origin.
		assertTrue(clip[2] + " / " + clip[3], clip[3] > 0 && Math.abs(clip[2]) <= clip[3]);
	}

	private static String centre(FolderFlowObjet flow) {
		// Throws ClassCastException if the carousel's current item is not Labeled.
		return ((Labeled) flow.getCarousel().getCurrentItem()).getLabel();
	}
}
