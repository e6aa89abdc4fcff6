package com.welvono.t3lengine.controller.capability;

/**
 * Reports an enabled state through isEnabled2.
 */
public interface Toggleable
{
	public boolean isEnabled2();
}
