package solvazo.tools;

/**
 * Parametric Spline that is built from (x,y) knots and can evaluate points
 * along the spline
 *
 */
public final class ParametricSpline {
	// X-component and Y-component of the spline

	/** Number of knots. */
	private int size;
	/** List of X-Component Splines. */
	private final CubicSegment[] xSegments;
	private final CubicSegment[] ySegments;

	/**
	 * Solves spline in X and Y.
	 * @param knots containing an array of (x,y)-data. knots.length - 1 gives you
	 * the number of segments!
	 */
	public ParametricSpline(float[][] knots) {
		// Needs at least two knots. It gives size - 1 segments per axis.
		size = knots.length;

		float[] xValues = new float[size];
		float[] yValues = new float[size];

		for (int i = 0; i < size; i++) {
			xValues[i] = knots[i][0];
			yValues[i] = knots[i][1];
		}

		xSegments = ExifResult.solveSpline(size - 1, xValues);
		ySegments = ExifResult.solveSpline(size - 1, yValues);
	}

	/**
	 * Evaluate point (x,y), pos in range from 0 to size-1.
	 * If pos is negative, it gives you the first point, if pos is >= size-1, it
	 * gives you the last point on the curve
	 * Points in between evaluate accordingly
	 * @param pos position along the spline
	 */
	public final void evaluate(float pos, float[] out) {
		// out must hold at least two elements.
		if(pos < 0) {
			pos = 0.0F;
		}
		if(pos >= size - 1) {
			// Keeps pos just below size - 1, so the segment index stays valid. With 4 knots, pos 3
			// becomes about 2.9999998, which is segment 2 with t near 1.
			pos = size - 1 - Math.ulp(size - 1);
		}

		int segmentNum = (int) pos;
		// The remaining fraction is the local t in [0, 1) within the segment.
		pos -= segmentNum;

		out[0] = xSegments[segmentNum].evaluate(pos);
		out[1] = ySegments[segmentNum].evaluate(pos);
	}
}
