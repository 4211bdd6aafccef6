/*
 * Starts the module by calling nativeBootstrap, which is implemented in native code.
 */
package ti.redlaser;

import org.appcelerator.kroll.KrollExternalModule;

public class RedlaserBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
