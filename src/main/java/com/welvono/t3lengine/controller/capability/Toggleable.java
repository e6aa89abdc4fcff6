package com.welvono.t3lengine.controller.capability;

/**
 * Reports through isResizable whether the item may enter resize mode.
 */
public interface Toggleable
{
	public boolean isResizable();
}
