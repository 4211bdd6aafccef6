// Stand-in for the Titanium SDK (the host program that loads this module), written from this module's callers.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashSet;
import java.util.Set;

public class KrollGeneratedBindings {
	private static final Set<Class<?>> usedPrototypeClasses = new HashSet<>();

	/**
	 * Records a prototype class whose shared instance is in use.
	 */
	public static void registerUsedPrototypeClass(Class<?> prototypeClass) {
		usedPrototypeClasses.add(prototypeClass);
	}
}
