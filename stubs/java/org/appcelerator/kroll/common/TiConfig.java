// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll.common;

public class TiConfig {
	/** Debug logging is off. */
	public static final boolean LOGD = false;
}
