/*
 * Animates vertical scale, alpha and tint together. All three are interpolated linearly from one
 * shared progress value, so they reach their end values on the same frame.
 */
package com.welvono.t3lengine.view.animation;

public class ScaleYAlphaTintAction extends Action {

	private float scaleYStart;
	private float scaleYEnd;
	private float alphaStart;
	private float alphaEnd;
	private float tintStart;
	private float tintEnd;

	public ScaleYAlphaTintAction(float scaleYStart, float scaleYEnd, float alphaStart, float alphaEnd, float tintStart, float tintEnd) {
		this.scaleYStart = scaleYStart;
		this.scaleYEnd = scaleYEnd;
		this.alphaStart = alphaStart;
		this.alphaEnd = alphaEnd;
		this.tintStart = tintStart;
		this.tintEnd = tintEnd;
	}
	
	@Override
	protected void update(Actor actor, float percent) {
		actor.setScaleY(scaleYStart + (scaleYEnd-scaleYStart) * percent);
		// For example, alpha 1 to 0 at progress 0.75 sets 0.25.
		actor.setAlpha(alphaStart + (alphaEnd-alphaStart) * percent);
		actor.setTint(tintStart + (tintEnd-tintStart) * percent);
	}

}
