/*
 * Sets up the spiral view: it pairs SpiralArranger state with the SceneRenderer3D camera and
 * allows zoom between 0.75 and 1.5. It returns null for its theme, whereas the grid layout
 * supplies a TintAction.
 */
package com.welvono.t3lengine.view.spiral;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.Action;
import com.welvono.t3lengine.view.camera.BaseCamera;
import com.welvono.t3lengine.view.scene3.ViewState;
import com.welvono.t3lengine.view.scene3.Workspace;

public class SpiralLayout extends Workspace {

	public SpiralLayout(ViewContext context) {
		super(context);
	}

	@Override
	protected ViewState createState() {
		return new SpiralArranger(this);
	}

	@Override
	protected BaseCamera createCamera() {
		return new SceneRenderer3D(getHost());
	}

	@Override
	public float getZoomMin() {
		return 0.75f;
	}
	
	@Override
	public float getZoomMax() {
		return 1.5f;
	}
	
	@Override
	public Action getTheme() {
		return null;
	}	
	
}
