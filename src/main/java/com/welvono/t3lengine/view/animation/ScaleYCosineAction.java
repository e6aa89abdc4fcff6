/*
 * Sets vertical scale to cos(π·t), with t moving linearly from start to end. For t from 0 to 1,
 * the scale goes 1, then 0 at t 0.5, then -1.
 */
package com.welvono.t3lengine.view.animation;

public class ScaleYCosineAction extends Action {

	private float start;
	private float end;

	public ScaleYCosineAction(float start, float end) {
		this.start = start;
		this.end = end;
	}
	
	@Override
	protected void update(Actor actor, float percent) {
		actor.setScaleY((float) Math.cos(Math.PI * (start + (end-start) * percent)));
	}

}
