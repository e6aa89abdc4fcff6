/*
 * Records the most recent floats in a circular array whose capacity is 30 unless given.
 */
package com.welvono.t3lengine.model.math;

public class FloatHistory {
	private int count;
	private int index = 0;
	private int capacity = 30;
	private String name = "unknown";
	private float[] values;

	public FloatHistory(){
		values = new float[capacity];
	}

	public FloatHistory(int size, String name){
		this.capacity = size;
		values = new float[capacity];
		this.name = name;
	}

	public void add(float d){
		values[index] = d;

		index++;
		// count is taken before wrapping, so with capacity 30 it reaches 30 on the thirtieth add
		// and stays there.
		count = Math.max(count, index);
		if (index >= capacity){
			index = 0;
		}
	}
}
