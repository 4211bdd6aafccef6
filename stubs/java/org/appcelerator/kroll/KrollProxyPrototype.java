// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll;

import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/**
 * The shared parent of the proxy prototypes: it gives scripts addEventListener(name, callback).
 */
public class KrollProxyPrototype extends Proxy {
	private static final String CLASS_TAG = "KrollProxy";
	private static final int Id_addEventListener = 1;

	private static KrollProxyPrototype krollProxyPrototype;

	public static KrollProxyPrototype getProxyPrototype() {
		if (krollProxyPrototype == null) {
			krollProxyPrototype = new KrollProxyPrototype();
			krollProxyPrototype.activatePrototypeMap(Id_addEventListener);
		}
		return krollProxyPrototype;
	}

	@Override
	protected int getMaxPrototypeId() {
		return Id_addEventListener;
	}

	@Override
	protected int findPrototypeId(String s) {
		// Only addEventListener is found here, unlike Titanium, whose proxies also give scripts
		// fireEvent and removeEventListener.
		return "addEventListener".equals(s) ? Id_addEventListener : 0;
	}

	@Override
	protected void initPrototypeId(int id) {
		initPrototypeMethod(CLASS_TAG, id, "addEventListener", 2);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		((Proxy) thisObj).getProxy().addEventListener((String) TypeConverter.jsObjectToJavaObject(args[0], thisObj), (Function) args[1]);
		return Undefined.instance;
	}

	@Override
	public String getClassName() {
		return CLASS_TAG;
	}
}
