/*
 * An int kept within [min, max]; both bounds start at 0, so every set yields 0 until setRange
 * widens them.
 */
package com.welvono.t3lengine.model.math;

public class ClampedInt {
	private int value;
	private int min;
	private int max;
	
	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		
		clamp();
	}
	
	public void set(int f){
		this.value = f;
		clamp();
	}
	private void clamp() {
		if (value > max) value = max;
		if (value < min) value = min;
	}
	public int get(){
		return value;
	}
}
