/*
 * Standalone camera sprite that combines momentum scrolling, tilt and zoom, with its own matrices
 * and static zoom limits. Each tick moves a scroll spring by a decaying velocity. When the
 * velocity is low and the scene is not busy, it snaps the scroll and zoom, then tilts the eye from
 * a smoothed scroll and rebuilds the matrices through applyZoom. onDraw sets the viewport from
 * screenRect and loads those matrices. recalculateZoomLimits sweeps trial zooms to find the
 * limits, then records dockY.
 */
package com.welvono.t3lengine.view.camera;

import android.graphics.Rect;
import android.opengl.GLU;
import android.opengl.Matrix;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.MatrixUtils;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.AnimatedFloat;
import com.welvono.t3lengine.model.math.AveragingFilter;
import com.welvono.t3lengine.model.math.DampedAnimatedFloat;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.ViewSettings;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * The view camera. Builds the view and projection matrices from the scroll,
 * tilt and zoom animations.
 * 
 */
public class ZoomCamera extends BaseSprite implements DropHandler {
	protected static float dockZoom;
	/**
	 * The screen y, counted from the top, of the point at world y 0 one aspect to the right of the
	 * scroll; recalculateZoomLimits sets it.
	 */
	protected static int dockY;
	protected float velocity;
	protected DampedAnimatedFloat scrollSpring = new DampedAnimatedFloat(12f,
			0.1f, 10f);

	public DampedAnimatedFloat zoomAnim = new DampedAnimatedFloat(16f, 0.001f,
			25f);
	protected AnimatedFloat panAnim = new AnimatedFloat(12f);
	protected AnimatedFloat lookAnim = new AnimatedFloat(12f);
	public AnimatedFloat tiltAnim = new AnimatedFloat(8f);
	/** The modelview matrix. */
	protected float[] viewMatrix = new float[16];
	/** The view frustum matrix. */
	protected float[] projectionMatrix = new float[16];
	/** The view inverse matrix */
	protected float[] inverseViewMatrix = new float[16];
	/** The view frustum inverse matrix */
	protected float[] inverseProjection = new float[16];
	/** The view port */
	protected int[] viewport = new int[4];

	protected static float maxZoom = 1.8787f;
	protected static float screenHalfHeight = 0f;
	protected static float minZoom = 4.25f;
	protected static float zoomStep = 0.3f;

	AveragingFilter scrollDamper = new AveragingFilter();

	float eyeX, eyeY, eyeZ;
	/**
	 * The eye height used for the final camera build in recalculateZoomLimits.
	 */
	float startZoom = 0f;
	float centerZ = 0;

	/**
	 * The viewport used by onDraw; it is 1x1 until clearBusy sets it to the screen size.
	 */
	private Rect screenRect = new Rect(0, 0, 1, 1);

	public ZoomCamera(final ViewContext ctx) {
		super(ctx);
		tiltAnim.setBounds(-0.5f, 0.5f);
	}

	@Override
	public void clearBusy() {
		// The viewport rectangle is refreshed before the limits are recalculated.
		screenRect = new Rect(0, 0, ScreenLayout.getScreenWidth(),
				ScreenLayout.getScreenHeight());
		recalculateZoomLimits();
	}

	@Override
	public void onResize(int w, int h) {
		recalculateZoomLimits();
	}

	@Override
	public void onDraw(GL10 gl) {
		ScreenLayout.setViewport(gl, screenRect);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projectionMatrix, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(viewMatrix, 0);
		// Adds a yaw of getScaleY degrees on top of the loaded view matrix.
		gl.glRotatef(getScaleY(), 0, 1, 0);
	}

	@Override
	public void onTick(final float dt) {
		// The scroll is clamped and snapped before the animations advance, and the matrices are
		// rebuilt last so that onDraw uses this tick's values.
		clampScroll(dt);
		// The velocity decays by 1.5 times dt of itself, so 10 falls to 9.76 at dt = 0.016.
		velocity -= velocity * 1.5f * dt;
		scrollDamper.update(getScrollSpring().getValue(), dt);
		// For example, a smoothed scroll of 3 on a 1500 px screen targets a tilt of 0.1, and the
		// tilt bounds keep it within 0.5 either way.
		tiltAnim.setTarget(scrollDamper.get() / ScreenLayout.getScreenWidth()
				* 50.0f);
		zoomAnim.update(dt);
		tiltAnim.update(dt);
		scrollSpring.update(dt);
		applyZoom();
	}

