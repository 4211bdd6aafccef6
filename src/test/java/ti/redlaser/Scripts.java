/*
 * Gives Robolectric JUnit tests a script host. start has ExampleApp build a device and a host
 * scope, then defines the script globals in that scope. js and its typed wrappers then run later
 * scripts in the same scope, so globals persist between calls within one test. image and code
 * build camera frames from ZXing barcodes.
 */
package ti.redlaser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Runs test scripts with the module through ExampleApp's host and device, and draws camera frames.
 * Scripts see `redlaser`, `found` (the barcodes of the last "barcodesFound") and `events` (their count).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Scripts {
	/**
	 * Set only by start, so a test must call start before js or any of its wrappers.
	 */
	private Scriptable scope;

	void start(boolean camera, boolean permission, boolean flash) {
		scope = ExampleApp.host(ExampleApp.device(camera, permission, flash));
		// The listener replaces found with each event's barcodes but adds to events every time, so
		// a test can tell one event from several.
		js("var redlaser = require('ti.redlaser'), found = [], events = 0;"
			+ "redlaser.addEventListener('barcodesFound', function (e) { found = e.barcodes; events++; });");
	}

	Object js(String script) {
		return ExampleApp.run(scope, script);
	}

	/**
	 * Conversion follows JavaScript rules: a script ending in an object gives its toString result.
	 */
	String string(String script) {
		return Context.toString(js(script));
	}

	/**
	 * JavaScript number rules apply, so undefined gives NaN and a non-numeric string gives NaN.
	 */
	double number(String script) {
		return Context.toNumber(js(script));
	}

	/**
	 * JavaScript truth rules apply, so an empty array gives true.
	 */
	boolean bool(String script) {
		return Context.toBoolean(js(script));
	}

	/**
	 * A white image of the preview's size with each code drawn at its place: code, x, y, ...
	 */
	static BufferedImage image(Object... placed) {
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 640, 480);
		graphics.setColor(Color.BLACK);
		// placed is read in triples of a BitMatrix and two Integers. For example, image(qr, 10,
		// 20) blackens pixel (10+x, 20+y) for each set module (x, y). A length that is not a
		// multiple of three throws.
		for (int i = 0; i < placed.length; i += 3) {
			BitMatrix code = (BitMatrix) placed[i];
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// Pixels past the 640 by 480 frame are clipped by the graphics, so a code
						// may hang off an edge.
						graphics.fillRect((int) placed[i + 1] + x, (int) placed[i + 2] + y, 1, 1);
					}
				}
			}
		}
		return image;
	}

	static BitMatrix code(String text, BarcodeFormat format, int width, int height) throws WriterException {
		// ZXing may return a larger matrix than asked when the code needs more modules.
		return new MultiFormatWriter().encode(text, format, width, height);
	}
}
