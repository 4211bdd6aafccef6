// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll;

/**
 * The native side of a module that scripts get with require().
 */
public class KrollModule extends KrollProxy {
}
