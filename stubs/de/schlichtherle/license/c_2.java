/*
 * Stand-in: the key store parameter interface in the form the project implements it
 * (LicenseSource, LicenseStubSource).
 */
package de.schlichtherle.license;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface c_2
{
	/** The key store stream. */
	InputStream a() throws FileNotFoundException;

	/** The key store alias. */
	String b();

	/** The key store password. */
	String c();

	/** The key password, null for a verifying (public) key store. */
	String d();
}
