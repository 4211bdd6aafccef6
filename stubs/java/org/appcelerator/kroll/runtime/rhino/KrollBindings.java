// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;

/**
 * Which prototype class serves each proxy class, and the constructor that scripts use for it.
 */
public class KrollBindings {
	private static final Map<String, Class<? extends Proxy>> bindings = new HashMap<>();
	private static final Map<String, Function> constructors = new HashMap<>();

	public static void addExternalBinding(String className, Class<? extends Proxy> prototypeClass) {
		bindings.put(className, prototypeClass);
	}

	static Class<? extends Proxy> getBinding(String className) {
		Class<? extends Proxy> prototypeClass = bindings.get(className);
		if (prototypeClass == null) {
			throw new IllegalArgumentException("No binding for " + className);
		}
		return prototypeClass;
	}

	/**
	 * The constructor of the class's shared prototype: the first object made of the prototype
	 * class, with its prototype map active.
	 */
	public static Function getProxyBinding(Context context, Scriptable scope, String className, Class<? extends Proxy> prototypeClass) {
		Function constructor = constructors.get(className);
		if (constructor == null) {
			Proxy prototype = Proxy.create(prototypeClass, null);
			prototype.activatePrototypeMap(prototype.getMaxPrototypeId());
			IdFunctionObject function = (IdFunctionObject) prototype.get("constructor", prototype);
			function.markAsConstructor(prototype);
			constructors.put(className, constructor = function);
		}
		return constructor;
	}
}
