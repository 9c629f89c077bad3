/*
 * Stand-in: the licence parameter interface in the form the project implements it
 * (LicenseParamAdapter). TrueLicense's own interface has other names; licensing.LicenseEngine
 * adapts this one to it.
 */
package de.schlichtherle.license;

import java.util.prefs.Preferences;

public interface i_2
{
	/** The licence subject. */
	String a();

	/** Where the installed licence is kept. */
	Preferences b();

	/** The key store used to verify a licence. */
	c_2 c();

	/** The cipher parameter of the licence file. */
	a_2 d();

	/** The licence source of the product. */
	c_2 e();
}
