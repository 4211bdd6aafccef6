/*
 * Tests the module as scripts use it. The Scripts helpers start a simulated device and evaluate
 * JavaScript, and ExampleApp.frame feeds drawn images to the open camera. start's three flags give
 * the camera, the permission and the flash, as the status and torch tests show. Barcodes are drawn
 * at chosen frame offsets so the tests can check types, locations, the merging of repeat reads,
 * activeRect cropping, snapshots and the camera's release.
 */
package ti.redlaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;

import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

public class RedlaserModuleTest extends Scripts {
	static final String EAN13 = "4006381333931";

	/**
	 * 150 pixels high: drawn at y 165, it crosses the frame's middle row, where ZXing looks for 1D codes.
	 */
	static BitMatrix ean13() throws Exception {
		// 300 by 150 pixels, so drawn at (0, 165) it covers x 0 to 300 and y 165 to 315.
		return code(EAN13, BarcodeFormat.EAN_13, 300, 150);
	}

	static BitMatrix qrCode() throws Exception {
		// 200 by 200 pixels; drawn at x 320 it stays clear of the EAN-13.
		return code("redlaser", BarcodeFormat.QR_CODE, 200, 200);
	}

	void scan() {
		js("var preview = redlaser.createCameraPreview(); redlaser.startScanning({cameraPreview: preview});");
	}

	@Test
	public void bootstrapLoadsTheModuleWithItsConstants() {
		start(true, true, true);
		assertEquals(1, number("redlaser.BARCODE_TYPE_EAN13"), 0);
		assertEquals(-4, number("redlaser.STATUS_NO_CAMERA"), 0);
		assertEquals("orientationPortrait", string("redlaser.PREF_ORIENTATION_PORTRAIT"));
		// Assigning to a constant in script leaves it at 1, so the constants are read-only.
		assertEquals(1, number("redlaser.BARCODE_TYPE_EAN13 = 5; redlaser.BARCODE_TYPE_EAN13"), 0);
	}

	@Test
	public void statusSaysWhetherScanningCanStart() {
		// A missing permission gives -3 even with a camera, no camera gives -4, and with all three
		// present the status is ready.
		start(true, false, true);
		assertEquals(-3, number("redlaser.status"), 0);
		start(false, true, true);
		assertEquals(-4, number("redlaser.status"), 0);
		start(true, true, true);
		assertEquals(1, number("redlaser.status"), 0);
	}

	@Test
	public void sdkVersionIsZXingsVersion() {
		start(true, true, true);
		assertEquals("3.5.4", string("redlaser.sdkVersion"));
	}

	@Test
	public void scanSwitchesSetAndClearTheirBitsInEnabledTypes() {
		start(true, true, true);
		assertEquals(0, number("redlaser.enabledTypes"), 0);
		// EAN13 is 1 and QRCODE is 16, so turning both on gives 17.
		assertEquals(17, number("redlaser.scanEan13 = true; redlaser.scanQRCode = true; redlaser.enabledTypes"), 0);
		assertTrue(bool("redlaser.scanGS1Databar = true; redlaser.scanRSS14"));
		// Clearing RSS14 also clears GS1Databar through their shared bit 1024, which leaves 17.
		assertEquals(17, number("redlaser.scanRSS14 = false; redlaser.enabledTypes"), 0);
		// 4 | 8192 sets only EAN8 and EAN5; EAN13, bit 1, stays off.
		assertEquals("false,true,false", string("redlaser.enabledTypes = 4 | 8192; [redlaser.scanEan13, redlaser.scanEan8, redlaser.scanEan5]"));
	}

	@Test
	public void previewsAreMadeBothWays() {
		start(true, true, true);
		js("var made = redlaser.createCameraPreview({}), built = new redlaser.CameraPreview({});");
		// The factory call and the constructor both make CameraPreview instances, and they are
		// distinct objects.
		assertTrue(bool("made instanceof redlaser.CameraPreview && built instanceof redlaser.CameraPreview && made !== built"));
		js("redlaser.startScanning({cameraPreview: built});");
		CameraPreviewProxy built = (CameraPreviewProxy) ((Proxy) js("built")).getProxy();
		// startScanning put its SurfaceView into the built preview's FrameLayout.
		assertTrue(built.getFrameLayout().getChildAt(0) instanceof SurfaceView);
	}

	@Test
	public void liveScanReportsTheEnabledTypesItReads() throws Exception {
		start(true, true, true);
		js("redlaser.scanEan13 = true; redlaser.scanQRCode = true;"
			+ "redlaser.startScanning({cameraPreview: redlaser.createCameraPreview(), orientation: redlaser.PREF_ORIENTATION_PORTRAIT});");
		// Portrait orientation turns the camera's display by 90 degrees.
		assertEquals(90, Shadow.<ShadowCamera>extract(ExampleApp.RecordingCamera.opened).getDisplayOrientation());
		// The Code 128 at (320, 240) is not enabled, so only the EAN-13 and the QR code are
		// reported.
		ExampleApp.frame(image(ean13(), 0, 165, qrCode(), 320, 0, code("CODE128", BarcodeFormat.CODE_128, 300, 150), 320, 240));
		assertEquals("EAN13 " + EAN13 + ",QRCODE redlaser",
			string("found.map(function (b) { return b.barcodeTypeString + ' ' + b.barcodeString; }).sort().join()"));
	}

