/*
 * Carries one reply from the tool as either a decoded image or text, and solves a natural cubic
 * spline over one axis of knots, which ParametricSpline calls once for x and once for y.
 */
package solvazo.tools;

import java.awt.image.BufferedImage;

/**
 * Exif result.
 */
final class ExifResult {
    BufferedImage image = null;
    String text = null;
    
    public ExifResult(BufferedImage image) {
        this.image = image;
    }

    public ExifResult(String text) {
        this.text = text;
    }
    
	/**
	 * Solves the spline in natural form.
	 *
	 * @param knotCount number of segments
	 * @param knots float[knotCount + 1]
	 * @return splines, knotCount segments
	 */
	static CubicSegment[] solveSpline(int knotCount, float[] knots) {
		// Init
		float c[] = new float[knotCount + 1],
				d[] = new float[knotCount + 1],
				y2[] = new float[knotCount + 1];
		CubicSegment[] splines = new CubicSegment[knotCount];

		// calculate coefficients
		c[0] = 0.5f;
		// Forward sweep of a tridiagonal solve whose diagonal is 2 at both ends and 4 inside, with
		// c keeping the reciprocal pivots and d the running right-hand side.
		for (int i = 1; i < knotCount; i++) {
			c[i] = 1.0f / (4.0f - c[i - 1]);
		}
		c[knotCount] = 1.0f / (2.0f - c[knotCount - 1]);
		d[0] = 3.0f * (knots[1] - knots[0]) * c[0];
		for (int i = 1; i < knotCount; i++) {
			d[i] = (3.0f * (knots[i + 1] - knots[i - 1]) - d[i - 1]) * c[i];
		}
		d[knotCount] = (3.0f * (knots[knotCount] - knots[knotCount - 1]) - d[knotCount - 1]) * c[knotCount];

		// calculate second derivatives
		y2[knotCount] = d[knotCount];
		// Back substitution from the last knot gives the end value each segment uses at its knot.
		for (int i = knotCount - 1; i >= 0; i--) {
			y2[i] = d[i] - c[i] * y2[i + 1];
		}

		// build spline functions
		for (int i = 0; i < knotCount; i++) {
			float p0 = knots[i];
			float p1 = knots[i + 1];
			float d0 = y2[i];
			float d1 = y2[i + 1];

			// Example: knots {0,3} give c {0.5, 2/3}, d {4.5, 3}, y2 {3, 3}, so the segment is (0,
			// 3, 0, 0), a straight line.
			splines[i] = new CubicSegment(p0, d0, 3.0f * (p1 - p0) - d0 * 2.0f - d1, 2.0f * (p0 - p1) + d0 + d1);
		}
		
		return splines;
	}
}
