package com.welvono.t3lengine.view.render.surface;

import android.opengl.GLSurfaceView;

import com.welvono.t3lengine.controller.util.T3lLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Helper class to choose OpenGL configuration supported
 *
 */
public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

	/**
	 * The configs are counted first by passing a null array, then fetched. If the display reports
	 * none, the loop is skipped and the result stays null.
	 */
	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

		// Get number of available configurations
		int[] configCount = new int[1];
		egl.eglGetConfigs(display, null, 0, configCount);
		int count = configCount[0];

		// Get configurations
		EGLConfig configs[] = new EGLConfig[count];
		egl.eglGetConfigs(display, configs, count, configCount);

		// Log all configurations and keep the best one
		EGLConfig result = null;
		
		// Each config is folded into a running best. The first is taken as-is, and a later one
		// replaces it only by winning pickBetter.
		for (int i = 0; i < count; i++) {
			T3lLog.logDebug("Configuration #" + i);
			logConfig(egl, display, configs[i]);
			result = pickBetter(result, configs[i], egl, display);
		}
		
		T3lLog.logDebugFormat("EGLConfigChooser", "Chosen EGLConfig:");
		logConfig(egl, display, result);
		
		return result;
	}

	/**
	 * All attributes go through one shared one-element array, so each value is copied out before
	 * the next query overwrites it.
	 */
	private void logConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
		int[] value = new int[1];
		egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, value);
		int r = value[0];

		egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, value);
		int g = value[0];

		egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, value);
		int b = value[0];

		egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, value);
		int a = value[0];

		egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, value);
		int d = value[0];

		egl.eglGetConfigAttrib(display, config, EGL10.EGL_STENCIL_SIZE, value);
		int s = value[0];

		T3lLog.logDebugFormat("r=%d,g=%d,b=%d,a=%d,d=%d,s=%d", r, g, b, a, d, s);
	}

	/**
	 * Picks the better of two configurations
	 * 
	 * @param bestConfig the best configuration so far, may be null
	 * @param check the configuration to compare
	 * @param egl the EGL instance
	 * @param display the display
	 * @return the better configuration
	 */
	private EGLConfig pickBetter(EGLConfig bestConfig, EGLConfig check,
			EGL10 egl, EGLDisplay display) {
		
		// The first config seen becomes the best without any comparison.
		if (bestConfig == null) {
			return check;
		}

		EGLConfig result = null;
		int[] value = new int[1];
		egl.eglGetConfigAttrib(display, bestConfig, EGL10.EGL_STENCIL_SIZE, value);
		int s1 = value[0];
		egl.eglGetConfigAttrib(display, check, EGL10.EGL_STENCIL_SIZE, value);
		
		// Only accepts configurations with a stencil buffer
		if (value[0] != 0) {
			// Check depth
			egl.eglGetConfigAttrib(display, bestConfig, EGL10.EGL_DEPTH_SIZE, value);
			int d1 = value[0];
			
			egl.eglGetConfigAttrib(display, check, EGL10.EGL_DEPTH_SIZE, value);
			int d2 = value[0];
			
			// A best without stencil gives way to one with it. Then the preference order is larger
			// depth, then larger alpha, then larger red. A full tie keeps the current best, so
			// earlier configs win ties. For example, depth 24 against 16 picks the 24-bit config
			// whatever its colour sizes.
			if (s1 == 0)
				result = check;
			else if (d1 > d2)
				result = bestConfig;
			else if (d1 < d2)
				result = check;
			else {
				// Check red and alpha sizes
				egl.eglGetConfigAttrib(display, bestConfig, EGL10.EGL_RED_SIZE, value);
				int r1 = value[0];

				egl.eglGetConfigAttrib(display, check, EGL10.EGL_RED_SIZE, value);
				int r2 = value[0];

				egl.eglGetConfigAttrib(display, bestConfig, EGL10.EGL_ALPHA_SIZE, value);
				int a1 = value[0];

				egl.eglGetConfigAttrib(display, check, EGL10.EGL_ALPHA_SIZE, value);
				int a2 = value[0];

				if (a1 > a2)
					result = bestConfig;
				else if(a1 < a2)
					result = check;
				else
					if(r1 > r2)
						result = bestConfig;
					else if(r1 < r2)
						result = check;
					else
						result = bestConfig;
			}
		}
		else
			result = bestConfig;
		
		return result;
	}
}
