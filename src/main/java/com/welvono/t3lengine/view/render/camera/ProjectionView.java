package com.welvono.t3lengine.view.render.camera;

import android.graphics.Rect;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.sprite.BaseSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base class for views with associated model-view and projection matrices
 */
public class ProjectionView extends BaseSprite{
	/** The model view matrix */
	protected float[] modelviewMatrix = new float[16];

	/** The projection matrix */
	protected float[] projectionMatrix = new float[16];

	/** The current viewport */
	protected Rect viewport;


	/**
	 * Constructor
	 */
	public ProjectionView(ViewContext viewContext) {
		super(viewContext);
	}

	/**
	 * Both stored matrices replace whatever the GL stacks held on every draw. Projection is loaded
	 * first, so model-view stays the current matrix mode afterwards.
	 */
	@Override
	public void onDraw(GL10 gl) {
		// Set projection matrix
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projectionMatrix, 0);

		// Set model-view matrix
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(modelviewMatrix, 0);
	}
}
