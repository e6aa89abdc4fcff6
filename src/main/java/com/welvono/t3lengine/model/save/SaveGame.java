/*
 * Top-level save record holding a SaveValue and a SaveHome; each field has its own Kryo tag number
 * so it can be told apart in tagged serialized data.
 */
package com.welvono.t3lengine.model.save;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer.Tag;
import com.welvono.t3lengine.model.save.savedata.SaveHome;

public class SaveGame {
	@Tag(0)
	SaveValue value;
	
	@Tag(1)
	SaveHome home;
	
	public SaveGame() {
		super();
	}

	public SaveValue getValue() {
		return value;
	}

	public void setValue(SaveValue value) {
		this.value = value;
	}

	public void setHome(SaveHome home) {
		this.home = home;
	}

	public SaveHome getHome() {
		return home;
	}
	
}
