// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.titanium.view;

import android.view.View;

import org.appcelerator.titanium.proxy.TiViewProxy;

/**
 * Holds a view proxy's native View.
 */
public class TiUIView {
	protected final TiViewProxy proxy;
	private View nativeView;

	public TiUIView(TiViewProxy proxy) {
		this.proxy = proxy;
	}

	public View getNativeView() {
		return nativeView;
	}

	public void setNativeView(View nativeView) {
		this.nativeView = nativeView;
	}
}
