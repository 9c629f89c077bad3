/*
 * Stand-in: the cipher parameter interface in the form the project implements it
 * (LicenseHolderSource).
 */
package de.schlichtherle.license;

public interface a_2
{
	/** The key password of the licence file. */
	String a();
}
