/*
 * Declares a right-menu toggle that reports whether the call opened it.
 */
package cz.fennono.android;

public interface BaseActivityIface {
	public boolean toggleRightMenu();
}
