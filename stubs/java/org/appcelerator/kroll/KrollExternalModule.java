// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll;

/**
 * A module that the host boots before its scripts run.
 */
public interface KrollExternalModule {
	void bootstrap();
}
