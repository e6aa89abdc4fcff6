/*
 * Holds one claimed integer grid cell and its depth for SpiralArranger, with a back-reference to
 * that arranger.
 */
package com.welvono.t3lengine.view.spiral;

class SpiralCell {

	final SpiralArranger arranger;
	int x, y;		
	float height;
			
			public SpiralCell(SpiralArranger arranger, int x, int y, float height) {
				this.arranger = arranger;
				this.x = x;
				this.y = y;
				this.height = height;
			}
			
		}
