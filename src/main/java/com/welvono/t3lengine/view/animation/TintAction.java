/*
 * Moves the actor's red, green and blue colour values linearly from their start values to their
 * end values.
 */
package com.welvono.t3lengine.view.animation;

public class TintAction extends Action {

	private float blueStart;
	private float blueEnd;
	private float redStart;
	private float redEnd;
	private float greenStart;
	private float greenEnd;

	/**
	 * Parameters come in red, green, blue order, while the fields declare blue first; field order
	 * has no effect.
	 */
	public TintAction(float redStart, float redEnd, float greenStart, float greenEnd, float blueStart, float blueEnd) {
		this.redStart = redStart;
		this.redEnd = redEnd;
		this.greenStart = greenStart;
		this.greenEnd = greenEnd;
		this.blueStart = blueStart;
		this.blueEnd = blueEnd;
	}
	
	@Override
	protected void update(Actor actor, float percent) {
		// For example, red 0 to 1 at progress 0.4 sets 0.4.
		actor.setColorRed(redStart + (redEnd-redStart) * percent);
		actor.setColorGreen(greenStart + (greenEnd-greenStart) * percent);
		actor.setColorBlue(blueStart + (blueEnd-blueStart) * percent);
	}

}
