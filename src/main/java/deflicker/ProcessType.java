package deflicker;

/**
 * The flicker of one photo: its deflicker target minus its measured mean brightness, both 0..1.
 */
public class ProcessType
{
	private final double value;

	public ProcessType(double value)
	{
		this.value = value;
	}

	public double getValue()
	{
		return this.value;
	}

	@Override
	public String toString()
	{
		return String.format("%.4f", this.value);
	}
}
