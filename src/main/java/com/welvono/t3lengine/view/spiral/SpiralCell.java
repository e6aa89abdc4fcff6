package com.welvono.t3lengine.view.spiral;

/**
 * One claimed integer cell and its depth. isVacant is checked before each add, so x and y are
 * unique within one pass.
 */
class SpiralCell {

	final SpiralArranger workspace;
	int x, y;		
	float height;
			
			public SpiralCell(SpiralArranger workspace, int x, int y, float height) {
				this.workspace = workspace;
				this.x = x;
				this.y = y;
				this.height = height;
			}
			
		}
