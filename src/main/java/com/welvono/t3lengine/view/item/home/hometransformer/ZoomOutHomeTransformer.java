/*
 * clearBusy animates the zoom from its current value to 1 over 0.5, and pause animates it back to
 * 0, then runs a HomeTransformRunnable. applyTransform turns the zoom into page scale and spacing,
 * and prepare dismisses the transformer only while it is active.
 */
package com.welvono.t3lengine.view.item.home.hometransformer;

import android.opengl.Matrix;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;

/**
 * Overview of all pages, shrunk side by side. The zoom is the scale x, from 0 (pages at full size)
 * to 1 (half size); it grows when the transformer is attached and shrinks back on pause, after which
 * the transformer of the preferences takes over again.
 */
public class ZoomOutHomeTransformer extends HomeTransformer {

	public ZoomOutHomeTransformer(ViewContext viewContext, HomePager homePager) {
		super(viewContext, homePager);
		// The zoom starts at 0, so the first frames match the full-size pages before the animation
		// begins.
		setScaleX(0);
	}

	@Override
	public void clearBusy() {
		// Starting from getScaleX rather than 0 lets a call made during the pause animation
		// reverse it from where it is.
		ScaleXAction action = new ScaleXAction(getScaleX(), 1);
		action.setDuration(0.5f);
		setAction(action);
	}

	/**
	 * Zooms back in, then swaps in the transformer chosen in the preferences.
	 */
	public void pause() {
		ScaleXAction action = new ScaleXAction(getScaleX(), 0);
		action.setDuration(0.5f);
		action.setOnEnd(new HomeTransformRunnable(this));
		setAction(action);
	}

	/**
	 * Called before the replacement transformer is set: takes this one off the scene.
	 */
	public void prepare() {
		if (isActive()) {
			dismiss();
		}
	}

	@Override
	public void applyTransform(int position, HomeGrid homeGrid, float[] matrix, float[] tempMatrix) {
		// Scaling first also shrinks the spacing, so the neighbours come into view with a tenth of a
		// page between pages.
		float zoom = getScaleX();
		// At zoom 1 the scale is 0.5, and position 1 at offset 0 translates 1.1 page widths in
		// scaled space, which is 0.55 on screen, leaving 0.05 between half-width pages.
		float scale = 1 - zoom / 2;
		Matrix.scaleM(matrix, 0, scale, scale, 1);
		Matrix.translateM(matrix, 0, (position - pager.getScrollOffset()) * getItemSpan(homeGrid) * (1 + zoom / 10), 0, 0);
	}

	@Override
	public int getVisibleRange() {
		// Every page stays attached.
		return pager.getPageCount() * 2;
	}

	@Override
	public boolean acceptsItem(BaseItem item) {
		return false;
	}
}
