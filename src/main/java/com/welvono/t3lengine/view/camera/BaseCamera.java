/*
 * Keeps the view matrix, projection matrix and viewport for a camera sprite, loads them into GL on
 * each draw, and advances a damped zoom on each tick. Subclasses fill the matrices in applyCamera,
 * and project maps world points to screen pixels counted from the top-left through those matrices.
 * calibrateZoom sweeps trial zooms and rebuilds the camera for each one. It uses the results to
 * set the zoom limits, which sit in static fields shared by every instance, and then bounds the
 * zoom to them. The zoom can be stored and restored per id through the default shared preferences.
 */
package com.welvono.t3lengine.view.camera;

import android.content.SharedPreferences;
import android.opengl.GLU;
import android.preference.PreferenceManager;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.DampedAnimatedFloat;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.scene.ViewSettings;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base view camera. Holds the view and projection matrices and the zoom,
 * and calibrates the zoom limits.
 * 
 */
public abstract class BaseCamera extends BaseSprite {
	protected static float dockZoom;

	protected DampedAnimatedFloat zoomAnim = new DampedAnimatedFloat(16f, 0.001f, 25f);

	/** The modelview matrix. */
	protected float[] viewMatrix = new float[16];
	/** The view frustum matrix. */
	protected float[] projectionMatrix = new float[16];
	/** The view port */
	protected int[] viewport = new int[4];

	protected static float maxZoom = 1.8787f;
	protected static float screenHalfHeight = 0f;
	protected static float minZoom = 4.25f;
	protected static float zoomStep = 0.3f;

	public BaseCamera(final ViewContext ctx) {
		super(ctx);
	}

	@Override
	public void onDraw(GL10 gl) {
		// Loads the matrices as applyCamera last built them; before any such call both arrays are
		// all zeros.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projectionMatrix, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(viewMatrix, 0);
	}

	@Override
	public void onTick(final float dt) {
		zoomAnim.update(dt);
	}

	public void loadZoom(ViewContext ctx, String id) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx.getContext());

		// -1 marks a missing key, and in that case the current zoom is left unchanged.
		final float zoom = pref.getFloat(zoomKey(id), -1f);

		if (zoom != -1f) {
			zoomAnim.reset(zoom);
		}
	}

	private String zoomKey(String id) {
		return id + "_ZOOM";
	}

	public void saveZoom(ViewContext ctx, String id) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx.getContext());
		final SharedPreferences.Editor editor = pref.edit();
		editor.putFloat(zoomKey(id), zoomAnim.getValue());
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public Projection project(float x, float y, float z) {
		final float[] projection = new float[4];
		GLU.gluProject(x, y, z, viewMatrix, 0, projectionMatrix, 0, viewport, 0,
				projection, 0);
		// gluProject gives window y counted up from the bottom, so subtracting it from the screen
		// height gives y counted down from the top; both values are then truncated to int.
		return new Projection((int) projection[0],
				(int) (ScreenLayout.getScreenHeight() - projection[1]));
	}

	public void calibrateZoom(float offsetX, float calibrateFactor,
			float calibrateRatio) {
		// Reset the tint before measuring
		setTint(1.0f);

		screenHalfHeight = ViewSettings.getTilesY() / 2f;

		// Clear the zoom bounds
		zoomAnim.setBounds(null, null);

		int dp = 0;
		float diff = 0, minDiff = Integer.MAX_VALUE;
		Projection z1;
		Projection z2;
		Projection z3 = new Projection();

		// Max zoom: one row spans calibrateFactor pixels while the top row
		// stays below the buttons
		T3lLog.startTick();
		float zoom = 1f;
		float newMinZoom = maxZoom;
		// Tries 199 zooms from 1.1105 to 1.2095 in steps of 0.0005 (z = 1 gives 1.1105). dp is the
		// pixel height of the world row between y = 1 and y = 2. The zoom whose dp is nearest
		// calibrateFactor wins, but only among zooms that keep world row tilesY below the button
		// size plus gap. If no zoom passes that test, maxZoom keeps its old value.
		for (int z = 1; z < 200; z++) {
			zoom = 1.11f + z / 2000.0f;
			zoomAnim.reset(zoom);
			applyCamera(screenHalfHeight);
			z1 = project(offsetX - 1.0f * ScreenLayout.getAspect(), 2f, 0);
			z2 = project(offsetX + 1.0f * ScreenLayout.getAspect(), 1f, 0);
			z3 = project(offsetX + 1.0f * ScreenLayout.getAspect(),
					ViewSettings.getTilesY(), 0);
			dp = z2.getY() - z1.getY();
			diff = Math.abs(dp - calibrateFactor);
			if (diff < minDiff
					&& (z3.getY() > (ScreenLayout.getButtonSize() + ScreenLayout.getGapDp())))
			{
				minDiff = diff;
				newMinZoom = zoom;
			}
		}
		T3lLog.stopTick();
		maxZoom = newMinZoom;

		// Min zoom: one row spans calibrateRatio pixels

		dp = 0;
		minDiff = Integer.MAX_VALUE;
		zoom = 1f;
		newMinZoom = maxZoom;
		T3lLog.startTick();
		// Runs the same sweep against calibrateRatio without the button test. The first trial
		// always beats Integer.MAX_VALUE for a finite calibrateRatio, so minZoom is always taken
		// from this sweep.
		for (int z = 1; z < 200; z++) {
			zoom = 1.11f + z / 2000.0f;
			zoomAnim.reset(zoom);
			applyCamera(screenHalfHeight);

			z1 = project(offsetX - 1.0f * ScreenLayout.getAspect(), 2f, 0);
			z2 = project(offsetX + 1.0f * ScreenLayout.getAspect(), 1f, 0);
			dp = z2.getY() - z1.getY();
			diff = Math.abs(dp - calibrateRatio);
			if (diff < minDiff) {
				minDiff = diff;
				newMinZoom = zoom;
			}
		}
		minZoom = newMinZoom;
		T3lLog.stopTick();
		// The bounds are restored only after both sweeps, and the zoom then restarts at maxZoom.
		zoomAnim.setBounds(maxZoom, minZoom);
		T3lLog.logInfoFormat(
				"minzoom = %f, maxZoom = %f, zoomAtDock = %f", minZoom,
				maxZoom, dockZoom);
		zoomAnim.reset(maxZoom);
	}

	/**
	 * Must rebuild viewMatrix, projectionMatrix and viewport from the current zoom, because
	 * calibrateZoom relies on it to measure each trial.
	 */
	protected abstract void applyCamera(final float zoomZ);

	public abstract void applyZoomDamping(final float autoAdjust);

	public DampedAnimatedFloat getZoomAnim() {
		return zoomAnim;
	}
}
