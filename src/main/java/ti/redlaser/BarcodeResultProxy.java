/*
 * Holds one barcode that a scan read, as scripts see it: its type bit and text, a random ID, the
 * times it was first and last seen, its corner points in frame pixels, and an optional add-on
 * result. RedlaserModule.read builds one of these for each ZXing result. When a later frame reads
 * an equal barcode, the module keeps the first object and passes the new one to seenAgain, so the
 * identity, ID and first time stay while the time and place move.
 */
package ti.redlaser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;

import com.google.zxing.ResultPoint;
import com.google.zxing.oned.UPCEReader;

/**
 * One barcode that a scan found, as scripts see it: what it reads, where and when it was seen,
 * and the EAN-2 or EAN-5 add-on printed beside it.
 */
public class BarcodeResultProxy extends KrollProxy {
	private final int barcodeType;
	private final String barcodeString;
	private final BarcodeResultProxy associatedBarcode;
	/**
	 * Each object gets a fresh random UUID, so two objects for one barcode have different IDs.
	 */
	private final String uniqueID = UUID.randomUUID().toString();
	private final Date firstScanTime = new Date();
	/**
	 * Starts as the very same Date object as firstScanTime; seenAgain replaces this one and never
	 * changes firstScanTime.
	 */
	private Date mostRecentScanTime = firstScanTime;
	private KrollDict[] barcodeLocation;

	/**
	 * points are in the pixels of the region that was read, which starts at (left, top) in the frame.
	 */
	BarcodeResultProxy(int barcodeType, String barcodeString, ResultPoint[] points, int left, int top, BarcodeResultProxy associatedBarcode) {
		this.barcodeType = barcodeType;
		this.barcodeString = barcodeString;
		this.associatedBarcode = associatedBarcode;
		List<KrollDict> location = new ArrayList<>();
		for (ResultPoint point : points) {
			// Null result points are skipped, so the location can have fewer corners than ZXing
			// returned.
			if (point != null) {
				KrollDict corner = new KrollDict();
				// Shifts each point from crop coordinates to frame coordinates: a point at (10,
				// 20) in a region starting at left 300, top 0 becomes (310, 20).
				corner.put("x", point.getX() + left);
				corner.put("y", point.getY() + top);
				location.add(corner);
			}
		}
		barcodeLocation = location.toArray(new KrollDict[0]);
	}

	/**
	 * The same barcode, read again: this result takes its time and place.
	 */
	void seenAgain(BarcodeResultProxy again) {
		// Only the time and the location move; uniqueID, firstScanTime and the associated add-on
		// stay those of this first result.
		mostRecentScanTime = again.mostRecentScanTime;
		barcodeLocation = again.barcodeLocation;
	}

	public String getBarcodeString() {
		return barcodeString;
	}

	public int getBarcodeType() {
		return barcodeType;
	}

	public String getBarcodeTypeString() {
		return RedlaserModule.typeName(barcodeType);
	}

	/**
	 * A UPC-E stands for a UPC-A, which is given here; other types give their barcode string.
	 */
	public String getExtendedBarcodeString() {
		// For example, the UPC-E string 01234565 gives 012345000065.
		return barcodeType == RedlaserModule.BARCODE_TYPE_UPCE ? UPCEReader.convertUPCEtoUPCA(barcodeString) : barcodeString;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public Date getFirstScanTime() {
		return firstScanTime;
	}

	public Date getMostRecentScanTime() {
		return mostRecentScanTime;
	}

	public KrollDict[] getBarcodeLocation() {
		return barcodeLocation;
	}

	/**
	 * ZXing reads whole barcodes only.
	 */
	public boolean getIsPartialBarcode() {
		return false;
	}

	public String getAssociatedBarcodeUUID() {
		return associatedBarcode == null ? null : associatedBarcode.uniqueID;
	}

	/**
	 * args are ignored; the method form lets scripts call getAssociatedBarcode(), which gives null
	 * when no enabled add-on was read.
	 */
	public BarcodeResultProxy getAssociatedBarcode(Object[] args) {
		return associatedBarcode;
	}

	/**
	 * Two results are the same barcode when they have the same type and string.
	 */
	public boolean equals(BarcodeResultProxy other) {
		// Identity is not needed: a fresh read of a known barcode equals the kept result, and null
		// gives false.
		return other != null && other.barcodeType == barcodeType && other.barcodeString.equals(barcodeString);
	}
}
