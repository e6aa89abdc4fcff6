/*
 * Base for saved layout elements: subclasses keep fields that can be serialized and rebuild a live
 * object from them in get(ViewContext).
 */
package com.welvono.t3lengine.model.save;

import com.welvono.t3lengine.model.math.ViewContext;

public abstract class SaveElement {
	/**
	 * Shared Kryo tag numbers for subclass fields that hold geometry and lists of children.
	 */
	protected static final int SAVE_SX = 10000;
	protected static final int SAVE_SY = 10001;
	protected static final int SAVE_POSITION_X = 10002;
	protected static final int SAVE_POSITION_Y = 10003;
	protected static final int SAVE_OBJETS = 20000;
	
	public SaveElement(Object parent) {
		
	}
	
	public SaveElement() {
		super();
	}
	
	public abstract Object get(ViewContext viewContext);
}
