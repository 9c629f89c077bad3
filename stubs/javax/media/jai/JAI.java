/*
 * Stand-in for JAI core's operator factory (JAI has no jar on Maven Central). It computes, for
 * real, the three statistics operations the project asks for: "histogram", "mean" and "extrema",
 * on a BufferedImage source, within the ROI when one is given, with the given sampling periods.
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.renderable.ParameterBlock;

public final class JAI
{
	private JAI()
	{
	}

	public static RenderedOp create(String operation, ParameterBlock block)
	{
		return create(operation, block, null);
	}

	/**
	 * This stub ignores the hints and casts the source to BufferedImage, where JAI accepts any
	 * RenderedImage. It also casts the ROI parameter to ROIShape, where JAI accepts any ROI.
	 */
	public static RenderedOp create(String operation, ParameterBlock block, RenderingHints hints)
	{
		BufferedImage image = (BufferedImage) block.getSource(0);
		Object roiParameter = block.getObjectParameter(0);
		Shape roi = roiParameter == null ? null : ((ROIShape) roiParameter).getAsShape();
		int xPeriod = block.getIntParameter(1);
		int yPeriod = block.getIntParameter(2);
		Raster raster = image.getRaster();
		int bands = raster.getNumBands();
		double[] pixel = new double[bands];

		boolean histogram = operation.equalsIgnoreCase("histogram");
		int[][] bins = new int[bands][];
		double[] low = histogram ? (double[]) block.getObjectParameter(4) : null;
		double[] high = histogram ? (double[]) block.getObjectParameter(5) : null;
		if (histogram) {
			int[] numBins = (int[]) block.getObjectParameter(3);
			for (int b = 0; b < bands; b++) {
				bins[b] = new int[numBins[Math.min(b, numBins.length - 1)]];
			}
		}
		double[] sum = new double[bands];
		double[][] extrema = new double[2][bands];
		for (int b = 0; b < bands; b++) {
			extrema[0][b] = Double.MAX_VALUE;
			extrema[1][b] = -Double.MAX_VALUE;
		}
		long count = 0;
		for (int y = 0; y < image.getHeight(); y += yPeriod) {
			for (int x = 0; x < image.getWidth(); x += xPeriod) {
				if (roi != null && !roi.contains(x, y)) {
					continue;
				}
				raster.getPixel(x, y, pixel);
				for (int b = 0; b < bands; b++) {
					sum[b] += pixel[b];
					extrema[0][b] = Math.min(extrema[0][b], pixel[b]);
					extrema[1][b] = Math.max(extrema[1][b], pixel[b]);
					if (histogram) {
						double lo = low[Math.min(b, low.length - 1)];
						double hi = high[Math.min(b, high.length - 1)];
						int bin = (int) ((pixel[b] - lo) * bins[b].length / (hi - lo));
						if (bin >= 0 && bin < bins[b].length) {
							bins[b][bin]++;
						}
					}
				}
				count++;
			}
		}
		if (histogram) {
			return new RenderedOp(operation, new Histogram(bins));
		}
		if (operation.equalsIgnoreCase("mean"))
		{
			for (int b = 0; b < bands; b++) {
				sum[b] = count == 0 ? 0.0 : sum[b] / count;
			}
			return new RenderedOp(operation, sum);
		}
		if (operation.equalsIgnoreCase("extrema")) {
			return new RenderedOp(operation, extrema);
		}
		throw new IllegalArgumentException("Operation not available: " + operation);
	}
}
