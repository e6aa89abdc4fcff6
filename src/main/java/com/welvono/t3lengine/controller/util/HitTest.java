/*
 * Tests whether a touch event lies strictly inside a rectangle; points on any edge count as
 * outside.
 */
package com.welvono.t3lengine.controller.util;

import android.graphics.Rect;

import com.welvono.t3lengine.view.scene.MyMotionEvent;

public class HitTest {

	public static boolean containsPoint(MyMotionEvent e, Rect r) {
		return e.getPosX() > r.left && e.getPosX() < r.right && e.getPosY() > r.top && e.getPosY() < r.bottom;
	}
	
}
