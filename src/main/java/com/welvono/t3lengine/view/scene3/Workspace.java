/*
 * Scene group that bundles an item layer, a camera and a view state. Subclasses supply the camera,
 * the state, the zoom limits and the theme action. clearBusy adds the camera at z order +1 and the
 * item layer at +2 relative to the group.
 */
package com.welvono.t3lengine.view.scene3;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.camera.BaseCamera;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.animation.Action;

public abstract class Workspace extends SceneGroup
{
	/**
	 * These initializers run right after the superclass constructor returns. Subclass overrides of
	 * the create methods therefore run before the subclass's own fields are initialized. ItemLayer
	 * is created first, while camera is still null.
	 */
	protected ItemLayer		itemLayer	= createItemLayer();
	protected BaseCamera	 camera = createCamera();	
	protected ViewState		 state	  = createState();

	public Workspace(ViewContext host)
	{
		super(host);
	}
	
	protected ItemLayer createItemLayer()
	{
		return new ItemLayer(getHost(), this);
	}
	
	@Override
	public void clearBusy()
	{
		addToLayerAt(camera, getZOrder() + 1);
		addToLayerAt(itemLayer, getZOrder() + 2);
	}
		
	public AnimatedItem findItem(MyMotionEvent e)
	{
		return itemLayer.findItem(e);
	}

	protected abstract ViewState createState();

	protected abstract BaseCamera createCamera();

	public abstract float getZoomMin();

	public abstract float getZoomMax();

	public abstract Action getTheme();
	
	public ItemLayer getItemLayer() { return itemLayer; }
	
	public BaseCamera getCamera() { return camera; }
	
	public ViewState getState() { return state; }
}
