package unnamed;

public final class FloatMath {

	/**
	 * Math.hypot avoids overflow and underflow in the intermediate squares.
	 */
	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** Find the largest distance between a given point and the corners of a rectangle. */
	public static float maxDistanceToRect( float px, float py, float rx1, float ry1, float rx2, float ry2 ) {
		return max( distance(px,py, rx1,ry1),  distance(px,py, rx2,ry1),  distance(px,py, rx2,ry2),  distance(px,py, rx1,ry2) );
	}
	
	/**
	 * t = 0 gives exactly v0, and t = 1 gives exactly v1.
	 */
	public static float lerp( float v0, float v1, float t ) {
		return (1 - t) * v0 + t * v1;
	}
	
	public static float max( float a, float b, float c, float d ) {
		return a>b && a>c && a>d ? a : (b>c && b>d ? b : (c>d ? c : d )); 
	}
	
	
}
