/*
 * Base for timed animations that write into an Actor. advance adds frame time to the elapsed
 * total, turns it into a progress value through an optional interpolator, and passes that to the
 * subclass's update. Once elapsed passes the duration, finish applies the final frame, marks the
 * action completed and runs the end callback once. reset rewinds the time and applies the first
 * frame.
 */
package com.welvono.t3lengine.view.animation;

import android.view.animation.Interpolator;

import com.welvono.t3lengine.view.scene.ViewSettings;

public abstract class Action {
	private boolean started = false;
	/**
	 * This default is not multiplied by the speed factor; only setDuration applies it.
	 */
	float duration = 1.0f;
	float elapsed = 0;
	private boolean completed = false;
	Interpolator interpolator;
	private Runnable onEnd;
	
	// the given duration is scaled by the global view factor
	public void setDuration(float duration) {
		// Example: duration 2 at speed 1.5 stores 3.
		this.duration = duration * ViewSettings.getAnimationSpeed();
	}
	public void advance(Actor actor, float delta) {
		elapsed += delta;
		if (elapsed > 0)
			started = true;
		// Elapsed exactly equal to the duration is drawn at full progress but does not complete.
		// Completion waits for the next advance that pushes past it.
		if (elapsed > duration) {
			elapsed = duration;
			finish(actor);
		} else
			update(actor, getProgress());
	}
	public void finish(Actor actor) {
		// The completed flag keeps a second call from running update or onEnd again.
		if (!completed) {
			elapsed = duration;
			update(actor, getProgress());
			completed = true;
			if (onEnd != null)
				onEnd.run();
		}
	}
	public void reset(Actor actor) {
		elapsed = 0;
		completed = false;
		// Advancing by zero applies progress 0 at once, so the start values show before the first
		// real frame.
		advance(actor, 0);
	}
	
	public float getProgress() {
		// Only the input is capped at 1. For example, elapsed 0.5 with duration 2 gives 0.25,
		// which the interpolator may then map beyond 0 to 1.
		float p = Math.min(1, elapsed / duration);
		if (interpolator != null)
			return interpolator.getInterpolation(p);
		return p;
	}
	
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}
	
	protected abstract void update(Actor actor, float percent);
	public void setOnEnd(Runnable onEnd) {
		this.onEnd = onEnd;
	}
	
	public boolean isStarted() {
		return started;
	}
	public float getDuration() {
		return duration;
	}
	public boolean isCompleted() {
		return completed;
	}
	
}
