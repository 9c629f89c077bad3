/*
 * Stand-in: the four static string and file helpers in the form their callers use them.
 */
package de.schlichtherle.license;

import java.io.File;
import java.util.regex.Pattern;

public final class k
{
	private k()
	{
	}

	/** The file name without its extension, e.g. IMG_0001 for /a/IMG_0001.CR2. */
	public static String a(File file)
	{
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The text split at every occurrence of the delimiter. */
	public static String[] a(String text, String delimiter)
	{
		return text.split(Pattern.quote(delimiter), -1);
	}

	/** The text with the character at the index replaced. */
	public static String a(String text, int index, char replacement)
	{
		return text.substring(0, index) + replacement + text.substring(index + 1);
	}

	/** A number string made parseable: trimmed, a decimal comma as point, no leading plus. */
	public static String b(String number)
	{
		String result = number.trim().replace(',', '.');
		return result.startsWith("+") ? result.substring(1) : result;
	}
}
