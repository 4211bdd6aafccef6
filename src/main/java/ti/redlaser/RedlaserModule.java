/*
 * Exposes barcode scanning to Titanium scripts. Scripts pick types by setting bits in
 * enabledTypes, either directly or through the scanX switches. startScanning checks getStatus,
 * opens the camera into a CameraPreview's FrameLayout and registers readFrame. readFrame crops
 * each preview frame to activeRect, decodes it in read, merges the barcodes into the shared
 * results list and fires barcodesFound when one is new. doneScanning releases the camera;
 * requestCameraSnapshot, valid only while scanning, makes the next frame the snapshot that
 * findBarcodesInBlob decodes whole. The torch wish is kept in a field and pushed to the camera
 * whenever one is open.
 */
package ti.redlaser;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

/**
 * The module that scripts get from require('ti.redlaser'). It tells whether scanning can start,
 * keeps the enabled barcode types, runs the camera into a CameraPreview and reads the barcodes in
 * its frames with ZXing.
 */
public class RedlaserModule extends KrollModule
{
	/**
	 * Each type is its own bit, so types combine with |: EAN13 | QRCODE is 17. RSS14 and
	 * GS1DATABAR share bit 1024 and so act as one type.
	 */
	public static final int BARCODE_TYPE_NONE = 0;
	public static final int BARCODE_TYPE_EAN13 = 1;
	public static final int BARCODE_TYPE_UPCE = 2;
	public static final int BARCODE_TYPE_EAN8 = 4;
	public static final int BARCODE_TYPE_QRCODE = 16;
	public static final int BARCODE_TYPE_CODE128 = 32;
	public static final int BARCODE_TYPE_CODE39 = 64;
	public static final int BARCODE_TYPE_DATAMATRIX = 128;
	public static final int BARCODE_TYPE_ITF = 256;
	public static final int BARCODE_TYPE_CODE93 = 512;
	public static final int BARCODE_TYPE_RSS14 = 1024;
	public static final int BARCODE_TYPE_GS1DATABAR = 1024;
	public static final int BARCODE_TYPE_CODABAR = 2048;
	public static final int BARCODE_TYPE_EAN5 = 4096;
	public static final int BARCODE_TYPE_EAN2 = 8192;
	public static final int BARCODE_TYPE_PDF417 = 16384;
	public static final int BARCODE_TYPE_GS1DATABAR_EXPANDED = 32768;

	/**
	 * getStatus returns one of these; startScanning refuses any value at or below zero.
	 */
	public static final int STATUS_EVAL_MODE_READY = 1;
	public static final int STATUS_API_LEVEL_TOO_LOW = -1;
	public static final int STATUS_MISSING_PERMISSIONS = -3;
	public static final int STATUS_NO_CAMERA = -4;

	/**
	 * startScanning compares options.orientation with this to turn the preview by 90 degrees.
	 */
	public static final String PREF_ORIENTATION_PORTRAIT = "orientationPortrait";

	/**
	 * Each type with its name after BARCODE_TYPE_ and the ZXing format that reads it. The add-ons
	 * have none: ZXing reports them with the EAN/UPC code that they stand beside.
	 */
	private static final Object[][] TYPES = {
		{BARCODE_TYPE_EAN13, "EAN13", BarcodeFormat.EAN_13},
		{BARCODE_TYPE_UPCE, "UPCE", BarcodeFormat.UPC_E},
		{BARCODE_TYPE_EAN8, "EAN8", BarcodeFormat.EAN_8},
		{BARCODE_TYPE_QRCODE, "QRCODE", BarcodeFormat.QR_CODE},
		{BARCODE_TYPE_CODE128, "CODE128", BarcodeFormat.CODE_128},
		{BARCODE_TYPE_CODE39, "CODE39", BarcodeFormat.CODE_39},
		{BARCODE_TYPE_DATAMATRIX, "DATAMATRIX", BarcodeFormat.DATA_MATRIX},
		{BARCODE_TYPE_ITF, "ITF", BarcodeFormat.ITF},
		{BARCODE_TYPE_CODE93, "CODE93", BarcodeFormat.CODE_93},
		{BARCODE_TYPE_RSS14, "RSS14", BarcodeFormat.RSS_14},
		{BARCODE_TYPE_CODABAR, "CODABAR", BarcodeFormat.CODABAR},
		{BARCODE_TYPE_PDF417, "PDF417", BarcodeFormat.PDF_417},
		{BARCODE_TYPE_GS1DATABAR_EXPANDED, "GS1DATABAR_EXPANDED", BarcodeFormat.RSS_EXPANDED},
		{BARCODE_TYPE_EAN5, "EAN5", null},
		{BARCODE_TYPE_EAN2, "EAN2", null}};

