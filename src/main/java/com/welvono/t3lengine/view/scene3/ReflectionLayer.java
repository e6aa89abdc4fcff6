/*
 * Item layer that draws the items twice. The first pass is mirrored in Y with depth testing off
 * and is followed by the dock; the second pass draws the items normally. The mirrored pass marks
 * each item with a corner on screen as selected, and the normal pass draws only selected items.
 * Selection is therefore recomputed every frame.
 */
package com.welvono.t3lengine.view.scene3;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.BaseCamera;
import com.welvono.t3lengine.view.camera.Projection;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.render.mesh.QuadMesh;

import javax.microedition.khronos.opengles.GL10;

public class ReflectionLayer extends ItemLayer
{
	public ReflectionLayer(ViewContext host, Workspace workspace)
	{
		super(host, workspace);
	}

	@Override
	public void onDraw(GL10 gl)
	{

		BaseCamera camera = workspace.getCamera();

		if (getScaleX() <= 0.0f)
		{
			gl.glDisable(GL10.GL_LIGHTING);
			return;
		}
		QuadMesh.beginDraw(gl);

		gl.glColor4f(1.0f, 1.0f, 1.0f, getScaleX());

		// Mirrored pass: items flipped on the Y axis
		gl.glPushMatrix();
		// Scaling y by -1 mirrors the geometry about y = 0. Culling still uses the projections of
		// the item as it would appear without the mirror.
		gl.glScalef(1.0f, -1.0f, 1.0f);
		gl.glDisable(GL10.GL_DEPTH_TEST);
			
		for (AnimatedItem item : items)
		{
			if (item.isActive())
			{

				Projection p1 = camera.project((item.getPosX() - 0.50f)
						* ScreenLayout.getAspect(), item.getPosY(), item
						.getPosZ());
				Projection p2 = camera.project((item.getPosX() + 0.50f)
						* ScreenLayout.getAspect(), item.getPosY() + 1.0f, item
						.getPosZ());

				// Only the corners p1 and p2 are tested here, whereas ItemLayer tests all four
				// corners. An item with neither corner on screen is deselected and skipped in both
				// passes.
				if (!bounds.contains(p1.getX(), p1.getY())
						&& !bounds.contains(p2.getX(), p2.getY()))

				{					
					item.setSelected(false);
					continue;
				}

				item.setSelected(true);

				item.draw(gl, getScaleX());
			}
		}
		
		// Standard alpha blending is set for the dock quad.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		drawDock(gl);
		
		// Restores the alpha writes that drawDock turned off.
		gl.glColorMask(true, true, true, true);
		gl.glDisable(GL10.GL_ALPHA_TEST);		
	
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glColor4f(1.0f, 1.0f, 1.0f, getScaleX());
		for (AnimatedItem item : items)
		{
			if (!item.isActive())
				continue;
			
			if (!item.isSelected())
				continue;
			
			item.draw(gl, getScaleX());
		}
		gl.glPopMatrix();

		QuadMesh.endDraw(gl);
	}
}
