/*
 * Builds new four-int crop rectangles in u, v, width, height order for the draw-texture crop
 * parameter. A negative width or height samples the texture in reverse and so mirrors the drawn
 * image.
 */
package com.welvono.t3lengine.view.sprite;

public class CropUtils {
	public static int[] flipXCrop(int[] textureCoords) {
		return new int[] {
    			textureCoords[2], textureCoords[1], 
    			-textureCoords[2], -textureCoords[1]
		};
	}


	public static int[] flipYCrop(int[] textureCoords) {
		return new int[] {
    			textureCoords[0], 0, 
    			textureCoords[2], -textureCoords[3]
		};
	}

	
	/**
	 * Works from sizes, not an existing rectangle. It starts v at height and negates the height,
	 * so the image is read bottom-up.
	 */
	public static int[] rotateCrop(int width, int height) {
		return new int[] {
    			0, height, 
    			width, -height
		};
	}

	
	public static int[] rotateCropCw(int[] textureCoords) {
		return new int[] {
    			textureCoords[2], 0, 
    			-textureCoords[2], textureCoords[1]
		};
	}

}
