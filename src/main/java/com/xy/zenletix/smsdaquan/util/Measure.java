/*
 * Tests whether a point lies within a rectangle, counting points on the edges as inside.
 */
package com.xy.zenletix.smsdaquan.util;

public class Measure {
	
	public static boolean isInnerBorder(float x, float y, float left, float top, float right, float bottom) {
		boolean findV = false;
		if(!(x < left) && !(x > right) && !(y < top) && !(y > bottom)) {
			findV = true;
		}
		return findV;
	}

}
