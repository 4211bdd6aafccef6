// Scans EAN-13 and QR codes into a portrait preview and prints each barcode that it finds.
var redlaser = require('ti.redlaser');
Ti.API.info('ti.redlaser with ZXing ' + redlaser.sdkVersion + ', status ' + redlaser.status);

redlaser.scanEan13 = true;
redlaser.scanQRCode = true;

var seen = 0;
redlaser.addEventListener('barcodesFound', function (e) {
	for (var i = seen; i < e.barcodes.length; i++) {
		Ti.API.info(e.barcodes[i].barcodeTypeString + ': ' + e.barcodes[i].barcodeString);
	}
	seen = e.barcodes.length;
	if (seen == 2) {
		redlaser.doneScanning();
		Ti.API.info('Done scanning');
	}
});

var preview = redlaser.createCameraPreview({width: 640, height: 480});
redlaser.startScanning({cameraPreview: preview, orientation: redlaser.PREF_ORIENTATION_PORTRAIT});
