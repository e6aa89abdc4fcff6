/*
 * Sets horizontal scale linearly from start to end; 1 to 2 at progress 0.25 gives 1.25.
 */
package com.welvono.t3lengine.view.animation;

public class ScaleXAction extends Action {

	private float start;
	private float end;

	public ScaleXAction(float start, float end) {
		this.start = start;
		this.end = end;
	}
	
	@Override
	protected void update(Actor actor, float percent) {
		actor.setScaleX(start + (end-start) * percent);
	}

}
