/*
 * Lets an item's text label be read and replaced.
 */
package com.welvono.t3lengine.controller.capability;

public interface Labeled
{
	public void setLabel(String label);
	public String getLabel();
}