	@Test
	public void scanKeepsItsResultsAndReportsOnlyNewBarcodes() throws Exception {
		start(true, true, true);
		js("redlaser.enabledTypes = redlaser.BARCODE_TYPE_EAN13 | redlaser.BARCODE_TYPE_QRCODE;");
		scan();
		ExampleApp.frame(image(ean13(), 0, 165));
		js("var first = found[0], x = first.barcodeLocation[0].x;");
		// The same EAN-13 moved 35 pixels to the right fires no new event, but seenAgain moves the
		// kept result's location by 35.
		ExampleApp.frame(image(ean13(), 35, 165));
		assertEquals(1, number("events"), 0);
		assertEquals(35, number("first.barcodeLocation[0].x - x"), 0);
		ExampleApp.frame(image(ean13(), 0, 165, qrCode(), 320, 0));
		assertEquals(2, number("events"), 0);
		// The new QR code fires again, and the event lists the kept EAN-13 object first.
		assertTrue(bool("found.length == 2 && found[0] === first"));
		js("redlaser.doneScanning();");
		// The new scan clears the results, so only the QR code of its first frame is reported.
		scan();
		ExampleApp.frame(image(qrCode(), 320, 0));
		assertEquals("QRCODE", string("found.map(function (b) { return b.barcodeTypeString; }).join()"));
		js("redlaser.enabledTypes = redlaser.BARCODE_TYPE_NONE;");
		// With no types enabled read returns nothing, so the EAN-13 fires no event and the count
		// stays at 3.
		ExampleApp.frame(image(ean13(), 0, 165));
		assertEquals(3, number("events"), 0);
	}

	@Test
	public void activeRectLeavesOutBarcodesOutsideIt() throws Exception {
		start(true, true, true);
		// The rect starts at x 300, past the EAN-13's 300 pixels, and its width runs beyond the
		// frame so it gets clipped; it reads back as it was set.
		js("redlaser.scanEan13 = true; redlaser.scanQRCode = true; redlaser.activeRect = {x: 300, y: 0, width: 1000, height: 480};");
		assertEquals(300, number("redlaser.activeRect.x"), 0);
		scan();
		ExampleApp.frame(image(ean13(), 0, 165, qrCode(), 320, 0));
		assertEquals("QRCODE", string("found.map(function (b) { return b.barcodeTypeString; }).join()"));
		// Locations are shifted back from the crop to the frame, so the QR code's corners lie to
		// the right of its drawn left edge at 320.
		assertTrue(bool("found[0].barcodeLocation.every(function (p) { return p.x > 320; })"));
	}

	@Test
	public void doneScanningFreesTheCamera() throws Exception {
		start(true, true, true);
		js("redlaser.scanEan13 = true;");
		scan();
		CameraPreviewProxy preview = (CameraPreviewProxy) ((Proxy) js("preview")).getProxy();
		Camera camera = ExampleApp.RecordingCamera.opened;
		js("redlaser.doneScanning();");
		ShadowCamera shadow = Shadow.extract(camera);
		assertTrue(shadow.isReleased());
		assertEquals(0, preview.getFrameLayout().getChildCount());
		// A frame pushed to the released camera reaches no callback, so no event fires.
		shadow.invokePreviewCallback(ExampleApp.nv21(image(ean13(), 0, 165)));
		assertEquals(0, number("events"), 0);
	}

	@Test
	public void torchFollowsTheFlash() {
		start(true, true, true);
		assertTrue(bool("redlaser.isFlashAvailable"));
		// turnFlash before scanning only stores the torch, and startScanning then applies it.
		assertEquals(1, number("redlaser.turnFlash(true); redlaser.torchState"), 0);
		scan();
		Camera camera = ExampleApp.RecordingCamera.opened;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// While scanning, the change reaches the camera at once.
		assertEquals(0, number("redlaser.torchState = false; redlaser.torchState"), 0);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		start(true, true, false);
		assertFalse(bool("redlaser.isFlashAvailable"));
		// Without a flash turnFlash does nothing, so torchState stays 0.
		assertEquals(0, number("redlaser.turnFlash(true); redlaser.torchState"), 0);
	}

	@Test
	public void snapshotIsReadWhole() throws Exception {
		start(true, true, true);
		js("redlaser.scanEan13 = true; redlaser.scanQRCode = true; var snapshots = 0;"
			+ "redlaser.addEventListener('cameraSnapshot', function () { snapshots++; });");
		scan();
		// A 10-pixel activeRect hides both barcodes from the live read, yet the snapshot is read
		// whole.
		js("redlaser.activeRect = {x: 0, y: 0, width: 10, height: 10}; redlaser.requestCameraSnapshot();");
		ExampleApp.frame(image(ean13(), 0, 165, qrCode(), 320, 0));
		assertEquals(1, number("snapshots"), 0);
		assertEquals("EAN13,QRCODE", string("redlaser.findBarcodesInBlob().map(function (b) { return b.barcodeTypeString; }).sort().join()"));
	}

	@Test
	public void misuseIsAScriptError() {
		start(true, false, true);
		// A missing permission makes startScanning throw with the status in its message, which the
		// script sees as an error.
		assertTrue(string("try { redlaser.startScanning({cameraPreview: redlaser.createCameraPreview()}) } catch (e) { e.message }").contains("status -3"));
		start(true, true, true);
		assertTrue(string("try { redlaser.startScanning({}) } catch (e) { e.message }").contains("cameraPreview"));
		// Snapshot calls fail before any scanning: there is no open camera and no snapshot has
		// been taken.
		assertTrue(string("try { redlaser.requestCameraSnapshot() } catch (e) { e.message }").contains("not scanning"));
		assertTrue(string("try { redlaser.findBarcodesInBlob() } catch (e) { e.message }").contains("no camera snapshot"));
	}
}