	private void clampScroll(final float dt) {
		// Above 5.4 the value and target move together, and reaching the target ends the fling.
		if (Math.abs(velocity) > 5.4f) {
			getScrollSpring().setValue(
					getScrollSpring().getValue() + velocity * dt);
			getScrollSpring().setTarget(
					getScrollSpring().getValue() + velocity * dt);
			if (getScrollSpring().isReached())
				velocity = 0;
		} else {
			// Snapping waits while the owning scene is busy.
			if (!getScene().isBusy()) {
				// Snap to grid
				final int dz = Math.round(getScrollSpring().getTarget()
						/ (1.0f * ScreenLayout.getAspect())) * 1;
				// Rounds the target to the nearest multiple of the aspect: with aspect 0.5 and
				// target 1.3, round(2.6) = 3, so the target becomes 1.5.
				getScrollSpring().setTarget(
						dz * ScreenLayout.getAspect());
				// Snap to max zoom
				float dzz = Math.abs(zoomAnim.getValue() - maxZoom);
				if (dzz < 0.0007f && zoomAnim.isNear(0.00001f)) {
					zoomAnim.setTarget(maxZoom);
				}
				// Snap to dock zoom
				dzz = Math.abs(zoomAnim.getValue() - dockZoom);
				// The dock snap is skipped while the target is already maxZoom, so it does not
				// replace a max-zoom target.
				if (dzz < 0.0013f && zoomAnim.isNear(0.00001f)
						&& zoomAnim.getTarget() != maxZoom) {
					zoomAnim.setTarget(dockZoom);
				}
				// Snap to min zoom
				dzz = Math.abs(zoomAnim.getValue() - minZoom);
				if (dzz < 0.001f && zoomAnim.isNear(0.00001f)) {
					zoomAnim.setTarget(minZoom);
				}
			}
		}
	}

	protected void applyZoom() {
		applyCamera(screenHalfHeight);
	}

	protected void applyCamera(final float zoomZ) {
		viewport[0] = 0;
		viewport[1] = 0;
		viewport[2] = ScreenLayout.getScreenWidth();
		viewport[3] = ScreenLayout.getScreenHeight();

		// tilt the camera to follow the scroll
		eyeX = scrollSpring.getValue()
				+ (float) (Math.sin(-tiltAnim.getValue()) * 8.0f);
		// At tilt 0 the eye is 8 units in front of centerZ. The tilt swings it around a circle of
		// radius 8, and its height stays at zoomZ.
		eyeZ = centerZ - (float) (-Math.cos(-tiltAnim.getValue()) * 8.0f);
		eyeY = zoomZ;
		// The shift of tilesX half-aspects minus one half-aspect centres the view on the visible
		// columns; for example, 4 columns at aspect 0.6 shift by 0.9. The eye gets the same shift.
		final float lookX = scrollSpring.getValue() + ViewSettings.getTilesX()
				* (ScreenLayout.getAspect() * 0.5f) - ScreenLayout.getAspect()
				* 0.5f, lookY = eyeY, lookZ = centerZ;

		final float shiftedEyeX = eyeX + ViewSettings.getTilesX()
				* (ScreenLayout.getAspect() * 0.5f) - ScreenLayout.getAspect()
				* 0.5f;
		Matrix.setLookAtM(viewMatrix, 0, shiftedEyeX, eyeY, eyeZ, lookX, lookY, lookZ,
				0f, 1f, 0f);
		float ar = ScreenLayout.getAspectRatio();
		if (ar == 0)
			ar = 1f;
		// The angle passed is the zoom times 45 times the tint, and a zero aspect ratio was
		// replaced by 1 above.
		MatrixUtils.setPerspectiveMatrix(projectionMatrix, zoomAnim.getValue()
				* 45f * getTint(), ar, 0.1f, 100.0f);
	}

	public Projection project(float x, float y, float z) {
		float[] projection = new float[4];
		GLU.gluProject(x, y, z, viewMatrix, 0, projectionMatrix, 0, viewport, 0,
				projection, 0);
		// Window y from gluProject counts up from the bottom, so it is flipped to count down from
		// the top of the screen.
		return new Projection((int) projection[0],
				(int) (ScreenLayout.getScreenHeight() - projection[1]));
	}

	/**
	 * Runs gluProject through inverseViewMatrix and inverseProjection instead of the forward
	 * matrices, and flips y the same way.
	 */
	public Projection unproject(float x, float y, float z) {
		float[] projection = new float[4];
		GLU.gluProject(x, y, z, inverseViewMatrix, 0, inverseProjection, 0,
				viewport, 0, projection, 0);
		return new Projection((int) projection[0],
				(int) (ScreenLayout.getScreenHeight() - projection[1]));
	}

