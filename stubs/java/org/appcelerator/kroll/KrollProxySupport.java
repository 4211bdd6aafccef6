// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll;

/**
 * What a prototype's createProxy hands back: the native proxy behind a script object.
 */
public interface KrollProxySupport {
}