	/**
	 * A bit set of BARCODE_TYPE_ values; at zero, the starting value, read returns nothing.
	 */
	private int enabledTypes = BARCODE_TYPE_NONE;
	/**
	 * Remembered so that a torch asked for before scanning is applied when the camera opens.
	 */
	private boolean torch;
	/**
	 * Set by startScanning and cleared by doneScanning; requestCameraSnapshot and turnFlash test
	 * it to know whether scanning runs.
	 */
	private Camera camera;
	private SurfaceView surface;
	/** The barcodes that this scan has found. */
	private final List<BarcodeResultProxy> results = new ArrayList<>();
	/**
	 * Set by requestCameraSnapshot and cleared by the next readFrame, which copies that frame into
	 * snapshot and its size into snapshotSize; both stay after doneScanning, for
	 * findBarcodesInBlob.
	 */
	private boolean snapshotRequested;
	private byte[] snapshot;
	private Camera.Size snapshotSize;

	/**
	 * The first matching row wins, so bit 1024 is named RSS14 and never GS1DATABAR; a value with
	 * no row, such as a combination of bits, gives null.
	 */
	static String typeName(int type) {
		for (Object[] row : TYPES) {
			if ((int) row[0] == type) {
				return (String) row[1];
			}
		}
		return null;
	}

	/**
	 * Reverse lookup by ZXing format; a format that no row lists becomes BARCODE_TYPE_NONE.
	 */
	private static int typeOf(BarcodeFormat format) {
		for (Object[] row : TYPES) {
			if (row[2] == format) {
				return (int) row[0];
			}
		}
		return BARCODE_TYPE_NONE;
	}

