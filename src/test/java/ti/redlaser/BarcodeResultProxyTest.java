/*
 * Tests the result objects that scans hand to scripts, using the Scripts helpers to start a device
 * and the module, feed frames and run JavaScript. Each test sets the types in script and starts
 * scanning into a new preview. It then draws barcodes into a frame at chosen offsets and checks
 * what the script sees of the results.
 */
package ti.redlaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

public class BarcodeResultProxyTest extends Scripts {
	/**
	 * The EAN-5 add-on 52495, 3 pixels a module: its start guard, then each digit in the parity
	 * GLGLL that its check digit 1 gives, with a separator between digits.
	 */
	static final String EAN5 = "1011" + "0111001" + "01" + "0010011" + "01" + "0011101" + "01" + "0001011" + "01" + "0110001";

	/**
	 * The given type settings run before startScanning, so they are in force for the first frame;
	 * the preview variable stays for later restarts.
	 */
	void scanEan13(String types) {
		start(true, true, true);
		js(types + " var preview = redlaser.createCameraPreview(); redlaser.startScanning({cameraPreview: preview});");
	}

	@Test
	public void resultHasTheBarcodesProperties() throws Exception {
		scanEan13("redlaser.scanEan13 = true;");
		ExampleApp.frame(image(RedlaserModuleTest.ean13(), 0, 165));
		js("var b = found[0];");
		assertEquals(RedlaserModuleTest.EAN13 + " 1 EAN13 " + RedlaserModuleTest.EAN13 + " false true",
			string("[b.barcodeString, b.barcodeType, b.barcodeTypeString, b.extendedBarcodeString, b.isPartialBarcode, b.associatedBarcodeUUID === null].join(' ')"));
		assertTrue(string("b.uniqueID").matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertTrue(bool("b.firstScanTime instanceof Date && b.mostRecentScanTime instanceof Date && b.firstScanTime <= b.mostRecentScanTime"));
		// The EAN-13 image spans x 0 to 300 and y 165 to 315, so every corner must lie inside it,
		// which shows the points are in frame coordinates.
		assertTrue(bool("b.barcodeLocation.length >= 2 && b.barcodeLocation.every(function (p) { return p.x >= 0 && p.x < 300 && p.y >= 165 && p.y < 315; })"));
	}

	@Test
	public void equalsComparesTypeAndString() throws Exception {
		scanEan13("redlaser.scanEan13 = true; redlaser.scanQRCode = true;");
		ExampleApp.frame(image(RedlaserModuleTest.ean13(), 0, 165));
		js("redlaser.requestCameraSnapshot();");
		// This second frame becomes the snapshot: its EAN-13 equals the live result by type and
		// string although it is a different object, and the QR code differs by type.
		ExampleApp.frame(image(RedlaserModuleTest.ean13(), 0, 165, RedlaserModuleTest.qrCode(), 320, 0));
		js("var blob = redlaser.findBarcodesInBlob(), ean = found[0];"
			+ "var same = blob.filter(function (b) { return b.barcodeType == 1; })[0], other = blob.filter(function (b) { return b.barcodeType == 16; })[0];");
		assertEquals("true,false,false,false", string("[ean.equals(same), ean === same, ean.equals(other), ean.equals(null)]"));
	}

	@Test
	public void upceExtendsToItsUpca() throws Exception {
		scanEan13("redlaser.scanUPCE = true;");
		ExampleApp.frame(image(code("01234565", BarcodeFormat.UPC_E, 200, 100), 0, 190));
		// The UPC-E text 01234565 extends to the UPC-A 012345000065.
		assertEquals("UPCE 01234565 012345000065", string("[found[0].barcodeTypeString, found[0].barcodeString, found[0].extendedBarcodeString].join(' ')"));
	}

	@Test
	public void ean5AddOnIsTheAssociatedBarcodeWhenEnabled() throws Exception {
		// Each '1' module is drawn as a black bar 3 pixels wide and 150 high; the 47 modules give
		// 141 pixels.
		BitMatrix addOn = new BitMatrix(EAN5.length() * 3, 150);
		for (int i = 0; i < EAN5.length(); i++) {
			if (EAN5.charAt(i) == '1') {
				addOn.setRegion(i * 3, 0, 3, 150);
			}
		}
		// The EAN-13 is 113 modules of 3 pixels, its quiet zones included.
		Object[] frame = {code(RedlaserModuleTest.EAN13, BarcodeFormat.EAN_13, 339, 150), 0, 165, addOn, 339, 165};
		scanEan13("redlaser.scanEan13 = true; redlaser.scanEan5 = true;");
		// The add-on sits at x 339, right after the EAN-13's 339 pixels, on the same rows, as it
		// would be printed.
		ExampleApp.frame(image(frame));
		js("var addOn = found[0].getAssociatedBarcode();");
		assertEquals("52495 EAN5 4096 true", string("[addOn.barcodeString, addOn.barcodeTypeString, addOn.barcodeType, found[0].associatedBarcodeUUID == addOn.uniqueID].join(' ')"));

		// Restarting with EAN5 off clears the results, so the same frame reports the EAN-13 again,
		// now with no associated barcode although the add-on is still printed.
		js("redlaser.doneScanning(); redlaser.scanEan5 = false; redlaser.startScanning({cameraPreview: preview});");
		ExampleApp.frame(image(frame));
		assertTrue(bool("found.length == 1 && found[0].getAssociatedBarcode() === null && found[0].associatedBarcodeUUID === null"));
	}
}
