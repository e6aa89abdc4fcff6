/*
 * Perspective camera for the call log. layout derives a row height from the screen width. It then
 * searches, by repeated unproject calls, for a zoom and a look-at height that give rows and the
 * first row those pixel sizes, and sets them as animation targets. updateCamera writes each trial
 * into inverseViewMatrix and inverseProjection. applyZoom writes viewMatrix and projectionMatrix
 * from the animated values. onTick advances distance and angle, and onDraw loads both matrices and
 * rotates about Y.
 */
package com.welvono.t3lcontact.calllog;

import android.opengl.Matrix;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.MatrixUtils;
import com.welvono.t3lengine.model.math.AnimatedFloat;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.Projection;
import com.welvono.t3lengine.view.camera.ZoomCamera;

import javax.microedition.khronos.opengles.GL10;

public class CallLogCamera extends ZoomCamera {

    private AnimatedFloat angle = new AnimatedFloat(2);
    private AnimatedFloat distance = new AnimatedFloat(16);

    private int span;
    private int rowHeight;
    private float step;
    
    public CallLogCamera(ViewContext host) {
	super(host);
    }

    @Override
    public void clearBusy() {
	// The swipe angle is limited to plus or minus 30 degrees.
	angle.setBounds(-30f, 30f);
    }

    @Override
    public void applyZoom() {
	viewport[0] = 0;
	viewport[1] = 0;
	viewport[2] = ScreenLayout.getScreenWidth();
	viewport[3] = ScreenLayout.getScreenHeight();

	// Eye at (0, 0, 8) looking at (0, distance, 0) with Y up, so distance tilts the view up or
	// down.
	Matrix.setLookAtM(viewMatrix, 0, 0, 0, 8, 0, distance.getValue(), 0,
		0, 1, 0);
	float aspect = ScreenLayout.getAspectRatio();

	// The 45 degree field of view is scaled by zoom; zoom 0.95 gives 42.75 degrees.
	MatrixUtils.setPerspectiveMatrix(projectionMatrix, 45 * zoomAnim.getValue(),
		aspect, 0.1f, 50.0f);
    }

    public void updateCamera(float zoom, float d) {
	viewport[0] = 0;
	viewport[1] = 0;
	viewport[2] = ScreenLayout.getScreenWidth();
	viewport[3] = ScreenLayout.getScreenHeight();

	Matrix.setLookAtM(inverseViewMatrix, 0, 0, 0, 8, 0, d, 0, 0, 1, 0);
	float aspect = ScreenLayout.getAspectRatio();

	MatrixUtils.setPerspectiveMatrix(inverseProjection, 45 * zoom, aspect,
		0.1f, 50.0f);

    }

    @Override
	public void onDraw(GL10 gl) {
	gl.glMatrixMode(GL10.GL_PROJECTION);
	gl.glLoadMatrixf(projectionMatrix, 0);
	gl.glMatrixMode(GL10.GL_MODELVIEW);
	
	gl.glLoadMatrixf(viewMatrix, 0);
	
	gl.glRotatef(getColorGreen(), 0, 1f, 0f);
	// The swipe angle turns the scene about the vertical axis.
	gl.glRotatef(angle.getValue(), 0, 1, 0);
    }

    public void layout() {
	// Width 720 and button 120 give span 600, step 3 and row height 200, which is then passed to
	// findZoom as a pixel size.
	span = ScreenLayout.getScreenWidth() - ScreenLayout.getButtonSize();
	step = 3.0f;
	rowHeight = (int)(span/step);
	
	// Zoom is found first because findDistance reads zoomAnim's target.
	float zoom = findZoom(rowHeight);
	zoomAnim.setTarget(zoom);

	float d = findDistance(ScreenLayout.getButtonSize() + ScreenLayout.getGapDp());
	distance.setTarget(d);
	// applyZoom uses the current animated values, so the view eases toward the new targets as
	// onTick runs.
	applyZoom();
    }

    // Scans the camera offset whose projected point lies closest to the given pixel position
    private float findDistance(int px) {
	// Tries r from -4 to 4 in 0.01 steps and keeps the r whose projection of (0, 0.5, 0) lies
	// nearest px. min is truncated to int, so a best error of 3.7 is stored as 3 and a later 3.5
	// does not replace it.
	float v = 0;
	float rr = 0;
	int min = Integer.MAX_VALUE;
	for (float r = -4; r <= 4; r += 0.01f) {
	    updateCamera(zoomAnim.getTarget(), r);
	    Projection prj = unproject(0, 0.5f, 0);
	    v = Math.abs(px - prj.getY());
	    rr = v < min ? r : rr;
	    min = (int)(v<min?v:min);
	}
	return rr;
    }

    // Scans the zoom factor whose row height fits the given pixel size most closely from below
    private float findZoom(int px) {
	// Tries zf from 0.9 to 1 in 0.001 steps. Only gaps above zero count. With px 200, heights of
	// 195 and 198 give gaps 5 and 2, so the 198 zoom wins, and a height of 200 is skipped. If no
	// zoom gives a positive gap, 1 is returned.
	int min = Integer.MAX_VALUE;
	float zf = 1;
	float result = 1;

	for (zf = 0.9f; zf <= 1; zf += 0.001f) {
	    int output = px - unitHeight(zf);
	    result = (output < min && output > 0) ? zf : result;
	    min = (int)(output<min && output>0 ? output : min);
	}
	return result;
    }

    @Override
    public void onTick(float delta) {
	// The superclass tick runs before distance and angle advance.
	super.onTick(delta);
	distance.update(delta);
	angle.update(delta);
    }

    private int unitHeight(float zf) {
	// Uses the current animated distance, not its target. Returns the screen Y span between the
	// projections of y = 1 and y = 2, which is one world unit in pixels.
	updateCamera(zf, distance.getValue());
	Projection prj = unproject(0, 2, 0);
	int bottom = prj.getY();
	prj = unproject(0, 1, 0);
	return prj.getY() - bottom;
    }

    public AnimatedFloat getAngle() {
        return angle;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public float getStep() {
        return step;
    }

    public int getSpan() {
        return span;
    }
}
