package histogram;

/**
 * The histogram bins of one preview, per band.
 */
public class HistogramData
{
	private int[][] bins;

	public void setBins(int[][] bins)
	{
		this.bins = bins;
	}
}
