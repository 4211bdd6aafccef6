/*
 * Gives a camera preview proxy a bare FrameLayout as its native view; startScanning adds a
 * SurfaceView to it and doneScanning removes that view.
 */
package ti.redlaser;

import android.widget.FrameLayout;

import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

/**
 * The native view of a CameraPreviewProxy: a FrameLayout that scanning puts the camera's preview in.
 */
public class CameraPreview extends TiUIView {
	public CameraPreview(TiViewProxy proxy) {
		super(proxy);
		setNativeView(new FrameLayout(proxy.getActivity()));
	}

	public FrameLayout getFrameLayout() {
		return (FrameLayout) getNativeView();
	}
}
