// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll;

import java.util.HashMap;

/**
 * A script object's properties on the Java side.
 */
public class KrollDict extends HashMap<String, Object> {
}
