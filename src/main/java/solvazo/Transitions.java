package solvazo;

import solvazo.tools.ParametricSpline;

/**
 * The shapes a transition between two keyframes can take. Each maps the position t (0 at the first
 * keyframe, 1 at the second) to the share f(t) of the change that is applied there.
 */
public final class Transitions {

    public interface TransitionFunction {
        double apply(double t);
    }

    /**
     * Linear.
     */
    public static final class DefaultTransition implements TransitionFunction {
        public final double apply(double t) {
            return t;
        }
    }

    /**
     * Eases in and out: slow at both keyframes, fastest halfway.
     */
    public static final class EasedCurve implements TransitionFunction {
        public final double apply(double t) {
            return (1.0 - Math.cos(Math.PI * t)) / 2.0;
        }
    }

    /**
     * The curve of the curve editor: a spline from (0,0) to (1,1) that passes through (0.5, slope)
     * and leaves its ends at the start and end angles (degrees; 0 is flat, 45 straight on).
     */
    public static final class CustomCurve implements TransitionFunction {
        public double slope = 0.5;
        public double startAngle = 45;
        public double endAngle = 45;

        private static final int samples = 400;
        private final float[] xs = new float[samples + 1];
        private final float[] ys = new float[samples + 1];
        private double sampledSlope = Double.NaN, sampledStart, sampledEnd;

        private synchronized void sample() {
            if (this.sampledSlope == this.slope && this.sampledStart == this.startAngle && this.sampledEnd == this.endAngle) {
                return;
            }
            float handle = 0.2f;
            float[][] knots = {
                    {0f, 0f},
                    {(float) (handle * Math.cos(Math.toRadians(this.startAngle))), (float) (handle * Math.sin(Math.toRadians(this.startAngle)))},
                    {0.5f, (float) this.slope},
                    {(float) (1 - handle * Math.cos(Math.toRadians(this.endAngle))), (float) (1 - handle * Math.sin(Math.toRadians(this.endAngle)))},
                    {1f, 1f}};
            ParametricSpline spline = new ParametricSpline(knots);
            float[] point = new float[2];
            for (int i = 0; i <= samples; i++) {
                spline.evaluate(i * (knots.length - 1) / (float) samples, point);
                this.xs[i] = point[0];
                this.ys[i] = point[1];
            }
            this.sampledSlope = this.slope;
            this.sampledStart = this.startAngle;
            this.sampledEnd = this.endAngle;
        }

        public final synchronized double apply(double t) {
            sample();
            for (int i = 1; i <= samples; i++) {
                if (this.xs[i] >= t) {
                    double span = this.xs[i] - this.xs[i - 1];
                    double share = span <= 0 ? 0 : (t - this.xs[i - 1]) / span;
                    // The spline may swing past its ends; the share stays within 0..1.
                    return Math.max(0.0, Math.min(1.0, this.ys[i - 1] + (this.ys[i] - this.ys[i - 1]) * share));
                }
            }
            return 1.0;
        }
    }
}
