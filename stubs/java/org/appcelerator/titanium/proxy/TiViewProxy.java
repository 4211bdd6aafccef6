// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.titanium.proxy;

import android.app.Activity;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.view.TiUIView;

/**
 * A proxy with a native view, made on first use.
 */
public abstract class TiViewProxy extends KrollProxy {
	private TiUIView view;

	public abstract TiUIView createView(Activity activity);

	public TiUIView getOrCreateView() {
		if (view == null) {
			view = createView(getActivity());
		}
		return view;
	}
}
