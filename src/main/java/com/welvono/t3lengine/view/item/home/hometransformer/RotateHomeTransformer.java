/*
 * Moves each page along x by its distance from the scroll position, measured in page widths, with
 * no scaling.
 */
package com.welvono.t3lengine.view.item.home.hometransformer;

import android.opengl.Matrix;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.home.HomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;

/**
 * The classic transition: pages lie side by side and slide sideways with the scroll.
 */
public class RotateHomeTransformer extends HomeTransformer {

	public RotateHomeTransformer(ViewContext viewContext, HomePager homePager) {
		super(viewContext, homePager);
	}

	@Override
	public void applyTransform(int position, HomeGrid homeGrid, float[] matrix, float[] tempMatrix) {
		// A page one to the right sits one page width to the right, and moves left as the offset grows.
		float offset = pager.getScrollOffset();
		// For example, position 1 at scroll offset 0.25 moves 0.75 page widths to the right, and
		// at offset 1 it lands on 0, centred.
		Matrix.translateM(matrix, 0, (position - offset) * getItemSpan(homeGrid), 0, 0);
	}
}
