/*
 * Arranges visible items on a bowl-shaped disc in two passes. The first walks rings of growing
 * radius in 0.1 steps, sampling angles 0.1 rad apart. It claims each unoccupied integer cell for
 * the next visible item and stores a depth that falls off with distance from the centre. The
 * second pass visits the claimed cells column by column, left to right and top to bottom, and
 * hands them to visible items in list order again, setting position, pitch and yaw scaled by s.
 * The cell list is rebuilt on every call.
 */
package com.welvono.t3lengine.view.spiral;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ConcurrentItemList;
import com.welvono.t3lengine.view.item.animation.AnimatedItem;
import com.welvono.t3lengine.view.scene3.ItemLayer;
import com.welvono.t3lengine.view.scene3.ViewState;
import com.welvono.t3lengine.view.scene3.Workspace;

import java.util.Iterator;

public class SpiralArranger extends ViewState {

	private ConcurrentItemList<SpiralCell> points;

	public SpiralArranger(Workspace workspace) {
		super(workspace);
	}
	
	@Override
	public void setActive(boolean allowMotion) {

		ItemLayer itemLayer = workspace.getItemLayer();
		
		points = new ConcurrentItemList<SpiralCell>();
		// For 100 items s = sqrt(100 / pi) + 1 ≈ 6.64, which spreads the pitch and yaw angles over
		// a wider disc.
		float s = (float) Math.sqrt(itemLayer.getItems().size() / Math.PI) + 1f; // scale factor

		// scale grows with square root of total elements - i.e. Area a = r^2 *
		// pi

		if (itemLayer.getItems().size() > 30) T3lLog.logCaller();

		int maxX = Integer.MIN_VALUE;
		int minX = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;
		int minY = Integer.MAX_VALUE;

		// first pass: walk outwards in rings, claiming a free cell for each visible item
		float radius = 0;
		int myPageIt = 0;
		// Ends only when every item has been consumed by a claimed cell; an empty list skips the
		// pass entirely.
		while (myPageIt < itemLayer.getItems().size()) {

			for (float i = 0; i < Math.PI * 2; i += 0.1f) {

				int xx = (int) (Math.cos(i) * radius);
				int yy = (int) (Math.sin(i) * radius);

				if (isVacant(xx, yy) & (myPageIt < itemLayer.getItems().size())) {

					final float hv = 8f;
					
					AnimatedItem myObject = itemLayer.getItems().get(myPageIt);
					
					// next visible item suitable for positioning
					boolean suitable = false;
					// Scans forward past hidden items until a visible one takes the cell; skipped
					// hidden items count as consumed and are not revisited in this pass.
					while (!suitable && (myPageIt < itemLayer.getItems().size())) {
						myObject = itemLayer.getItems().get(myPageIt);
						if (myObject.isVisible()) {	
					 		suitable = true;
					 		// cell depth, falling off with distance from the centre
					 		double hv2 = Math.cos(Math.atan(Math.sqrt((xx * xx) + (yy * yy)) / hv)) * hv * 2f - hv;
	
							if (xx > maxX) maxX = xx;
							if (xx < minX) minX = xx;
							if (yy > maxY) maxY = yy;
							if (yy < minY) minY = yy;
							addPoint(xx, yy, (float) hv2);
							
						} else {
							myObject.moveTo(myObject.getPosX(), myObject.getPosY(), myObject.getPosZ());
						}
	
						myPageIt++;											
					}
					
				}
				
			}
			radius += 0.1f;
			
		}
		
		
		//second pass
		myPageIt = 0; //reset pointer
		AnimatedItem myObject;
		// Walks the bounding box of claimed cells; cells inside the box that were never claimed
		// return null and are skipped.
		for (int i = minX; i <= maxX; i++) {		
			for (int j = maxY; j >= minY; j--) {
				SpiralCell point = findPoint(i, j);
				
				if (point != null) {
					//find next suitable item, this time moving from top to bottom
					boolean suitable = false;
					while (!suitable && (myPageIt < itemLayer.getItems().size())) {
						myObject = itemLayer.getItems().get(myPageIt);
						if (myObject.isVisible()) {	
							suitable = true;
							
							// Converts point.y·30/s degrees to radians; ht is -cos of that, so row
							// 0 gives -1.
							double uAngle = (point.y * 30f / s) * Math.PI / 180d;
							
							float ht = (float) (-1f * Math.cos(uAngle)); //hypotenuse length

							//apply depth displacement to target point: 
							float myZDispVal = (float) (-point.height + 4f); 
							// move item
							final float myXPos = point.x / ScreenLayout.getAspect();
							final float myYPos = point.y;
							// X is divided by the aspect so the disc is not stretched on wide
							// screens. For the centre cell (height 8, ht -1) z = -1 + (-8 + 4) =
							// -5.
							final float myZPos = ht + myZDispVal;
							
							if (allowMotion) {
								myObject.setPosition(myXPos, myYPos, myZPos);
							} else {
								myObject.moveTo(myXPos, myYPos, myZPos);
							}
							// Tilts each item toward the centre: pitch grows with row and yaw with
							// column, both divided by s so larger discs tilt less per cell.
							myObject.setPitch(30f * point.y / s);
					        myObject.setYaw(-40f * point.x / s); 
						} else {
							myObject.moveTo(myObject.getPosX(), myObject.getPosY(), myObject.getPosZ());
						}
						
						myPageIt++;
					}
					
				}
			}
		}
		
	}

	/**
	 * Linear search over all claimed cells, returning null when none matches; with isVacant this
	 * makes both passes quadratic in the item count.
	 */
	private SpiralCell findPoint(int x, int y) {
		Iterator iterator = points.iterator();
		while (iterator.hasNext()) {
			SpiralCell myPoint = (SpiralCell) iterator.next();
			if (myPoint.x == x && myPoint.y == y)  {
				return myPoint;
			}
		}		
		return null;
	}
	
	private void addPoint(int xx, int yy, float hv) {
		points.add(new SpiralCell(this, xx, yy, hv));
	}

	private boolean isVacant(int xx, int yy) {
		Iterator iterator = points.iterator();
		while (iterator.hasNext()) {
			SpiralCell myPoint = (SpiralCell) iterator.next();
			if (myPoint.x == xx && myPoint.y == yy) return false;				
		}
		return true;
	}
	
	
	
		
}
