/*
 * Runs a script with the module under Robolectric, which stands in for the device. device builds
 * an activity with the chosen camera, permission and flash; host creates the Rhino scope and the
 * module; run evaluates a script in that scope. frame turns an image into an NV21 preview frame,
 * feeds it to the camera that RecordingCamera saw the module open, and drains the main looper. The
 * test method start chains these steps from system properties, and other tests reuse the static
 * helpers.
 */
package ti.redlaser;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.appcelerator.kroll.runtime.rhino.ProxyFactory;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * The start: runs a script of yours with the module, under Robolectric, which stands in for the
 * phone. It does the Titanium host's part and the device's, then hands the camera that the module
 * opened a preview frame for each image file named in -Dframes.
 *
 * mvn -q test -Dtest=ExampleApp -Dapp=example/app.js -Dframes=example/ean13.png,example/qrcode.png
 * -Dcamera=none, -Dpermission=denied and -Dflash=none leave out the camera, its permission and its flash.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
	/**
	 * Records the camera that Camera.open returns (named in robolectric.properties).
	 */
	@Implements(Camera.class)
	public static class RecordingCamera extends ShadowCamera {
		/**
		 * The last camera opened; device resets it, so a frame sent before startScanning finds no
		 * camera.
		 */
		static Camera opened;

		@Implementation
		protected static Camera open() {
			// Delegates to Robolectric's shadow and keeps the camera, so frame and the tests can
			// reach the camera the module holds.
			return opened = ShadowCamera.open();
		}
	}

	/**
	 * The device: an activity, and a back camera, the CAMERA permission and a flash where asked.
	 */
	static Activity device(boolean camera, boolean permission, boolean flash) {
		// Clears what an earlier device left, so each call starts with no opened camera and no
		// camera info.
		RecordingCamera.opened = null;
		ShadowCamera.clearCameraInfo();
		// Without a registered camera, Camera.getNumberOfCameras returns 0 and getStatus reports
		// STATUS_NO_CAMERA.
		if (camera) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
			ShadowCamera.addCameraInfo(0, info);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Application application = activity.getApplication();
		if (permission) {
			shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
		}
		// Set to true or false explicitly, since getIsFlashAvailable reads this feature.
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		return activity;
	}

	/**
	 * The host: a Rhino context and global scope with Ti.API.info and require('ti.redlaser'),
	 * after the native bootstrap has registered the module's bindings.
	 */
	static ScriptableObject host(Activity activity) {
		Context context = Context.enter();
		// -1 makes Rhino interpret scripts rather than compile them to bytecode.
		context.setOptimizationLevel(-1);
		ScriptableObject scope = RhinoRuntime.init(context, activity);
		System.loadLibrary("ti.redlaser");
		new RedlaserBootstrap().bootstrap();
		// One module proxy is made here, and every require('ti.redlaser') returns that same
		// object.
		Scriptable module = ProxyFactory.createRhinoProxy(context, scope, "ti.redlaser.RedlaserModule", new Object[0]);
		scope.put("require", scope, new LambdaFunction(scope, "require", 1, (cx, s, self, args) -> {
			// Any other name is a script error.
			if (!"ti.redlaser".equals(Context.toString(args[0]))) {
				throw Context.reportRuntimeError("No module " + Context.toString(args[0]));
			}
			return module;
		}));
		Scriptable api = context.newObject(scope);
		// Ti.API.info prints its first argument to standard output.
		api.put("info", api, new LambdaFunction(scope, "info", 1, (cx, s, self, args) -> {
			System.out.println(Context.toString(args[0]));
			return Undefined.instance;
		}));
		Scriptable ti = context.newObject(scope);
		ti.put("API", ti, api);
		scope.put("Ti", scope, ti);
		return scope;
	}

	static Object run(Scriptable scope, String script) {
		return Context.getCurrentContext().evaluateString(scope, script, "app.js", 1, null);
	}

	/**
	 * An NV21 frame of the opened camera's preview size: the image's luminance at its top-left,
	 * white around it, cut where the image is larger.
	 */
	static byte[] nv21(BufferedImage image) {
		// The frame takes the opened camera's preview size, so this must be called after
		// startScanning.
		Camera.Size size = RecordingCamera.opened.getParameters().getPreviewSize();
		// NV21 is a full-size luminance plane followed by interleaved chroma at a quarter size
		// each, so w*h*3/2 bytes: a 4 by 2 frame takes 8 luma bytes and 4 chroma bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Luma 255 is white and chroma 128 is no colour, so the area the image doesn't cover reads
		// as white.
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		for (int y = 0; y < Math.min(size.height, image.getHeight()); y++) {
			for (int x = 0; x < Math.min(size.width, image.getWidth()); x++) {
				int rgb = image.getRGB(x, y);
				// A weighted sum in thousandths: pure red gives 299*255/1000 = 76, black gives 0
				// and white gives 255.
				frame[y * size.width + x] = (byte) ((299 * (rgb >> 16 & 255) + 587 * (rgb >> 8 & 255) + 114 * (rgb & 255)) / 1000);
			}
		}
		return frame;
	}

	/**
	 * Hands the opened camera's preview callback a frame made from the image and runs the main looper.
	 */
	static void frame(BufferedImage image) {
		// A camera released by doneScanning gets no frames, as on a device.
		if (RecordingCamera.opened == null || Shadow.<ShadowCamera>extract(RecordingCamera.opened).isReleased()) {
			System.out.println("No camera is open: frame skipped");
			return;
		}
		Shadow.<ShadowCamera>extract(RecordingCamera.opened).invokePreviewCallback(nv21(image));
		// Runs the pending main-looper tasks, so anything the callback posted there has happened
		// when frame returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		// Each feature is present unless its property says none or denied.
		Activity activity = device(!"none".equals(System.getProperty("camera")), !"denied".equals(System.getProperty("permission")), !"none".equals(System.getProperty("flash")));
		ScriptableObject scope = host(activity);
		try {
			run(scope, new String(Files.readAllBytes(Paths.get(System.getProperty("app"))), "UTF-8"));
			String frames = System.getProperty("frames", "");
			// An empty or unset -Dframes feeds no frames; names are split on commas and fed in
			// order.
			for (String name : frames.isEmpty() ? new String[0] : frames.split(",")) {
				frame(ImageIO.read(new File(name)));
			}
		} catch (RhinoException e) {
			// A script error becomes a test failure carrying Rhino's message, which names app.js
			// and the line.
			throw new AssertionError(e.getMessage());
		}
	}
}
