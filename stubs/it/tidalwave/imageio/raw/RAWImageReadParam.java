/*
 * Stand-in for the jrawio raw reader's read parameter (jrawio is not served): an ImageReadParam
 * that carries the requested Source. No raw decoding lives here.
 */
package it.tidalwave.imageio.raw;

import javax.imageio.ImageReadParam;

public class RAWImageReadParam extends ImageReadParam
{
	private final Source source;

	public RAWImageReadParam(Source source)
	{
		this.source = source;
	}

	public Source getSource()
	{
		return this.source;
	}
}
