// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll.runtime.rhino;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class ProxyFactory {
	/**
	 * A new script object of a bound proxy class, as `new` makes it.
	 */
	public static Scriptable createRhinoProxy(Context context, Scriptable scope, String className, Object[] args) {
		return KrollBindings.getProxyBinding(context, scope, className, KrollBindings.getBinding(className)).construct(context, scope, args);
	}
}
