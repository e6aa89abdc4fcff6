/*
 * Pairs a screen rectangle with a callback. Lombok generates getters, equals, hashCode and
 * toString from both fields. The renderer captures that region on its next drawn frame, runs the
 * callback, then drops the request.
 */
package com.welvono.t3lengine.view.render.surface;

import android.graphics.Rect;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Request for a screenshot
 *
 */
@EqualsAndHashCode
@ToString
public class ScreenshotRequest {
	//=========================================================================
	// Properties
	//=========================================================================
	/** The screenshot rectangle **/
	@Getter
	private Rect rect;
	
	/** The callback **/
	@Getter
	private Runnable runnable;
	
	//=========================================================================
	// Info Methods
	//=========================================================================
	/**
	 * Creates a request
	 */
	public ScreenshotRequest(Rect rect, Runnable runnable) {
		// The rectangle is kept by reference with no null check, so changing it before that frame
		// changes the captured region.
		this.rect = rect;
		this.runnable = runnable;
	}
}
