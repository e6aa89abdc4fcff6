/*
 * Every public draw call runs the same pipeline. loadProjection sets the full viewport, the
 * perspective and an identity texture matrix. setupMatrix then rebuilds the page camera and pager
 * transform, converts the pixel centre and size into page units, and the result is loaded into
 * MODELVIEW. The matrix arrays are fields reused on every call, so getMatrix and project reflect
 * only the latest setup. beginMask, endMask and endStencil are called in that order.
 */
package com.welvono.t3lengine.view.item.home;

import android.graphics.Rect;
import android.opengl.GLU;
import android.opengl.Matrix;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.view.camera.Projection;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.hometransformer.HomeTransformer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws on the plane of one grid. Each method leaves MODELVIEW current with the unit quad of
 * QuadMesh covering its target, so callers rotate, scale and draw in quad space. A HomeGrid page
 * is seen through its pager's transformer; other grids lie flat on the screen.
 */
public class HomeRenderer {
	/**
	 * The grid whose getItemRect places items; only a HomeGrid that has a pager gets a page
	 * transform.
	 */
	private AbstractHomeGrid grid;
	/** The last item or area matrix; callers may rotate it before applyMatrix. */
	private float[] matrix = new float[16];
	private float[] pageMatrix = new float[16];
	/**
	 * Scratch array handed to the pager's applyItemTransform.
	 */
	private float[] tempMatrix = new float[16];
	/**
	 * updateProjection recomputes projectionMatrix and viewport before each use, so a change of
	 * screen size takes effect on the next call.
	 */
	private float[] projectionMatrix = new float[16];
	private int[] viewport = new int[4];

	public HomeRenderer(AbstractHomeGrid grid) {
		this.grid = grid;
	}

	/**
	 * Quad of w x h pixels centred on the item's cells, offsets included.
	 */
	public void draw(GL10 gl, BaseItem item, int w, int h) {
		loadProjection(gl);
		// offsetRect shifts the cell rect by the item's own offsets; only its centre is used here,
		// since w and h give the size.
		Rect r = item.offsetRect(grid.getItemRect(item));
		setupMatrix(r.exactCenterX(), r.exactCenterY(), w, h);
		gl.glLoadMatrixf(matrix, 0);
	}

	/**
	 * Sets the page projection and clips to the item's bounds until popMatrix. The quad covers the
	 * item afterwards.
	 */
	public void prepareItem(GL10 gl, BaseItem item) {
		loadProjection(gl);
		setupItemMatrix(item, 1f);
		gl.glLoadMatrixf(matrix, 0);

		// These are the four corners of the unit quad in screen pixels. A page transform can turn
		// the quad or put it in perspective, so the bounding box of all four is taken.
		Projection a = project(-0.5f, -0.5f, 0f);
		Projection b = project(0.5f, 0.5f, 0f);
		Projection c = project(-0.5f, 0.5f, 0f);
		Projection d = project(0.5f, -0.5f, 0f);
		int left = Math.min(Math.min(a.getX(), b.getX()), Math.min(c.getX(), d.getX()));
		int right = Math.max(Math.max(a.getX(), b.getX()), Math.max(c.getX(), d.getX()));
		int top = Math.min(Math.min(a.getY(), b.getY()), Math.min(c.getY(), d.getY()));
		int bottom = Math.max(Math.max(a.getY(), b.getY()), Math.max(c.getY(), d.getY()));
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		// glScissor counts y from the bottom, hence screenHeight minus bottom: on a 1920-pixel
		// screen, an item spanning pixels 100 to 300 clips at y 1620 with height 200.
		gl.glScissor(left, ScreenLayout.getScreenHeight() - bottom, right - left, bottom - top);
	}

	/**
	 * Pushes the modelview and loads the matrix of the item's whole bounds.
	 */
	public void pushItemMatrix(GL10 gl, BaseItem item) {
		gl.glPushMatrix();
		setupItemMatrix(item, 1f);
		gl.glLoadMatrixf(matrix, 0);
	}

	/**
	 * Ends what prepareItem and pushItemMatrix or applyMatrix began.
	 */
	public void popMatrix(GL10 gl) {
		gl.glPopMatrix();
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}

	/**
	 * Quad over a rect of grid pixels, top-left origin.
	 */
	public void drawArea(GL10 gl, Rect rect) {
		loadProjection(gl);
		setupMatrix(rect.exactCenterX(), rect.exactCenterY(), rect.width(), rect.height());
		gl.glLoadMatrixf(matrix, 0);
	}

