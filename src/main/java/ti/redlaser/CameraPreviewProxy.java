/*
 * Backs a camera preview for JavaScript. Its view is a CameraPreview, and getFrameLayout creates
 * that view on first use and returns its FrameLayout.
 */
package ti.redlaser;

import android.app.Activity;
import android.widget.FrameLayout;

import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class CameraPreviewProxy extends TiViewProxy {
	@Override
	public TiUIView createView(Activity activity) {
		return new CameraPreview(this);
	}
	
	public FrameLayout getFrameLayout() {
		return ((CameraPreview)getOrCreateView()).getFrameLayout();	
	}
	
}
