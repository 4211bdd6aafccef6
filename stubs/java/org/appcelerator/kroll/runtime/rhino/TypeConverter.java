// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll.runtime.rhino;

import java.util.Date;
import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * Converts values between scripts and Java.
 */
public class TypeConverter {
	public static Object jsObjectToJavaObject(Object value, Scriptable scope) {
		if (value == null || value instanceof Undefined) {
			return null;
		}
		if (value instanceof Number) {
			double number = ((Number) value).doubleValue();
			return number == (int) number ? (Object) (int) number : (Object) number;
		}
		if (value instanceof CharSequence) {
			return value.toString();
		}
		if (value instanceof Proxy) {
			return ((Proxy) value).getProxy();
		}
		if (value instanceof NativeArray) {
			NativeArray array = (NativeArray) value;
			Object[] values = new Object[(int) array.getLength()];
			for (int i = 0; i < values.length; i++) {
				values[i] = jsObjectToJavaObject(array.get(i, array), scope);
			}
			return values;
		}
		if (value instanceof Scriptable && !(value instanceof Function)) {
			Scriptable object = (Scriptable) value;
			KrollDict dict = new KrollDict();
			for (Object id : object.getIds()) {
				Object property = id instanceof Integer ? ScriptableObject.getProperty(object, (Integer) id) : ScriptableObject.getProperty(object, id.toString());
				dict.put(id.toString(), jsObjectToJavaObject(property, scope));
			}
			return dict;
		}
		return value;
	}

	public static Object javaObjectToJsObject(Object value, Scriptable scope) {
		if (value instanceof KrollProxy) {
			KrollProxy proxy = (KrollProxy) value;
			if (proxy.getRhinoObject() == null) {
				String className = proxy.getClass().getName();
				Class<? extends Proxy> prototypeClass = KrollBindings.getBinding(className);
				KrollBindings.getProxyBinding(Context.getCurrentContext(), scope, className, prototypeClass);
				proxy.setRhinoObject(Proxy.create(prototypeClass, proxy));
			}
			return proxy.getRhinoObject();
		}
		Context context = Context.getCurrentContext();
		if (value instanceof Date) {
			return context.newObject(scope, "Date", new Object[] {(double) ((Date) value).getTime()});
		}
		if (value instanceof Map) {
			Scriptable object = context.newObject(scope);
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				object.put(entry.getKey().toString(), object, javaObjectToJsObject(entry.getValue(), scope));
			}
			return object;
		}
		if (value instanceof Object[]) {
			return javaObjectArrayToJsArray((Object[]) value, scope);
		}
		return value;
	}

	public static Scriptable javaObjectArrayToJsArray(Object[] values, Scriptable scope) {
		Object[] elements = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			elements[i] = javaObjectToJsObject(values[i], scope);
		}
		return Context.getCurrentContext().newArray(scope, elements);
	}
}
