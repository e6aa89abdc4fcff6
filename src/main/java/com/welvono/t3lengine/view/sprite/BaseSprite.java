/*
 * Root of the sprite classes. render draws only while the scene item is enabled, handing off to
 * onDraw, which subclasses override. onSizeChanged is an empty hook.
 */
package com.welvono.t3lengine.view.sprite;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.scene.SceneItem;
import com.welvono.t3lengine.view.render.mesh.QuadMesh;

import javax.microedition.khronos.opengles.GL10;

public class BaseSprite extends SceneItem {

	/**
	 * One quad mesh is created when the class loads and shared by every sprite.
	 */
	protected static QuadMesh QUAD_MESH = new QuadMesh();

	public BaseSprite(ViewContext viewContext) {
		super(viewContext);
	}
	
	/**
	 * Because render is final, subclasses cannot override it, so every draw passes through the
	 * enabled check.
	 */
	public final void render(GL10 gl) {
		if (isEnabled())
			onDraw(gl);
	}

	protected void onDraw(GL10 gl) {
		
	}

	public void onSizeChanged(GL10 gl, int width, int height) {
		
	}
	
	public static QuadMesh getQuadMesh() {
		return QUAD_MESH;
	}



}
