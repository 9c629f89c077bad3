/*
 * Stand-in for JAI core's Histogram (JAI has no jar on Maven Central): the bin counts per band.
 */
package javax.media.jai;

public class Histogram
{
	private final int[][] bins;

	Histogram(int[][] bins)
	{
		this.bins = bins;
	}

	public int[][] getBins()
	{
		return this.bins;
	}
}
