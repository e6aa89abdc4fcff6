/*
 * Turns the actor's rotation linearly from start to end; 0 to 90 at progress 0.5 gives 45.
 */
package com.welvono.t3lengine.view.animation;

public class RotateAction extends Action {
	private float start;
	private float end;

	public RotateAction(float start, float end) {
		this.start = start;
		this.end = end;
	}
	
	@Override
	protected void update(Actor actor, float percent) {
		actor.setRotation(start + (end-start) * percent);
	}

}
