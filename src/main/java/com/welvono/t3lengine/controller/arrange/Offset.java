/*
 * Integer grid shift (dx, dy); lengthSquared ranks shifts by size.
 */
package com.welvono.t3lengine.controller.arrange;

public class Offset 
{
	int dx;
	int dy;
	public Offset(int dx, int dy)
	{
		this.dx = dx;
		this.dy = dy;
	}
	
	public int lengthSquared()
	{
		return (dx * dx) + (dy * dy);
	}
}
