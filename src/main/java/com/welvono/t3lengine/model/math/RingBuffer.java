/*
 * A fixed-size list addressed by any int index, which is wrapped into range; the constructor fills
 * it with nulls so set works at every slot from the start.
 */
package com.welvono.t3lengine.model.math;

import java.util.ArrayList;

public class RingBuffer {
	private int capacity;
	ArrayList items;

	public RingBuffer(int capacity){
		this.capacity = capacity;

		items = new ArrayList(capacity);
		for (int i = 0; i < capacity; i++) items.add(null);
	}

	public void set(int index, Object thing){
		index = wrapIndex(index);
		items.set(index, thing);
	}

	// Maps any index, negative ones included, into [0, capacity)
	private int wrapIndex(int index) {
		if (index > 0)
			return index % capacity;
		else {
			// Unary minus binds before %, so with capacity 5, -1 maps to 4 and both 0 and -5 map
			// to 0; capacity must be positive.
			return (capacity - -index % capacity) % capacity;
		}
	}

	public Object get(int index){
		index = wrapIndex(index);
		return items.get(index);
	}
}
