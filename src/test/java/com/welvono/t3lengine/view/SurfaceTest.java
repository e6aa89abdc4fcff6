/*
 * Tests two parts of the GL surface without a device. ConfigChooser is given a hand-written EGL10
 * that offers two configs through eglGetConfigs and answers eglGetConfigAttrib from a small table,
 * and the test checks which config comes back. A ZoomCamera subclass exposes its dockY field.
 * After the zoom limits are recalculated, dockY must equal the screen y at which the camera
 * projects the floor.
 */
package com.welvono.t3lengine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.welvono.t3l.LauncherHost;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.view.camera.ZoomCamera;
import com.welvono.t3lengine.view.render.surface.ConfigChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The GL surface: the config that the scene view asks of the display, and a camera's limits.
 */
@RunWith(RobolectricTestRunner.class)
public class SurfaceTest {

	/** A display that lists a deep config without stencil first, then one with a stencil buffer. */
	@Test
	public void theChosenConfigHasAStencilBuffer() {
		// configs[0] has 24 depth bits and no stencil, while configs[1] has 16 and 8, so the
		// chooser must prefer the stencil over the deeper buffer. The display argument is null, so
		// the chooser may only pass it on to this EGL10.
		Display display = new Display();
		assertSame(display.configs[1], new ConfigChooser().chooseConfig(display, null));
	}

	/** EGL10 written out: a proxy would load its constants, and with them the device's EGL. */
	static class Display implements EGL10 {
		/**
		 * Two empty anonymous classes: the configs differ only by identity, which
		 * eglGetConfigAttrib compares.
		 */
		final EGLConfig[] configs = { new EGLConfig() {}, new EGLConfig() {} };
		/**
		 * Row i holds the depth and stencil sizes of configs[i].
		 */
		final int[][] depthAndStencil = { { 24, 0 }, { 16, 8 } };

		/**
		 * Answers both the counting call (null array, only the count is written) and the filling
		 * call with the same two configs.
		 */
		public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] count) {
			if (c != null) System.arraycopy(configs, 0, c, 0, 2);
			count[0] = 2;
			return true;
		}
		public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
			// Any config other than configs[0] reads row 1.
			int[] ds = depthAndStencil[c == configs[0] ? 0 : 1];
			// Every other attribute, such as the red, green, blue and alpha sizes, reads 8.
			value[0] = attribute == EGL_DEPTH_SIZE ? ds[0] : attribute == EGL_STENCIL_SIZE ? ds[1] : 8;
			return true;
		}
		/**
		 * Fails and fills nothing, so the chooser can only reach configs[1] through eglGetConfigs.
		 */
		public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int s, int[] n) { return false; }
		public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
		public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
		public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
		public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
		public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
		public EGLContext eglGetCurrentContext() { return null; }
		public EGLDisplay eglGetCurrentDisplay() { return null; }
		public EGLSurface eglGetCurrentSurface(int r) { return null; }
		public EGLDisplay eglGetDisplay(Object n) { return null; }
		/**
		 * No error is ever reported, so error checks after a call pass.
		 */
		public int eglGetError() { return EGL_SUCCESS; }
		public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
		public boolean eglMakeCurrent(EGLDisplay d, EGLSurface s, EGLSurface r, EGLContext c) { return false; }
		public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
		public String eglQueryString(EGLDisplay d, int n) { return null; }
		public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
		public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglTerminate(EGLDisplay d) { return false; }
		public boolean eglReleaseThread() { return false; }
		public boolean eglWaitGL() { return false; }
		public boolean eglWaitNative(int e, Object b) { return false; }
	}

	/**
	 * Exposes dockY to the test through a subclass.
	 */
	static class Camera extends ZoomCamera {
		Camera() {
			// Built on the home screen's host, so the launcher must have started first.
			super(AppState.getHomeScreen().getHost());
		}

		int dockY() {
			return dockY;
		}
	}

	/** The dock height is where the camera, as the limits leave it, shows the floor (y 0). */
	@Test
	public void theDockHeightIsTakenFromTheFinalCamera() {
		// A 4 x 5 grid is stored before start, so the camera's limits come from that layout.
		LauncherHost.storedGrid(4, 5);
		LauncherHost.start();
		Camera camera = new Camera();
		// The limits are recalculated before the projection is read, because dockY is to match the
		// camera that they leave.
		camera.recalculateZoomLimits();
		// Projects the floor point, y 0, at x equal to the scroll spring's value plus the screen
		// aspect, and takes its screen y.
		int floor = camera.project(camera.getScrollSpring().getValue() + ScreenLayout.getAspect(), 0f, 0).getY();
		assertEquals(floor, camera.dockY());
	}
}
