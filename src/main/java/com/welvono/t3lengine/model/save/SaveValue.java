/*
 * Saved float value under Kryo tag 0, starting at zero.
 */
package com.welvono.t3lengine.model.save;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer.Tag;

public class SaveValue {
	
	@Tag(0)
	private float value;
	
	public SaveValue() {
		super();
		this.value = 0f;
	}

}
