// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll;

/**
 * The shared parent of module prototypes; its shared instance is KrollProxyPrototype's. Module
 * constants are Rhino's putConst properties.
 */
public class KrollModulePrototype extends KrollProxyPrototype {
	protected boolean isModule;
}
