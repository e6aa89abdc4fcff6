/*
 * Camera that scrolls sideways with momentum on top of BaseCamera's zoom. Drags set a fling
 * velocity, and presses and drops stop it. Each tick decays the velocity and moves the scroll
 * spring. Once the velocity is low and the current view is not busy, it snaps the scroll to a
 * multiple of the aspect and snaps the zoom to any nearby limit. A smoothed copy of the scroll
 * drives a rotation that swings the eye around the look point, and applyCamera rebuilds the
 * matrices on every tick for BaseCamera to load in onDraw.
 */
package com.welvono.t3lengine.view.camera;

import android.opengl.Matrix;
import android.view.MotionEvent;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.util.MatrixUtils;
import com.welvono.t3lengine.model.math.AnimatedFloat;
import com.welvono.t3lengine.model.math.AveragingFilter;
import com.welvono.t3lengine.model.math.DampedAnimatedFloat;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.callback.DragHandler;
import com.welvono.t3lengine.view.callback.DropHandler;
import com.welvono.t3lengine.view.callback.PressHandler;

import javax.microedition.khronos.opengles.GL10;

/*FlingCamera

    FlingCamera extension of BaseCamera
    adds horizontal flinging to basic zoom behavior
 */
public class FlingCamera extends BaseCamera implements DragHandler, DropHandler, PressHandler {

    /**
     * The lateral velocity to be decelerated.
     */
    protected float flingVelocity;
    /**
     * Horizontal scroll position.
     */
    protected DampedAnimatedFloat scrollAnim = new DampedAnimatedFloat(12f, 0.1f, 10f);
    protected AnimatedFloat panAnim = new AnimatedFloat(12f);
    protected AnimatedFloat tiltAnim = new AnimatedFloat(12f);
    public AnimatedFloat rotationAnim = new AnimatedFloat(8f);
    /**
     * Smooths the scroll value; its output sets the rotation target.
     */
    AveragingFilter flingDamper = new AveragingFilter();

    float centerX = 0;
    float centerZ = 0;
    float eyeX, eyeY, eyeZ;

    public FlingCamera(ViewContext ctx) {
        super(ctx);
        // applyCamera uses the rotation as an angle in radians, so these bounds limit the eye
        // swing to 0.5 either way.
        rotationAnim.setBounds(-0.5f, 0.5f);
    }

    @Override
    public void clearBusy() {
        rotationAnim.reset(0);
        // Rotation is zeroed first so that calibration measures a straight view. The current
        // scroll is the x offset; one grid row in pixels is the target for the max zoom and half a
        // row for the min zoom.
        calibrateZoom(scrollAnim.getValue(), ScreenLayout.getGridRowHeight(), ScreenLayout.getGridRowHeight() / 2f);
    }

    @Override
    public void onResize(int w, int h) {
        rotationAnim.reset(0);
        calibrateZoom(scrollAnim.getValue(), ScreenLayout.getGridRowHeight(), ScreenLayout.getGridRowHeight() / 2f);
    }

    @Override
    public void onDraw(GL10 gl) {
        super.onDraw(gl);
        // Adds a yaw of getScaleY degrees after the view matrix is loaded.
        gl.glRotatef(getScaleY(), 0, 1, 0);
    }

    @Override
    public void onTick(final float dt) {
        super.onTick(dt);

        // The fling step runs before the decay, so this tick moves by the velocity before it is
        // reduced.
        clampFling(dt);
        // Decay proportional to the velocity: at dt = 0.016, a velocity of 10 drops to 9.76.
        flingVelocity -= flingVelocity * 1.5f * dt;
        flingDamper.update(getScrollAnim().getValue(), dt);
        // For example, a smoothed scroll of 2 on a 1000 px screen targets a rotation of 0.1.
        rotationAnim.setTarget(flingDamper.get() / ScreenLayout.getScreenWidth() * 50.0f);
        rotationAnim.update(dt);
        scrollAnim.update(dt);

        // Rebuilds the matrices every tick, so onDraw and project see the latest zoom, scroll and
        // rotation.
        applyCamera(screenHalfHeight);
    }


