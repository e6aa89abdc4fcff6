/*
 * Moves an actor's X, Y and Z offsets in a straight line from the given start values to the given
 * end values as the action's progress runs.
 */
package com.welvono.t3lengine.view.animation;

public class OffsetAction extends Action {

	private float offsetXStart;
	private float offsetXEnd;
	private float offsetYStart;
	private float offsetYEnd;
	private float offsetZStart;
	private float offsetZEnd;

	public OffsetAction(float offsetXStart, float offsetXEnd, float offsetYStart, float offsetYEnd, float offsetZStart, float offsetZEnd) {
		this.offsetXStart = offsetXStart;
		this.offsetXEnd = offsetXEnd;
		this.offsetYStart = offsetYStart;
		this.offsetYEnd = offsetYEnd;
		this.offsetZStart = offsetZStart;
		this.offsetZEnd = offsetZEnd;
	}
	
	@Override
	protected void update(Actor actor, float percent) {
		// Each axis is start plus span times progress. For example, 0 to 10 at progress 0.3 gives
		// 3, and an interpolator output above 1 carries the offset past the end.
		actor.setOffsetX(offsetXStart + (offsetXEnd-offsetXStart) * percent);
		actor.setOffsetY(offsetYStart + (offsetYEnd-offsetYStart) * percent);
		actor.setOffsetZ(offsetZStart + (offsetZEnd-offsetZStart) * percent);
	}

}
