/*
 * Registers the Rhino prototype classes for the camera preview, barcode result and module proxies
 * under their full class names, so that scripts can create these proxies.
 */
package ti.redlaser;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

public class redlaserGeneratedBindings {
	public static void init() {
		KrollBindings.addExternalBinding("ti.redlaser.CameraPreviewProxy", CameraPreviewProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.redlaser.BarcodeResultProxy", BarcodeResultProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.redlaser.RedlaserModule", RedlaserModulePrototype.class);
	}
}
