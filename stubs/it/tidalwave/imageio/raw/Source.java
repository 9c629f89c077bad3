/*
 * Stand-in for the jrawio raw reader's Source type (jrawio is not served): names which image a
 * raw reader should return. No raw decoding lives here; ExifTool extracts raw previews.
 */
package it.tidalwave.imageio.raw;

public final class Source
{
	public static final Source FULL_SIZE_PREVIEW = new Source();

	private Source()
	{
	}
}
