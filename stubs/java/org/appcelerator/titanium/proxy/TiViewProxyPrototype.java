// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.titanium.proxy;

import org.appcelerator.kroll.KrollProxyPrototype;

/**
 * The shared parent of view proxy prototypes; its shared instance is KrollProxyPrototype's.
 */
public class TiViewProxyPrototype extends KrollProxyPrototype {
}