	/**
	 * Quad over the pixel rect l, t, r, b showing an imgW x imgH image from the top-left of a
	 * texW x texH texture.
	 */
	public void draw(GL10 gl, int l, int t, int r, int b, int imgW, int imgH, int texW, int texH) {
		drawArea(gl, new Rect(l, t, r, b));
		// The scale is skipped without a positive texture size. For example, a 100 x 60 image in a
		// 128 x 64 texture scales by 0.78125 and 0.9375, so the unit texture coordinates reach
		// only the image.
		if (texW > 0 && texH > 0) {
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glScalef((float) imgW / texW, (float) imgH / texH, 1f);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
	}

	/**
	 * Starts writing 1 into the stencil buffer wherever is drawn, with colour and depth writes off.
	 */
	public void beginMask(GL10 gl) {
		gl.glEnable(GL10.GL_STENCIL_TEST);
		gl.glClearStencil(0);
		gl.glClear(GL10.GL_STENCIL_BUFFER_BIT);
		// Reference 1, mask 1 and REPLACE for every outcome write 1 into each pixel drawn, over
		// the clear to 0 above.
		gl.glStencilFunc(GL10.GL_ALWAYS, 1, 0x1);
		gl.glStencilOp(GL10.GL_REPLACE, GL10.GL_REPLACE, GL10.GL_REPLACE);
		// With colour and depth off, the mask shapes leave no visible trace and hide nothing drawn
		// later.
		gl.glColorMask(false, false, false, false);
		gl.glDepthMask(false);
	}

	/**
	 * Turns colour and depth writes back on; the stencil test stays on.
	 */
	public void endMask(GL10 gl) {
		gl.glColorMask(true, true, true, true);
		gl.glDepthMask(true);
	}

	public void endStencil(GL10 gl) {
		gl.glDisable(GL10.GL_STENCIL_TEST);
	}

	/**
	 * Matrix of the item's bounds, scaled about their centre.
	 */
	public void setupItemMatrix(BaseItem item, float scale) {
		Rect r = item.offsetRect(grid.getItemRect(item));
		// For example, scale 0.5 on a 200 x 200 item gives a 100 x 100 quad on the same centre.
		setupMatrix(r.exactCenterX(), r.exactCenterY(), r.width() * scale, r.height() * scale);
	}

	/**
	 * This is the live array, which the next setup overwrites.
	 */
	public float[] getMatrix() {
		return matrix;
	}

	/**
	 * Pushes the modelview and loads the current matrix.
	 */
	public void applyMatrix(GL10 gl) {
		gl.glPushMatrix();
		gl.glLoadMatrixf(matrix, 0);
	}

	/**
	 * Screen pixel (top-left origin) of a point of the current matrix's quad space.
	 */
	public Projection project(float x, float y, float z) {
		updateProjection();
		// out[1] is a GL window y counted from the bottom, so it is flipped to a top-left origin,
		// and both coordinates are truncated to int.
		final float[] out = new float[4];
		GLU.gluProject(x, y, z, matrix, 0, projectionMatrix, 0, viewport, 0, out, 0);
		return new Projection((int) out[0], (int) (ScreenLayout.getScreenHeight() - out[1]));
	}

	/**
	 * Perspective in which the z = 0 plane shows the whole screen.
	 */
	private void updateProjection() {
		viewport[0] = 0;
		viewport[1] = 0;
		viewport[2] = ScreenLayout.getScreenWidth();
		viewport[3] = ScreenLayout.getScreenHeight();
		// The near plane is 1 and the far plane 1000; the camera distance getTextSize has to lie
		// between them for the page to show.
		Matrix.perspectiveM(projectionMatrix, 0, HomeTransformer.FIELD_OF_VIEW,
				ScreenLayout.getAspectRatio(), 1f, 1000f);
	}

	/**
	 * Full viewport, page projection and a plain texture matrix; MODELVIEW stays current.
	 */
	private void loadProjection(GL10 gl) {
		updateProjection();
		ScreenLayout.applyFullViewport(gl);
		// The texture matrix goes back to identity here, so a scale set by the nine-argument draw
		// never builds up across calls.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projectionMatrix, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/**
	 * Page camera, then the page's transform for a HomeGrid of a pager.
	 */
	private void updatePageMatrix() {
		Matrix.setLookAtM(pageMatrix, 0, 0, 0, ScreenLayout.getTextSize(), 0, 0, 0, 0, 1, 0);
		if (grid instanceof HomeGrid) {
			HomeGrid page = (HomeGrid) grid;
			if (page.pager != null) {
				page.pager.applyItemTransform(page, pageMatrix, tempMatrix);
			}
		}
	}

	/**
	 * Matrix whose unit quad covers w x h pixels centred on the pixel cx, cy. Depth is scaled like
	 * the width, so turns about the y axis keep their shape.
	 */
	private void setupMatrix(float cx, float cy, float w, float h) {
		updatePageMatrix();
		// k converts screen pixels to page units. On a 1080 x 1920 screen, the centre pixel 540,
		// 960 maps to 0, 0 and the top-left pixel to -540k, 960k, with y flipped because pixels
		// grow downward.
		float k = HomeTransformer.getPageWidth() / ScreenLayout.getScreenWidth();
		Matrix.translateM(matrix, 0, pageMatrix, 0, (cx - ScreenLayout.getScreenWidth() / 2f) * k,
				(ScreenLayout.getScreenHeight() / 2f - cy) * k, 0);
		Matrix.scaleM(matrix, 0, w * k, h * k, w * k);
	}
}
