/*
 * Starts a local store-page server and puts its address in the t3l.storeServer system property.
 * Each test then enlarges an app link by double-tapping it and dragging its right handle, and runs
 * frames until the link's content draws a banner texture or a failure message. Two Robolectric
 * shadows registered through @Config make bitmaps behave as they do on a device: pixels copy out
 * as RGB_565, and a missing file decodes to null. Private state of the link is read by reflection.
 * A new server runs for each test and is stopped after it.
 */
package com.welvono.t3l.objets.applink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lengine.controller.contacts.BitmapUtils;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.FileHelper;
import com.welvono.t3lengine.view.item.gesture.ItemGestureHandler;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.texture.Texture;
import com.welvono.t3lfree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StorePageServer;

/**
 * App banners on the running launcher: an app link enlarged with its resize handle fetches its
 * banner from the store-page stand-in and shows it, or shows the failed text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppBannersTest.Rgb565Bitmap.class, AppBannersTest.FileBitmapFactory.class })
public class AppBannersTest {
	// A new server for each test; the launcher reaches it only through the system property set in
	// startStore.
	private StorePageServer store;
	// Set by enlarge, so it stays null in a test that never calls it.
	private LauncherHost host;

	/**
	 * Robolectric's legacy bitmaps copy out only 4-byte pixels; the banner's ETC1 texture is
	 * encoded from an RGB_565 copy (TextureWriter), as on a device.
	 */
	@Implements(value = Bitmap.class, isInAndroidSdk = false)
	public static class Rgb565Bitmap extends ShadowLegacyBitmap {
		@RealObject Bitmap bitmap;

		@Implementation
		protected void copyPixelsToBuffer(Buffer dst) {
			// Bitmaps of any other config keep Robolectric's own copy.
			if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
				super.copyPixelsToBuffer(dst);
				return;
			}
			// Writes one 16-bit value per pixel, row by row from the top, at the buffer's current
			// position; dst must be a ByteBuffer with room for width × height × 2 bytes.
			for (int y = 0; y < bitmap.getHeight(); y++) {
				for (int x = 0; x < bitmap.getWidth(); x++) {
					// getPixel gives ARGB, and the shifts keep the top 5 bits of red, 6 of green
					// and 5 of blue in RGB_565 order: white 0xFFFFFFFF gives 0xF800 | 0x7E0 | 0x1F
					// = 0xFFFF.
					int c = bitmap.getPixel(x, y);
					((ByteBuffer) dst).putShort((short) (((c >> 8) & 0xf800) | ((c >> 5) & 0x7e0) | ((c >> 3) & 0x1f)));
				}
			}
		}
	}

	/** Robolectric's legacy decoder makes a bitmap even for a missing file; a device makes none. */
	@Implements(value = BitmapFactory.class, isInAndroidSdk = false)
	public static class FileBitmapFactory extends ShadowBitmapFactory {
		@Implementation
		protected static Bitmap decodeFile(String pathName) {
			// The existence check gives null for a missing path, and an existing file still goes
			// through Robolectric's decoder.
			return new File(pathName).exists() ? ShadowBitmapFactory.decodeFile(pathName) : null;
		}

		@Implementation
		protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
			return new File(pathName).exists() ? ShadowBitmapFactory.decodeFile(pathName, options) : null;
		}
	}

	@Before
	public void startStore() throws Exception {
		store = new StorePageServer().start(0);
		// The property must be set before enlarge starts the launcher. It is cleared after each
		// test so no later test is sent to a server that has stopped.
		System.setProperty("t3l.storeServer", store.getAddress());
	}

	@After
	public void stopStore() {
		System.clearProperty("t3l.storeServer");
		store.stop();
	}

	@Test
	public void enlargedLinkFetchesItsBannerAndShowsIt() throws Exception {
		AppLinkItem content = enlarge("com.example.notes");
		// Polls at most 200 times, about 50 ms each, so the download gets roughly 10 s before the
		// assertions fail.
		for (int i = 0; i < 200 && shown(content) == null; i++) waitForDownload();

		// The promo file on disk must hold exactly the bytes the server sent for this package.
		assertArrayEquals(StorePageServer.banner("com.example.notes"),
				Files.readAllBytes(new File(FileHelper.getPromoFilePath(host.activity, "com.example.notes")).toPath()));
		assertEquals(512, shown(content).getImageWidth());
		assertEquals(256, shown(content).getImageHeight());
		// Once the banner shows, no message is drawn alongside it.
		assertNull(content.messageDrawable);
		assertEquals("[]", openFiles(host.activity.getCacheDir()).toString()); // the texture's file is read and closed
	}

	@Test
	public void aMissingBannerFileIsNoImageAfterAGoodOne() throws Exception {
		// Tests the image check on its own: the written banner passes, and the same path with a
		// suffix, which does not exist, fails because FileBitmapFactory returns null for it.
		File banner = new File(RuntimeEnvironment.getApplication().getFilesDir(), "banner.png");
		Files.write(banner.toPath(), StorePageServer.banner("com.example.notes"));
		assertTrue(BitmapUtils.isValidImage(banner.getPath()));
		assertFalse(BitmapUtils.isValidImage(banner.getPath() + ".gone"));
	}

	/** The files under dir that the process holds open. */
	private static List<String> openFiles(File dir) throws Exception {
		List<String> open = new ArrayList<>();
		// Each entry of /proc/self/fd is a symbolic link to the file its descriptor holds open, so
		// this helper works only where that Linux directory exists.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				String target = Files.readSymbolicLink(fd.toPath()).toString();
				// The canonical path is compared because the link targets are resolved paths.
				if (target.startsWith(dir.getCanonicalPath())) open.add(target);
			} catch (IOException closedMeanwhile) {
			}
		}
		return open;
	}

	@Test
	public void packageTheStoreDoesNotKnowShowsTheFailedText() throws Exception {
		// After forget, the server answers this package's details page with 404, the line the log
		// assertion expects.
		store.forget("com.example.gone");
		ByteArrayOutputStream asked = new ByteArrayOutputStream();
		ReflectionHelpers.setField(store, "log", new PrintStream(asked, true)); // the store's request log
		// The download runs on the calling thread, so onFailure comes before execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppLinkItem content = enlarge("com.example.gone");
		String failed = host.activity.getString(R.string.appLinkFailedDownload1);
		// Polls until the message's first line is the failed text, at most 200 × 50 ms.
		for (int i = 0; i < 200 && !failed.equals(text(content)); i++) waitForDownload();

		assertEquals(failed, text(content));
		assertNull(shown(content));
		// The log shows the status and the request path, so this proves the launcher asked for
		// this package's details page.
		assertTrue(asked.toString(), asked.toString().contains("404 /store/apps/details?id=com.example.gone"));
	}

	/** Starts the launcher with the app's link on the page, double-taps it and drags its right handle one cell on. */
	private AppLinkItem enlarge(String packageName) throws Exception {
		// The package is installed before start, and its link is then placed directly at cell 5,5
		// of the current page.
		LauncherHost.installApp(packageName, "App");
		host = LauncherHost.start();
		HomeGrid page = AppState.getHomeScreen().getCurrentItem();
		AppLinkObjet link = LauncherHost.placeAppLink(page, packageName, 5, 5);
		host.frames(10);
		Rect r = page.getItemRect(link);
		// Two down-up pairs with frames between them make the double tap that shows the resize
		// handles; the 30 frames after let the handles appear.
		for (int i = 0; i < 2; i++) {
			host.touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
			host.touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
			host.frames(2);
		}
		host.frames(30);
		// The handle is grabbed 20 px right of the link's bounds and dragged in six steps of a
		// sixth of the link's width. For a link 120 px wide, x goes from right+20 to right+140.
		host.touch(MotionEvent.ACTION_DOWN, r.right + 20, r.centerY());
		for (int i = 1; i <= 6; i++) {
			host.touch(MotionEvent.ACTION_MOVE, r.right + 20 + r.width() * i / 6, r.centerY());
			host.frames(2);
		}
		host.touch(MotionEvent.ACTION_UP, r.right + 20 + r.width(), r.centerY());
		host.frames(10);
		// A width of 2 proves the drag grew the link by exactly one cell.
		assertEquals(2, link.getWidth());
		// The banner logic is in the link's content object, which is read from its private field.
		return (AppLinkItem) field(link, "content");
	}

	/** Lets the download thread run for 50 ms, then draws a frame. */
	private void waitForDownload() throws InterruptedException {
		// The real sleep gives the background download time to run; the frame then lets the
		// launcher apply what arrived.
		Thread.sleep(50);
		host.frames(1);
	}

	/** The texture the link draws, or null while it draws a message. */
	private static Texture shown(AppLinkItem content) throws Exception {
		// The scale handler's target is the texture being drawn, and it is null while a message
		// shows.
		return ((ItemGestureHandler) field(content, "scaleHandler")).getTarget();
	}

	/** The first line of the message the link draws, or null. */
	private static String text(AppLinkItem content) throws Exception {
		return content.messageDrawable == null ? null : (String) field(content.messageDrawable, "topLabel");
	}

	private static Object field(Object owner, String name) throws Exception {
		// Looks for a declared field of that name in the class, then in each superclass, and makes
		// it accessible. A name that is found nowhere rethrows the NoSuchFieldException once the
		// search reaches Object.
		for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
		}
	}
}