	public void recalculateZoomLimits() {
		// Reset the tint before measuring
		setTint(1.0f);

		screenHalfHeight = ViewSettings.getTilesY() / 2f;
		final float dy = ScreenLayout.getGridRowHeight();

		// Reset tilt and clear the zoom bounds
		tiltAnim.reset(0f);
		// The tilt is zeroed so the sweep measures a straight view, and the bounds are lifted
		// before the trial zooms are set.
		zoomAnim.setBounds(null, null);

		int dp = 0;
		float diff = 0, minDiff = Integer.MAX_VALUE;
		Projection z1;
		Projection z2 = new Projection();
		Projection z3;

		// Max zoom: one row spans dy pixels while the top row
		// stays below the buttons
		T3lLog.startTick();
		float zoom = 1f;
		float newMinZoom = maxZoom;
		// Tries 199 zooms from 1.1105 to 1.2095 in steps of 0.0005. It keeps the one whose
		// projected row, from world y 1 to 2, is closest to dy pixels; for example, with dy = 120,
		// a 118 px row beats a 125 px row. Only zooms that keep world row tilesY below the button
		// size plus gap count, and if none do, maxZoom stays as it was.
		for (int z = 1; z < 200; z++) {
			zoom = 1.11f + z / 2000.0f;
			zoomAnim.reset(zoom);
			applyZoom();
			z1 = project(scrollSpring.getValue() - 1.0f
					* ScreenLayout.getAspect(), 2f, 0);
			z2 = project(scrollSpring.getValue() + 1.0f
					* ScreenLayout.getAspect(), 1f, 0);
			z3 = project(scrollSpring.getValue() + 1.0f
					* ScreenLayout.getAspect(), ViewSettings.getTilesY(),
					0);
			dp = z2.getY() - z1.getY();
			diff = Math.abs(dp - dy);
			if (diff < minDiff && (z3.getY() > (ScreenLayout.getButtonSize() + ScreenLayout
					.getGapDp())))
			{
				minDiff = diff;
				newMinZoom = zoom;
			}
		}
		T3lLog.stopTick();
		maxZoom = newMinZoom;

		// Min zoom: one row spans half of dy pixels
		final float halfRowPixels = ScreenLayout
				.getGridRowHeight() / 2f;

		dp = 0;
		minDiff = Integer.MAX_VALUE;
		zoom = 1f;
		newMinZoom = maxZoom;
		T3lLog.startTick();
		// Runs the same sweep against half a row and without the button test. The first trial
		// always improves on Integer.MAX_VALUE for a finite row height, so minZoom is always
		// replaced.
		for (int z = 1; z < 200; z++) {
			zoom = 1.11f + z / 2000.0f;
			zoomAnim.reset(zoom);
			applyZoom();

			z1 = project(scrollSpring.getValue() - 1.0f
					* ScreenLayout.getAspect(), 2f, 0);
			z2 = project(scrollSpring.getValue() + 1.0f
					* ScreenLayout.getAspect(), 1f, 0);
			dp = z2.getY() - z1.getY();
			diff = Math.abs(dp - halfRowPixels);
			if (diff < minDiff)
			{
				minDiff = diff;
				newMinZoom = zoom;
			}
		}
		minZoom = newMinZoom;
		T3lLog.stopTick();
		
		// The bounds are set only after both sweeps, and the zoom restarts at maxZoom.
		zoomAnim.setBounds(maxZoom, minZoom);
		T3lLog.logInfoFormat("minzoom = %f, maxZoom = %f, zoomAtDock = %f", minZoom, maxZoom, dockZoom);
		zoomAnim.reset(maxZoom);
		// Builds the camera at eye height startZoom for the dockY measurement; the next onTick
		// rebuilds it at screenHalfHeight through applyZoom.
		applyCamera(startZoom);
		dockY = project(scrollSpring.getValue() + 1.0f
				* ScreenLayout.getAspect(), 0f, 0).getY();
	}

	@Override
	public boolean onDrop(MyMotionEvent start, MyMotionEvent current,
			float distanceX, float distanceY) {
		// A drop stops the fling. A move over 1 shifts the scroll by 1 percent of distanceX, and the
		// target is set equal so the spring does not animate back.
		velocity = 0;
		if (Math.abs(distanceX) > 1.0f) {
			getScrollSpring().setValue(
					getScrollSpring().getValue() + .01f * distanceX);
			getScrollSpring().setTarget(getScrollSpring().getValue());
		}
		return true;
	}

	public DampedAnimatedFloat getScrollSpring() {
		return scrollSpring;
	}
}