    private void clampFling(final float dt) {
        // Above 5.4 the scroll value and target move together so the spring does not pull back,
        // and reaching the target ends the fling.
        if (Math.abs(flingVelocity) > 5.4f) {
            // If fling velocity above threshold, decelerate Fling
            getScrollAnim().setValue(getScrollAnim().getValue() + flingVelocity * dt);
            getScrollAnim().setTarget(getScrollAnim().getValue() + flingVelocity * dt);
            if (getScrollAnim().isReached())
                flingVelocity = 0;
        } else {
            // Fling velocity has dropped below threshold
            // Don't move if a transition is running
            if (!AppState.getCurrentView().isBusy()) {
                // Snap to grid
                final int dz = Math.round(getScrollAnim().getTarget()
                        / (1.0f * ScreenLayout.getAspect())) * 1;
                getScrollAnim().setTarget(
                        dz * ScreenLayout.getAspect());
                // Snap to max zoom
                float dzz = Math.abs(zoomAnim.getValue() - maxZoom);
                // Snaps only when the zoom is within 0.0007 of the limit and nearly at rest.
                if (dzz < 0.0007f && zoomAnim.isNear(0.00001f)) {
                    zoomAnim.setTarget(maxZoom);
                }
                // Snap to dock zoom
                dzz = Math.abs(zoomAnim.getValue() - dockZoom);
                // The dockZoom snap is skipped when the target is already maxZoom.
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

    /**
     * Adjust camera position and look direction
     * @param height camera height
     */
    @Override
    protected void applyCamera(final float height) {
        viewport[0] = 0;
        viewport[1] = 0;
        viewport[2] = ScreenLayout.getScreenWidth();
        viewport[3] = ScreenLayout.getScreenHeight();

		// tilt the camera to follow the scroll
        eyeX = scrollAnim.getValue() + (float) (Math.sin(-rotationAnim.getValue()) * 8.0f);
        // At rotation 0 the eye sits 8 units in front of centerZ at the scroll position, and the
        // rotation moves it around a circle of radius 8.
        eyeZ = centerZ - (float) (-Math.cos(-rotationAnim.getValue()) * 8.0f);
        eyeY = height;

        // Calculate look direction
        final float aspect = ScreenLayout.getAspect();
        float horizontal = aspect * 0.5f;
        final float lookX = scrollAnim.getValue() + horizontal;

        // The eye and the look point get the same half-aspect shift, so at rotation 0 the view
        // points straight along the z axis.
        final float shiftedEyeX = eyeX + aspect * 0.5f;

        // Set new look direction
        Matrix.setLookAtM(viewMatrix, 0, shiftedEyeX, eyeY, eyeZ,
                lookX, eyeY, centerZ,
                0f, 1f, 0f);

        // Calculate ratio, set up new Frustum
        float ratio = ScreenLayout.getAspectRatio();
        ratio = (ratio == 0) ? 1f : ratio;

        // The angle passed is zoom times 45 times the tint, so a zoom of 1.2 with tint 1 gives 54;
        // a zero aspect ratio was replaced by 1 just above.
        MatrixUtils.setPerspectiveMatrix(
                projectionMatrix,
                zoomAnim.getValue() * 45f * getTint(),
                ratio,
                0.1f,
                100.0f
        );

    }

    @Override
    public void applyZoomDamping(final float k) {
        // k = 1 leaves the target unchanged, while k = 0 divides it by 0.98, so 1.2 becomes about
        // 1.2245.
        zoomAnim.setTarget(zoomAnim.getTarget()
                / (1f - (1f - k) * 0.02f));
    }


    // DropHandler Implementation
    @Override
    public boolean onDrop(MyMotionEvent start, MyMotionEvent current, float distanceX, float distanceY) {
        flingVelocity = 0;
        // A move over 1 shifts the scroll by 1 percent of distanceX, and the target matches so the spring
        // stays put.
        if (Math.abs(distanceX) > 1.0f) {
            getScrollAnim().setValue(getScrollAnim().getValue() + .01f * distanceX);
            getScrollAnim().setTarget(getScrollAnim().getValue());
        }
        return true;
    }

    // DragHandler Implementation
    @Override
    public boolean onDrag(MyMotionEvent start, MyMotionEvent stop, float distanceX, float distanceY) {
        float mul = -5.0f;
        // For example, a 540 px drag on a 1080 px screen gives -2.5. That is below the 5.4 fling
        // threshold, so the next tick snaps instead of flinging.
        flingVelocity = mul * distanceX / ScreenLayout.getScreenWidth();
        return true;
    }

    // PressHandler Implementation
    @Override
    public boolean onPress(MyMotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A finger down halts any fling.
            flingVelocity = 0;
        }
        return true;
    }

    public DampedAnimatedFloat getScrollAnim() {
        return scrollAnim;
    }
}
