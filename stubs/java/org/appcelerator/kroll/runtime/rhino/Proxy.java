// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll.runtime.rhino;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.mozilla.javascript.IdScriptableObject;
import org.mozilla.javascript.Scriptable;

/**
 * A script object backed by a KrollProxy. Prototypes override the id methods to give scripts
 * their methods and properties.
 */
public class Proxy extends IdScriptableObject {
	private KrollProxy proxy;

	public Proxy() {
		Scriptable scope = RhinoRuntime.getGlobalScope();
		setParentScope(scope);
		setPrototype(getObjectPrototype(scope));
	}

	/**
	 * Makes a script object of the given prototype class for a proxy.
	 */
	static Proxy create(Class<? extends Proxy> prototypeClass, KrollProxy proxy) {
		try {
			Proxy object = prototypeClass.getDeclaredConstructor().newInstance();
			object.proxy = proxy;
			return object;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public KrollProxy getProxy() {
		return proxy;
	}

	public Scriptable getRhinoObject() {
		return this;
	}

	/**
	 * Runs for `new`: a new object of this prototype class with a new proxy made from the arguments.
	 */
	protected Scriptable jsConstructor(Scriptable scope, Object[] args) {
		Proxy object = create(getClass(), null);
		object.proxy = (KrollProxy) object.createProxy(null, args);
		return object;
	}

	protected int getMaxPrototypeId() {
		return 0;
	}

	protected Class<? extends Proxy> getParent() {
		return null;
	}

	protected KrollProxySupport createProxy(String url, Object[] args) {
		return null;
	}

	@Override
	protected final Object getInstanceIdValue(int id) {
		return getInstanceIdValue(id, this);
	}

	protected Object getInstanceIdValue(int id, Scriptable start) {
		return super.getInstanceIdValue(id);
	}

	@Override
	protected final void setInstanceIdValue(int id, Object value) {
		setInstanceIdValue(id, this, value);
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		super.setInstanceIdValue(id, value);
	}

	public Object getProperty(String name) {
		return TypeConverter.javaObjectToJsObject(proxy.getProperty(name), this);
	}

	public void setProperty(String name, Object value) {
		proxy.setProperty(name, TypeConverter.jsObjectToJavaObject(value, this));
	}

	public void onPropertyChanged(String name, Object value) {
		proxy.onPropertyChanged(name, TypeConverter.jsObjectToJavaObject(value, this));
	}

	@Override
	public String getClassName() {
		return "Proxy";
	}
}
