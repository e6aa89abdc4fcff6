/*
 * Sets up the grid view. It supplies a GridArranger as state, a PageZoomEffect camera and a
 * ReflectionLayer for items, and fixes zoom at 0.5 by returning the same minimum and maximum. Its
 * theme is a 0.75 s TintAction. The constructor casts state to GridArranger right after super, so
 * the superclass must already have built state through createState; the column count comes from
 * ViewSettings.getTilesY().
 */
package com.welvono.t3lengine.view.grid;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.Action;
import com.welvono.t3lengine.view.animation.TintAction;
import com.welvono.t3lengine.view.camera.BaseCamera;
import com.welvono.t3lengine.view.scene.ViewSettings;
import com.welvono.t3lengine.view.scene3.ItemLayer;
import com.welvono.t3lengine.view.scene3.ReflectionLayer;
import com.welvono.t3lengine.view.scene3.ViewState;
import com.welvono.t3lengine.view.scene3.Workspace;

/**
 * Grid layout, using a reflection item layer.
 */
public class GridLayout extends Workspace {

	public GridLayout(ViewContext context) {
		super(context);		
		((GridArranger) state).setColumns(ViewSettings.getTilesY());
	}

	@Override
	public float getZoomMin() {
		return 0.5f;
	}
	
	@Override
	public float getZoomMax() {
		return 0.5f;
	}
	
	@Override
	protected ViewState createState() {
		return new GridArranger(this);
	}
	
	@Override
	public Action getTheme() {
		TintAction a = new TintAction(0f, 0f, 90f, 0f, 0f, 0f);
		a.setDuration(0.75f);
		return a;
	}	

	@Override
	protected BaseCamera createCamera() {		
		return new PageZoomEffect(getHost());
	}

	@Override
	protected ItemLayer createItemLayer() {
		return new ReflectionLayer(getHost(), this);
	}
}
