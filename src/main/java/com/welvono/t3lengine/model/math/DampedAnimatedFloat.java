/*
 * An AnimatedFloat whose easing slows by the damping factor once the gap to the target falls under
 * threshold.
 */
package com.welvono.t3lengine.model.math;

public class DampedAnimatedFloat extends AnimatedFloat {
	private float threshold;
	private float damping;
	private float factor;

	public DampedAnimatedFloat(float speed, float threshold, float damping) {
		super(speed);
		this.threshold = threshold;
		this.damping = damping;
	}

	@Override
	public void update(float deltaTime) {
		// factor is reset on each step, so damping applies only while the gap stays below
		// threshold; unlike the parent, values above 100000 are not reset here.
		factor = 1f;
		if (Math.abs(target - value) < threshold){
			factor  = damping; 
		}
		if (target > value){
			value += (target - value) * deltaTime * speed * factor;
			if (value > target) value = target;
		}else{
			value += (target - value) * deltaTime * speed * factor;
			if (value < target) value = target;
		}

		clamp();
	}

	public boolean isNear(float f) {
		return Math.abs(target - value) < f;
	}

}
