/*
 * Stand-in for JAI core's ROIShape (JAI has no jar on Maven Central): a region of interest given
 * by a shape, in image pixel coordinates.
 */
package javax.media.jai;

import java.awt.Shape;

public class ROIShape
{
	private final Shape shape;

	public ROIShape(Shape shape)
	{
		this.shape = shape;
	}

	public Shape getAsShape()
	{
		return this.shape;
	}
}
