// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll.common;

/**
 * Prints tagged log lines: debug ones to standard output, errors to standard error.
 */
public class Log {
	public static void d(String tag, String message) {
		// Prints to standard output, unlike Titanium's Log, which writes to Android's log.
		System.out.println("D/" + tag + ": " + message);
	}

	public static void e(String tag, String message) {
		System.err.println("E/" + tag + ": " + message);
	}
}
