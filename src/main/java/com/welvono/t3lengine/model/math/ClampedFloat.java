/*
 * Holds a float kept within [min, max], clamped again whenever the value or the range changes.
 */
package com.welvono.t3lengine.model.math;

public class ClampedFloat {
	private float value;
	private float min;
	private float max;
	
	/**
	 * Leaves min and max at 0, so set stores 0 until setRange is called.
	 */
	public ClampedFloat(){}
	public ClampedFloat(float min, float max){
		setRange(min, max);
	}
	
	public void setRange(float min, float max) {
		this.min = min;
		this.max = max;
		
		clamp();
	}
	
	public void set(float f){
		this.value = f;
		clamp();
	}
	private void clamp() {
		if (value > max) value = max;
		if (value < min) value = min;
	}
	public float get(){
		return value;
	}
	
}
