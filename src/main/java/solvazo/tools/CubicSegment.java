package solvazo.tools;

/**
 * One cubic segment a + b*t + c*t^2 + d*t^3 of a spline, for t from 0 to 1.
 */
final class CubicSegment {

	private final float a, b, c, d;

	CubicSegment(float a, float b, float c, float d) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}

	final float evaluate(float t) {
		return ((this.d * t + this.c) * t + this.b) * t + this.a;
	}
}
