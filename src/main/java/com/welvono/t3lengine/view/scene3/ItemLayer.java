/*
 * Sprite layer that holds a workspace's animated items, updates them every tick and draws them as
 * quads, using its own scaleX as alpha. Each item is projected through the workspace camera to a
 * screen rectangle. The rectangle is used for culling in onDraw and for touch hit-testing in
 * findItem. clearBusy creates the screen bounds that onDraw relies on, so it has to run before the
 * first draw. The layer also holds a dock background texture that ReflectionLayer draws through
 * drawDock.
 */
package com.welvono.t3lengine.view.scene3;

import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.TextureManager;
import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ConcurrentItemList;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.BaseCamera;
import com.welvono.t3lengine.view.camera.Projection;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.ViewSettings;
import com.welvono.t3lengine.view.animation.Action;
import com.welvono.t3lengine.view.animation.TintAction;
import com.welvono.t3lengine.view.sprite.BaseSprite;
import com.welvono.t3lengine.view.render.mesh.QuadMesh;
import com.welvono.t3lengine.view.texture.ResourceTexture;
import com.welvono.t3lfree.R;

import javax.microedition.khronos.opengles.GL10;

public class ItemLayer extends BaseSprite
{
	/**
	 * Stays null until clearBusy builds it from the current screen size.
	 */
	protected Rect bounds;	
	protected Workspace workspace;
	ConcurrentItemList<AnimatedItem> items = new ConcurrentItemList<AnimatedItem>();


	private static int blendFactors[] =
	{ GL10.GL_ZERO, GL10.GL_ONE, GL10.GL_DST_COLOR,
			GL10.GL_SRC_COLOR, GL10.GL_ONE_MINUS_DST_COLOR,
			GL10.GL_ONE_MINUS_SRC_COLOR, GL10.GL_SRC_ALPHA,
			GL10.GL_ONE_MINUS_SRC_ALPHA, GL10.GL_DST_ALPHA,
			GL10.GL_ONE_MINUS_DST_ALPHA, GL10.GL_SRC_ALPHA_SATURATE

	};

	public ItemLayer(ViewContext host, Workspace workspace)
	{
		super(host);
		this.workspace = workspace;
		
		dockBackground = new ResourceTexture(R.drawable.dockbar_2);
		// The dock texture is registered with TextureManager as a listener, so the manager can
		// notify it.
		TextureManager.addListener(dockBackground);	
		
	}

	@Override
	public void onTick(float elapsedTime)
	{
		for (AnimatedItem v : items)
		{
			v.update(elapsedTime);
		}
	}	

	@Override
	public void onDraw(GL10 gl)
	{
		BaseCamera camera = workspace.getCamera();

		// A scale of 0 or less means the scene is fully faded out. Lighting is switched off and
		// nothing is drawn, so beginDraw and endDraw are skipped on this path.
		if (getScaleX() <= 0.0f)
		{
			gl.glDisable(GL10.GL_LIGHTING);
			return;
		}
		QuadMesh.beginDraw(gl);

		gl.glColor4f(1.0f, 1.0f, 1.0f, getScaleX());
		gl.glColor4f(1.0f, 1.0f, 1.0f, getScaleX());
		for (AnimatedItem item : items)
		{
			if (item.isActive())
			{

				// An item covers one unit. In x it spans posX - 0.5 to posX + 0.5, scaled by the
				// screen aspect; in y it spans posY to posY + 1, at depth posZ. For example, posX
				// 2 with aspect 1.5 spans x 2.25 to 3.75. p1 is the lower-left corner and p2 the
				// upper-right.
				Projection p1 = camera.project(
						(item.getPosX() - 0.5f) * ScreenLayout.getAspect(),
						item.getPosY(), item.getPosZ());
				Projection p2 = camera.project(
						(item.getPosX() + 0.5f) * ScreenLayout.getAspect(),
						item.getPosY() + 1.0f, item.getPosZ());
				// draw only items with a corner on screen
				if ((bounds.contains(p1.getX(), p2.getY()))
						|| (bounds.contains(p2.getX(), p1.getY()))
						|| (bounds.contains(p1.getX(), p1.getY()))
						|| (bounds.contains(p2.getX(), p2.getY())))
				{

					item.draw(gl, getScaleX());
				}
			}
		}

		
		QuadMesh.endDraw(gl);
	}

