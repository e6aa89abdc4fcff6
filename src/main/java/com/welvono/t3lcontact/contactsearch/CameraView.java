/*
 * Perspective camera for the contact search screen. It looks from z = 8 toward a point raised by
 * an animated tilt, with a field of view of 46 degrees times the animated zoom. focusCard picks
 * the target zoom and tilt by brute-force search. setCamera writes candidate values into the
 * inverse view and projection matrices rather than the ones onDraw loads, and the searches read
 * the result back through unproject. onTick advances the tilt animation alongside the inherited
 * zoom.
 */
package com.welvono.t3lcontact.contactsearch;

import android.opengl.Matrix;

import com.welvono.t3lcontact.tabs.ColumnLayout;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.MatrixUtils;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.AnimatedFloat;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.Projection;
import com.welvono.t3lengine.view.camera.ZoomCamera;

import javax.microedition.khronos.opengles.GL10;

public class CameraView extends ZoomCamera {
    private AnimatedFloat tilt = new AnimatedFloat(16.0f);

    public CameraView(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public void clearBusy() {
    }

    @Override
    public void applyZoom() {
        viewport[0] = 0;
        viewport[1] = 0;
        viewport[2] = ScreenLayout.getScreenWidth();
        viewport[3] = ScreenLayout.getScreenHeight();

        // The eye is at (0, 0, 8), looking at (0, tilt, 0) with Y up, so a larger tilt raises the
        // look-at point.
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 8.0f, 0.0f, tilt.getValue(), 0.0f, 0.0f, 1.0f, 0.0f);

        float aspectRatio = ScreenLayout.getAspectRatio();
        // The field of view is 46 degrees scaled by the current zoom value, with the near plane at
        // 0.1 and the far plane at 50.
        MatrixUtils.setPerspectiveMatrix(projectionMatrix, 46 * zoomAnim.getValue(), aspectRatio, 0.1f, 50.0f);
    }

    public void setCamera(float zoom, float tilt) {
        viewport[0] = 0;
        viewport[1] = 0;
        viewport[2] = ScreenLayout.getScreenWidth();
        viewport[3] = ScreenLayout.getScreenHeight();

        Matrix.setLookAtM(inverseViewMatrix, 0, 0.0f, 0.0f, 8.0f, 0.0f, tilt, 0.0f, 0.0f, 1.0f, 0.0f);

        float aspectRatio = ScreenLayout.getAspectRatio();
        MatrixUtils.setPerspectiveMatrix(inverseProjection, 46 * zoom, aspectRatio, 0.1f, 50.0f);
    }

    @Override
    public void onDraw(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadMatrixf(projectionMatrix, 0);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadMatrixf(viewMatrix, 0);
        // getColorGreen() is used as a yaw angle in degrees about the Y axis.
        gl.glRotatef(getColorGreen(), 0.0f, 1.0f, 0.0f);

    }
    
    public void focusCard(ColumnLayout layout, int textHeight) {
        float zoom = findZoomFor((int) (layout.columnHeight(0) - textHeight));

        zoomAnim.setTarget(zoom);
        // The tilt must be searched after the zoom target is set, because findTiltFor evaluates
        // every candidate at zoomAnim's target.
        tilt.setTarget(findTiltFor(ScreenLayout.getButtonSize() + ScreenLayout.getGapDp()));
        // applyZoom reads the current animated values, not the targets just set.
        applyZoom();

        Projection p0 = project(0.0f, 0.5f, 0.0f);
        T3lLog.logInfoFormat("project = %d", p0.getY());
    }
    
    // Tilt whose projected point lands closest to the given height
    private float findTiltFor(int dp) {
        int score = Integer.MAX_VALUE;
        float x = 0.0f;
        // Tries 801 tilts from -4 to 4 in steps of 0.01 and keeps the first one whose projected y
        // for (0, 0.5, 0) is closest to dp.
        for (float t = -4.0f; t <= 4.0f; t += 0.01f) {
            setCamera(zoomAnim.getTarget(), t);
            Projection test = unproject(0.0f, 0.5f, 0.0f);
            int delta = Math.abs(dp - test.getY());

            if (delta < score) {
                x = t;
                score = delta;
            }
        }
        return x;
    }

    // Zoom whose projected unit height stays just below the given height
    private float findZoomFor(int dp) {
        int score = Integer.MAX_VALUE;
        float x = 1.0f;
        for (float t = 0.9f; t <= 1.0f; t += 0.001f) {
            int z = unitHeight(t);

            // Only zooms whose unit height is strictly below dp count; among them the closest
            // wins, and if none qualifies the result stays 1.0.
            if (Math.abs((dp - z)) < score) {
                if (dp - z > 0) {
                    x = t;
                    score = Math.abs((dp - z));
                }
            }
        }
        return x;
    }

    @Override
    public void onTick(float simulationDT) {
        super.onTick(simulationDT);
        tilt.update(simulationDT);
    }

    private int unitHeight(float t) {
        setCamera(t, tilt.getValue());
        // The screen-space height of one world unit: the y difference between the points at world
        // y 1 and y 2, measured at the current tilt.
        Projection v = unproject(0.0f, 2.0f, 0.0f);
        return unproject(0.0f, 1.0f, 0.0f).getY() - v.getY();
    }

}