	/**
	 * Checks run in order and the first failure is returned: API level, then the CAMERA
	 * permission, then whether any camera exists. A device lacking both the permission and a
	 * camera therefore reports STATUS_MISSING_PERMISSIONS.
	 */
	public int getStatus() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			return STATUS_API_LEVEL_TOO_LOW;
		}
		if (getActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return STATUS_MISSING_PERMISSIONS;
		}
		if (Camera.getNumberOfCameras() == 0) {
			return STATUS_NO_CAMERA;
		}
		return STATUS_EVAL_MODE_READY;
	}

	/**
	 * The version of the ZXing library that reads the barcodes.
	 */
	public String getSdkVersion() {
		// Reads the version from the properties file that Maven packs into the ZXing core jar; a
		// read failure becomes an IllegalStateException.
		Properties pom = new Properties();
		try (InputStream in = BarcodeFormat.class.getResourceAsStream("/META-INF/maven/com.google.zxing/core/pom.properties")) {
			pom.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return pom.getProperty("version");
	}

	public int getEnabledTypes() {
		return enabledTypes;
	}

	/**
	 * Replaces every bit at once; the per-type switches below change one bit each and leave the
	 * rest.
	 */
	public void setEnabledTypes(int types) {
		enabledTypes = types;
	}

	private boolean scans(int type) {
		return (enabledTypes & type) != 0;
	}

	private void scan(int type, boolean on) {
		// Sets or clears the one bit: with enabledTypes 17, scan(16, false) leaves 1 and scan(4,
		// true) gives 21.
		enabledTypes = on ? enabledTypes | type : enabledTypes & ~type;
	}

	public boolean getScanEan13() { return scans(BARCODE_TYPE_EAN13); }
	public void setScanEan13(boolean on) { scan(BARCODE_TYPE_EAN13, on); }
	public boolean getScanUPCE() { return scans(BARCODE_TYPE_UPCE); }
	public void setScanUPCE(boolean on) { scan(BARCODE_TYPE_UPCE, on); }
	public boolean getScanEan8() { return scans(BARCODE_TYPE_EAN8); }
	public void setScanEan8(boolean on) { scan(BARCODE_TYPE_EAN8, on); }
	public boolean getScanQRCode() { return scans(BARCODE_TYPE_QRCODE); }
	public void setScanQRCode(boolean on) { scan(BARCODE_TYPE_QRCODE, on); }
	public boolean getScanCode128() { return scans(BARCODE_TYPE_CODE128); }
	public void setScanCode128(boolean on) { scan(BARCODE_TYPE_CODE128, on); }
	public boolean getScanCode39() { return scans(BARCODE_TYPE_CODE39); }
	public void setScanCode39(boolean on) { scan(BARCODE_TYPE_CODE39, on); }
	public boolean getScanDataMatrix() { return scans(BARCODE_TYPE_DATAMATRIX); }
	public void setScanDataMatrix(boolean on) { scan(BARCODE_TYPE_DATAMATRIX, on); }
	public boolean getScanITF() { return scans(BARCODE_TYPE_ITF); }
	public void setScanITF(boolean on) { scan(BARCODE_TYPE_ITF, on); }
	public boolean getScanCode93() { return scans(BARCODE_TYPE_CODE93); }
	public void setScanCode93(boolean on) { scan(BARCODE_TYPE_CODE93, on); }
	public boolean getScanRSS14() { return scans(BARCODE_TYPE_RSS14); }
	public void setScanRSS14(boolean on) { scan(BARCODE_TYPE_RSS14, on); }
	/**
	 * Same bit as RSS14, so these two switches always read and write together.
	 */
	public boolean getScanGS1Databar() { return scans(BARCODE_TYPE_GS1DATABAR); }
	public void setScanGS1Databar(boolean on) { scan(BARCODE_TYPE_GS1DATABAR, on); }
	public boolean getScanCodabar() { return scans(BARCODE_TYPE_CODABAR); }
	public void setScanCodabar(boolean on) { scan(BARCODE_TYPE_CODABAR, on); }
	public boolean getScanEan5() { return scans(BARCODE_TYPE_EAN5); }
	public void setScanEan5(boolean on) { scan(BARCODE_TYPE_EAN5, on); }
	public boolean getScanEan2() { return scans(BARCODE_TYPE_EAN2); }
	public void setScanEan2(boolean on) { scan(BARCODE_TYPE_EAN2, on); }
	public boolean getScanPDF417() { return scans(BARCODE_TYPE_PDF417); }
	public void setScanPDF417(boolean on) { scan(BARCODE_TYPE_PDF417, on); }
	public boolean getScanGS1DatabarExpanded() { return scans(BARCODE_TYPE_GS1DATABAR_EXPANDED); }
	public void setScanGS1DatabarExpanded(boolean on) { scan(BARCODE_TYPE_GS1DATABAR_EXPANDED, on); }

	/**
	 * {x, y, width, height} in camera frame pixels: the part of each frame that scanning reads.
	 */
	public void setActiveRect(HashMap rect) {
		// Stored as a proxy property and read again by readFrame on every frame, so a change
		// applies from the next frame; findBarcodesInBlob ignores it.
		setProperty("activeRect", rect);
	}

	public boolean getIsFlashAvailable() {
		return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	/**
	 * Where there is a flash, turns the torch on or off: at once while scanning, else when
	 * scanning starts.
	 */
	public void turnFlash(boolean on) {
		// Without a flash the call does nothing and torch keeps its old value.
		if (!getIsFlashAvailable()) {
			return;
		}
		torch = on;
		if (camera != null) {
			applyTorch();
		}
	}

	public void setTorchState(boolean on) {
		turnFlash(on);
	}

	/**
	 * Reports the stored wish as 1 or 0, not the camera's actual flash mode.
	 */
	public int getTorchState() {
		return torch ? 1 : 0;
	}

	private void applyTorch() {
		// Reads the camera's parameters, changes them and writes them back so only the flash mode
		// changes; this needs an open camera.
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}

	/**
	 * Opens the camera into options.cameraPreview and reads each frame, firing "barcodesFound"
	 * after a frame that brings a barcode that this scan had not found.
	 */
	public void startScanning(HashMap options) {
		int status = getStatus();
		// Any value at or below zero is a failure code, so the scan stops before touching the
		// camera.
		if (status <= 0) {
			throw new IllegalStateException("startScanning: scanning can't start, status " + status);
		}
		CameraPreviewProxy preview = (CameraPreviewProxy) options.get("cameraPreview");
		if (preview == null) {
			throw new IllegalArgumentException("startScanning: cameraPreview is required");
		}
		// Each scan starts with no known barcodes, so a barcode seen in an earlier scan is
		// reported again.
		results.clear();
		camera = Camera.open();
		// 90 degrees for portrait; any other orientation value, or none, gives 0.
		camera.setDisplayOrientation(PREF_ORIENTATION_PORTRAIT.equals(options.get("orientation")) ? 90 : 0);
		surface = new SurfaceView(getActivity());
		// The SurfaceView is added to the layout so it can get a surface, and the preview display
		// is attached to it before startPreview.
		preview.getFrameLayout().addView(surface);
		try {
			camera.setPreviewDisplay(surface.getHolder());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// A torch turned on before scanning was only stored, so it is applied now that a camera
		// exists.
		if (torch) {
			applyTorch();
		}
		// From here every preview frame goes to readFrame until doneScanning clears the callback.
		camera.setPreviewCallback(this::readFrame);
		camera.startPreview();
	}

	/**
	 * Does nothing when not scanning. The callback is cleared first so that no frame reaches
	 * readFrame during teardown. Once camera is null, requestCameraSnapshot throws and turnFlash
	 * only stores the wish; results and snapshot are kept.
	 */
	public void doneScanning() {
		if (camera == null) {
			return;
		}
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		((ViewGroup) surface.getParent()).removeView(surface);
	}

	/**
	 * Keeps the next preview frame as the snapshot, then fires "cameraSnapshot".
	 */
	public void requestCameraSnapshot() {
		// The snapshot comes from a live frame, so an open camera is required.
		if (camera == null) {
			throw new IllegalStateException("requestCameraSnapshot: not scanning");
		}
		snapshotRequested = true;
	}

	/**
	 * Every barcode of the enabled types in the whole snapshot.
	 */
	public Object[] findBarcodesInBlob() {
		// A frame exists here only after requestCameraSnapshot was followed by a frame; until then
		// this throws.
		if (snapshot == null) {
			throw new IllegalStateException("findBarcodesInBlob: no camera snapshot");
		}
		// Reads the whole snapshot at its own preview size, ignoring activeRect; it returns fresh
		// result objects that are not merged into results.
		return read(snapshot, snapshotSize.width, snapshotSize.height, 0, 0, snapshotSize.width, snapshotSize.height).toArray();
	}

	private void readFrame(byte[] frame, Camera camera) {
		// The preview size gives the frame's width and height, which locate the luminance plane
		// and clip activeRect.
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (snapshotRequested) {
			snapshotRequested = false;
			// Copied so the snapshot is the module's own array after the callback returns; the
			// same frame is still read as a live frame below.
			snapshot = frame.clone();
			snapshotSize = size;
			fireEvent("cameraSnapshot", new KrollDict());
		}
		int left = 0, top = 0, right = size.width, bottom = size.height;
		Map rect = (Map) getProperty("activeRect");
		if (rect != null) {
			// Intersects activeRect with the frame: on a 640-wide frame, {x: 300, width: 1000}
			// gives left 300, right 640 and width 340. All four keys must be numbers, or the cast
			// or unboxing throws. A rect wholly outside the frame gives a width or height of zero
			// or less, and read then returns nothing.
			int x = ((Number) rect.get("x")).intValue(), y = ((Number) rect.get("y")).intValue();
			left = Math.max(left, x);
			top = Math.max(top, y);
			right = Math.min(right, x + ((Number) rect.get("width")).intValue());
			bottom = Math.min(bottom, y + ((Number) rect.get("height")).intValue());
		}
		boolean found = false;
		for (BarcodeResultProxy barcode : read(frame, size.width, size.height, left, top, right - left, bottom - top)) {
			BarcodeResultProxy known = null;
			// Linear search by type and string; a match keeps the old object, so scripts holding
			// it see it update.
			for (BarcodeResultProxy result : results) {
				if (result.equals(barcode)) {
					known = result;
				}
			}
			if (known == null) {
				results.add(barcode);
				found = true;
			} else {
				known.seenAgain(barcode);
			}
		}
		// Frames that bring only known barcodes fire nothing; when one is new, the event carries
		// every barcode of this scan, old ones included.
		if (found) {
			KrollDict event = new KrollDict();
			event.put("barcodes", results.toArray());
			fireEvent("barcodesFound", event);
		}
	}

	/**
	 * Every barcode of the enabled types in the given part of an NV21 frame.
	 */
	private List<BarcodeResultProxy> read(byte[] frame, int frameWidth, int frameHeight, int left, int top, int width, int height) {
		// Only enabled types that have a ZXing format are asked for; EAN2 and EAN5 come in through
		// the UPC/EAN metadata below.
		List<BarcodeResultProxy> barcodes = new ArrayList<>();
		List<BarcodeFormat> formats = new ArrayList<>();
		for (Object[] row : TYPES) {
			if (row[2] != null && scans((int) row[0])) {
				formats.add((BarcodeFormat) row[2]);
			}
		}
		// MultiFormatReader given no format reads them all.
		if (formats.isEmpty() || width <= 0 || height <= 0) {
			return barcodes;
		}
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		// PlanarYUVLuminanceSource takes only the luminance of the NV21 frame, cropped to the
		// given rectangle and not mirrored; HybridBinarizer turns it into black and white.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(frame, frameWidth, frameHeight, left, top, width, height, false)));
		Result[] found;
		try {
			// GenericMultipleBarcodeReader can return several barcodes from one image;
			// NotFoundException means none was found and yields an empty list.
			found = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints);
		} catch (NotFoundException e) {
			return barcodes;
		}
		for (Result result : found) {
			BarcodeResultProxy addOn = null;
			Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
			// ZXing puts the digits of a printed add-on in this metadata; a missing map or key
			// gives null.
			String extension = metadata == null ? null : (String) metadata.get(ResultMetadataType.UPC_EAN_EXTENSION);
			// Two digits mean EAN2 and any other length means EAN5; no add-on gives
			// BARCODE_TYPE_NONE, which scans never matches, so no add-on result is made.
			int addOnType = extension == null ? BARCODE_TYPE_NONE : extension.length() == 2 ? BARCODE_TYPE_EAN2 : BARCODE_TYPE_EAN5;
			if (scans(addOnType)) {
				// The add-on shares the main barcode's points and has no association of its own.
				addOn = new BarcodeResultProxy(addOnType, extension, result.getResultPoints(), left, top, null);
			}
			// The points are relative to the crop, so left and top are passed for the constructor
			// to shift them back to frame coordinates.
			barcodes.add(new BarcodeResultProxy(typeOf(result.getBarcodeFormat()), result.getText(), result.getResultPoints(), left, top, addOn));
		}
		return barcodes;
	}
}