	/**
	 * A draggable item waits 0.35 s for the tint's end callback before it handles the touch. Any
	 * other item handles the touch at once while the tint is still playing.
	 */
	public void moveItemTo(AnimatedItem item, MyMotionEvent e)
	{
		TintAction tintAction = new TintAction(0.00f, 0.0f, 0.0f, 360.0f,
				0.0f, 0.0f);
		tintAction.setDuration(0.350f);
		tintAction.setInterpolator(new DecelerateInterpolator(1.5f));
		if (item.isDraggable())
		{
			tintAction.setOnEnd(new ItemDropAction(this, item, e));
		} else
			item.handleTouch(e);
		item.setAction(tintAction);
	}

	public AnimatedItem findItem(MyMotionEvent e)
	{
		// Returns the first visible item, in list order, whose projected rectangle contains the
		// touch point, or null if there is none. Hidden items are skipped, so items removed by the
		// filter can't be picked.
		AnimatedItem itemSrc = null;
		BaseCamera camera = workspace.getCamera();

		// Iterate Items
		for (AnimatedItem item : items)
		{
			if (!item.isVisible())
				continue;

			Projection p1 = camera.project(
					(item.getPosX() - 0.5f) * ScreenLayout.getAspect(),
					item.getPosY(), item.getPosZ());
			Projection p2 = camera.project(
					(item.getPosX() + 0.5f) * ScreenLayout.getAspect(),
					item.getPosY() + 1.0f, item.getPosZ());

			T3lLog.logInfoFormat("ex=%f, ey=%f p1.x=%d p1.y=%d p2.x=%d p2.y=%d",
					e.getPosX(), e.getPosY(), p1.getX(), p1.getY(), p2.getX(),
					p2.getY());

			// screen Y grows downwards, so p2 is the top edge
			Rect r = new Rect(p1.getX(), p2.getY(), p2.getX(), p1.getY());

			// The touch coordinates are truncated to int to match the integer projections.
			if (r.contains((int) e.getPosX(), (int) e.getPosY()))
			{
				itemSrc = item;
				break;
			}
		}
		return itemSrc;
	}

	@Override
	public void clearBusy()
	{
		// Bounds follow the screen size at the moment this method runs.
		bounds = new Rect(0, 0, ScreenLayout.getScreenWidth(), ScreenLayout
				.getScreenHeight());

		for (AnimatedItem item : items)
		{
			if (!item.isVisible())
				continue;

			// A null theme leaves the item's current action unchanged. Only visible items receive
			// the theme.
			Action actn = workspace.getTheme();
			if (actn != null)
				item.setAction(actn);
		}
	}

	@Override
	public void onReset()
	{

	}
	
	private ResourceTexture dockBackground;
	
	/**
	 * Draws the dock texture as a quad scaled to 400 times the aspect in width and getTilesY in
	 * height. It must be called between QuadMesh.beginDraw and endDraw, because it only binds a
	 * texture and draws indices.
	 */
	public void drawDock(GL10 gl)
	{
		gl.glPushMatrix();
		gl.glScalef(400.0f * ScreenLayout.getAspect(), 1.0f * ViewSettings.getTilesY() , 1.0f);
		// The translate comes after the scale, so the half unit is measured in scaled units, which
		// is half of getTilesY.
		gl.glTranslatef(0.0f, 0.5f, 0.0f); // translate to the anchor point
		// Alpha writes stay off after this method returns, so the caller has to restore the color
		// mask, as ReflectionLayer does.
		gl.glColorMask(true, true, true, false);
		dockBackground.bind(gl);
		gl.glColor4f(1.0f, 1.0f, 1.0f, getScaleX() * 1.0f);
		QuadMesh.drawIndices(gl);
		gl.glPopMatrix();
		
	}	

	public void clearItems()
	{
		items.clear();
	}

	public ConcurrentItemList<AnimatedItem> getItems()
	{
		return items;
	}
}
