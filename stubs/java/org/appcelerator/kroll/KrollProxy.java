// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * The native side of a script object: its properties and the event listeners that scripts add.
 */
public class KrollProxy implements KrollProxySupport {
	private final KrollDict properties = new KrollDict();
	private final Map<String, List<Function>> listeners = new HashMap<>();
	private Scriptable rhinoObject;

	/**
	 * Builds a proxy of the given class for a script object; a dictionary as the first argument
	 * gives its properties.
	 */
	public static KrollProxy createProxy(Class<? extends KrollProxy> proxyClass, Scriptable rhinoObject, Object[] args, String url) {
		KrollProxy proxy;
		try {
			proxy = proxyClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		proxy.rhinoObject = rhinoObject;
		Object first = args.length > 0 ? TypeConverter.jsObjectToJavaObject(args[0], rhinoObject) : null;
		if (first instanceof KrollDict) {
			proxy.properties.putAll((KrollDict) first);
		}
		return proxy;
	}

	public Scriptable getRhinoObject() {
		return rhinoObject;
	}

	public void setRhinoObject(Scriptable rhinoObject) {
		this.rhinoObject = rhinoObject;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	/**
	 * Called after a script writes a property that has no setter; nothing listens here.
	 */
	public void onPropertyChanged(String name, Object value) {
	}

	public void addEventListener(String name, Function callback) {
		listeners.computeIfAbsent(name, key -> new ArrayList<>()).add(callback);
	}

	/**
	 * Calls each callback that scripts added for the event, with the data as a script object.
	 */
	public void fireEvent(String name, KrollDict data) {
		Object event = TypeConverter.javaObjectToJsObject(data, rhinoObject);
		// Titanium's KrollProxy queues the event to the runtime thread and adds source and type to
		// it. This stub calls every listener at once on the calling thread, with the data
		// unchanged.
		for (Function callback : listeners.getOrDefault(name, new ArrayList<>())) {
			callback.call(Context.getCurrentContext(), callback.getParentScope(), rhinoObject, new Object[] {event});
		}
	}

	public Activity getActivity() {
		return RhinoRuntime.getActivity();
	}
}
