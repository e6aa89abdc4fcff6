/*
 * Holds the animated display properties of one item and drives at most one Action at a time.
 * setAction ends the previous action before rewinding the new one. step then passes frame time to
 * the current action until that action reports completion. Actions change the properties only
 * through the setters here, and callers read them back through the getters.
 */
package com.welvono.t3lengine.view.animation;

public class Actor {
	protected Action action;
	// current animation state
	float rotation = 0; 
	/**
	 * Scale, alpha and tint start at 1 and the colour channels start at 0.
	 */
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	float alpha = 1.0f;
	float tint = 1.0f;
	float offsetX = 0;
	float offsetY = 0;
	float offsetZ = 0;
	float colorRed = 0.0f;
	float colorGreen = 0.0f;
	float colorBlue = 0.0f;

	public void setAction(Action action) {
		// Finishing first snaps the old action to its end values and fires its end callback, so a
		// replaced animation never leaves properties half-way.
		if (this.action != null)
			this.action.finish(this);
		this.action = action;
		action.reset(this);
	}
	
	protected void step(float delta) {
		// Once the action completes, it is skipped, so the properties keep its last frame until a
		// new action is set.
		if (action != null && !action.isCompleted())
			action.advance(this, delta);
	}
	
	public float getRotation() {
		return rotation;
	}
	public float getScaleX() {
		return scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public float getAlpha() {
		return alpha;
	}
	public float getTint() {
		return tint;
	}
	public float getOffsetX() {
		return offsetX;
	}
	public float getOffsetY() {
		return offsetY;
	}
	public float getOffsetZ() {
		return offsetZ;
	}
	public float getColorRed() {
		return colorRed;
	}
	public float getColorGreen() {
		return colorGreen;
	}
	public Action getAction() {
		return action;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	public void setTint(float tint) {
		this.tint = tint;
	}
	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}
	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
	public void setOffsetZ(float offsetZ) {
		this.offsetZ = offsetZ;
	}
	public void setColorRed(float colorRed) {
		this.colorRed = colorRed;
	}
	public void setColorGreen(float colorGreen) {
		this.colorGreen = colorGreen;
	}
	public void setColorBlue(float colorBlue) {
		this.colorBlue = colorBlue;
	}
}
