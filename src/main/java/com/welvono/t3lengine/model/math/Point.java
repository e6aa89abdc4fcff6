/*
 * A mutable integer point; equalsPoint compares coordinates and is false for null, while equals
 * and hashCode keep Object's identity versions.
 */
package com.welvono.t3lengine.model.math;

public class Point{
	int x;
	int y;


	public Point(int x, int y){
		this.x=x; this.y=y;
	}

	public boolean equalsPoint(Point p){
		return  (p!=null && p.x == this.x && p.y == this.y);
	}

	@Override
	public String toString(){
		return String.format("x=%d/y=%d", x, y);
	}

	public int getX(){
		return this.x;
	}

	public void setX(int x){
		this.x = x;
	}


	public int getY(){
		return this.y;
	}

	public void setY(int y){
		this.y = y;
	}
}
