/*
 * A float that eases from its current value toward a target and can be bounded. Callers set the
 * target, call update with each frame's time step and read getValue, while setValue and reset jump
 * straight to a value. A null min or max leaves that side unbounded, and clamp runs after every
 * change so both value and target stay within the bounds.
 */
package com.welvono.t3lengine.model.math;

import com.welvono.t3lengine.controller.util.T3lLog;

public class AnimatedFloat {
	float target = 0f;
	float speed;
	float value = 0f;
	private Float min = null;
	private Float max = null;

	public AnimatedFloat(float speed){
		this.speed = speed;
	}

	public float getValue(){
		if (value != Float.NaN){
			if (value>100000)  {
				T3lLog.logDebugFormat("******************-> %f,%f,%f", value, min, max);
				value = 0f;
			}
			if (value<-100000)  {
				T3lLog.logDebug("******************->-");
			}
			return value;
		}else{
			return 0f;
		}
	}

	// Moves the value towards the target; values above 100000 are reset to 0
	public void update(float deltaTime) {
		if (target > value){
			// Each step covers deltaTime*speed of the remaining gap, e.g. value 0, target 10,
			// speed 2 and deltaTime 0.1 give 2; a product above 1 would overshoot, so the next
			// line stops at the target.
			value += (target - value) * deltaTime * speed;
			if (value > target) value = target;
		}else{
			value += (target - value) * deltaTime * speed;
			if (value < target) value = target;
		}
		if (value>100000) value = 0;
		clamp();
	}

	public void setTarget(float target) {
		if (max!=null){
			if (target > max){
				target = max;
			}
		}
		if (min != null){
			if (target < min){
				target = min;
			}
		}
		this.target = (target > 100000?0:target);
	}

	public void setBounds(Float min, Float max){
		this.min = min;
		this.max = max;
		clamp();
	}

	protected void clamp() {
		if (max!=null){
			if (value > max) value = max;
			if (target > max) target = max;
		}
		if (min != null){
			if (value < min) value = min;
			if (target < min) target = min;
		}
	}

	public void setValue(float value) {
		this.value = value;
		clamp();
	}

	public float getTarget() {
		return target;

	}

	public void reset(float value) {
		this.value = target = value;
		clamp();
	}

	public boolean isReached() {
		return Math.abs(target - value) < 0.01f;
	}

	public Float getMin() {
		return min;
	}

	public Float getMax() {
		return max;
	}
}
