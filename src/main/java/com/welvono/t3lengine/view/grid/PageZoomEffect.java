/*
 * Camera for the grid view, built on FlingCamera. onPrepare starts a half-second decelerating
 * ScaleYAlphaTintAction whose last value runs from 1.0 to 0.989. clearBusy plays it back from
 * 0.989 to 1.0 and resets the scroll to the zero tile. centerOn sets the scroll bounds that
 * GridArranger asks for after laying out, and onDetach is overridden to do nothing.
 */
package com.welvono.t3lengine.view.grid;

import android.view.animation.DecelerateInterpolator;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.ScaleYAlphaTintAction;
import com.welvono.t3lengine.view.camera.FlingCamera;
import com.welvono.t3lengine.view.scene.ViewSettings;

public class PageZoomEffect extends FlingCamera {

	public PageZoomEffect(ViewContext host) {
		super(host);
		
	}

	
	@Override
	public void onPrepare() {
		ScaleYAlphaTintAction action = new ScaleYAlphaTintAction(0f, 0f, 1f, 1f, 1.0f, 0.989f);
		action.setInterpolator(new DecelerateInterpolator());
		action.setDuration(0.5f);
		
		setAction(action);
	}
	
	

	@Override
	public void clearBusy() {
		super.clearBusy();
				
		ScaleYAlphaTintAction action = new ScaleYAlphaTintAction(0f, 0f, 1f, 1f, 0.989f, 1.0f);
		action.setInterpolator(new DecelerateInterpolator());
		action.setDuration(0.5f);
		
		setAction(action);
		
		//return to page 0 (zero tile)
		float zeroPos = ScreenLayout.getAspect() * -0.5f; 
		// The zero-tile position is half the aspect, negated; with an aspect of 1.5 the scroll
		// resets to -0.75.
		scrollAnim.reset(zeroPos);
	}



	@Override
	protected void onDetach() {
		return;
	}

	/**
	 * center on column or row based on tile coordinates.
	 */
	public void centerOn(int column, int row) {
		float dim = ViewSettings.getTilesX();
		// Only the row feeds the bounds. With getTilesX() 4, aspect 1 and row 5: xPos = 2 - 0.5 =
		// 1.5 and yPos = 5 - 2 - 0.5 = 2.5.
		float xPos = ScreenLayout.getAspect() * ((dim / 2f) -0.5f);
		float yPos = ScreenLayout.getAspect() * ((((float) row) - (dim / 2f) -0.5f));
		
		scrollAnim.setBounds(xPos, yPos);		
	}


}
