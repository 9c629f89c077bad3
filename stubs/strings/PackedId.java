/*
 * Stand-in for the code's hidden string constants. It decodes nothing: toString() gives a neutral
 * token made from the numbers, which is also a valid XML name.
 */
package strings;

import java.util.Arrays;

public final class PackedId
{
	private final long[] packed;

	public PackedId(long[] packed)
	{
		this.packed = packed;
	}

	@Override
	public String toString()
	{
		return "id" + Integer.toHexString(Arrays.hashCode(this.packed));
	}
}
