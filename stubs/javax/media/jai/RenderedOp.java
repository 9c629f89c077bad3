/*
 * Stand-in for JAI core's RenderedOp (JAI has no jar on Maven Central): holds the result of one
 * operation computed by JAI.create under the operation's name as its property.
 */
package javax.media.jai;

public class RenderedOp
{
	private final String name;
	private final Object value;

	RenderedOp(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public Object getProperty(String propertyName)
	{
		return this.name.equalsIgnoreCase(propertyName) ? this.value : null;
	}
}
