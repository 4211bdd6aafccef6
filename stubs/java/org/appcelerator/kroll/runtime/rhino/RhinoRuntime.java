// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll.runtime.rhino;

import android.app.Activity;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The host's script runtime: its global scope and the activity that its scripts run in.
 */
public class RhinoRuntime {
	private static ScriptableObject globalScope;
	private static Activity activity;

	/**
	 * Sets up a new global scope in the entered context for scripts that run in the activity.
	 */
	public static ScriptableObject init(Context context, Activity activity) {
		RhinoRuntime.activity = activity;
		return globalScope = context.initStandardObjects();
	}

	public static Scriptable getGlobalScope() {
		return globalScope;
	}

	public static Activity getActivity() {
		return activity;
	}
}
