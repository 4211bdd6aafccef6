/*
 * Exposes a Java barcode-scanning module to JavaScript running in Rhino: it publishes constants,
 * script-callable methods and properties, each of which forwards to a RedlaserModule object.
 * Script method calls arrive at execIdCall by numeric id, which climbs the prototype chain to a
 * RedlaserModulePrototype, unwraps its RedlaserModule through Proxy.getProxy, converts arguments
 * with TypeConverter and calls the matching Java method. Property access goes from a name to an id
 * in findInstanceIdInfo, then through getInstanceIdValue or setInstanceIdValue to the getter_ and
 * setter_ methods or to the stored property map. A static field holds the first instance of
 * exactly this class, and that instance serves as the shared prototype for later instances until
 * dispose clears it.
 */
package ti.redlaser;

import java.util.HashMap;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.ProxyFactory;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class RedlaserModulePrototype extends KrollModulePrototype
{
	/**
	 * Gates every debug log call in this class, so logging costs nothing when debug output is off.
	 */
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "RedlaserModulePrototype"; 
	/**
	 * Tags each prototype method registered in initPrototypeId; execIdCall uses this tag to tell
	 * its own functions from inherited ones, and getClassName reports it to script.
	 */
	private static final String CLASS_TAG = "RedlaserModule";

	/**
	 * The shared prototype instance; it is null before the first construction and again after
	 * dispose.
	 */
	private static RedlaserModulePrototype redlaserModulePrototype;
	/**
	 * May return null if no instance has been built yet or dispose has run.
	 */
	public static RedlaserModulePrototype getProxyPrototype() {
		return redlaserModulePrototype;
	}
	/**
	 * Clearing the field lets the next instance of this exact class claim the shared slot and
	 * register again.
	 */
	public static void dispose() {
		if (DBG) {
			Log.d(TAG, "dispose()");
		}
		redlaserModulePrototype = null;
	}

	public  RedlaserModulePrototype() {
		super();
		// Only the first instance whose runtime class is exactly RedlaserModulePrototype claims
		// the slot; subclass instances and later instances skip registration but still receive the
		// constants below.
		if (redlaserModulePrototype == null && this.getClass().equals(RedlaserModulePrototype.class)) {
			redlaserModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
		// Marks this prototype as a module rather than an ordinary proxy type before the constants
		// are added.
		isModule = true;
	    // Most constants copy their values from RedlaserModule static fields, so they follow any
	    // change made there.
	    putConst("BARCODE_TYPE_NONE",this,RedlaserModule.BARCODE_TYPE_NONE);
	    putConst("STATUS_EVAL_MODE_READY",this,RedlaserModule.STATUS_EVAL_MODE_READY);
	    putConst("STATUS_API_LEVEL_TOO_LOW",this,RedlaserModule.STATUS_API_LEVEL_TOO_LOW);
	    putConst("BARCODE_TYPE_ITF",this,RedlaserModule.BARCODE_TYPE_ITF);
	    putConst("BARCODE_TYPE_PDF417",this,RedlaserModule.BARCODE_TYPE_PDF417);
	    // These values are literals fixed in this file rather than read from RedlaserModule, so
	    // they change only here.
	    putConst("STATUS_UNKNOWN_STATE",this,-6);
	    // The orientation constants are strings, not numbers, unlike the status and barcode-type
	    // constants.
	    putConst("PREF_ORIENTATION_PORTRAIT",this,"orientationPortrait");
	    putConst("BARCODE_TYPE_QRCODE",this,RedlaserModule.BARCODE_TYPE_QRCODE);
	    putConst("STATUS_SCAN_LIMIT_REACHED",this,-5);
	    putConst("BARCODE_TYPE_DATAMATRIX",this,RedlaserModule.BARCODE_TYPE_DATAMATRIX);
	    putConst("PREF_ORIENTATION_LANDSCAPE",this,"orientationLandscape");
	    putConst("STATUS_LICENSED_MODE_READY",this,2);
	    putConst("STATUS_BAD_LICENSE",this,-2);
	    putConst("BARCODE_TYPE_UPCE",this,RedlaserModule.BARCODE_TYPE_UPCE);
	    putConst("BARCODE_TYPE_RSS14",this,RedlaserModule.BARCODE_TYPE_RSS14);
	    putConst("BARCODE_TYPE_EAN2",this,RedlaserModule.BARCODE_TYPE_EAN2);
	    putConst("STATUS_MISSING_PERMISSIONS",this,RedlaserModule.STATUS_MISSING_PERMISSIONS);
	    putConst("BARCODE_TYPE_CODE128",this,RedlaserModule.BARCODE_TYPE_CODE128);
	    putConst("BARCODE_TYPE_EAN13",this,RedlaserModule.BARCODE_TYPE_EAN13);
	    putConst("BARCODE_TYPE_CODABAR",this,RedlaserModule.BARCODE_TYPE_CODABAR);
	    putConst("STATUS_NO_CAMERA",this,RedlaserModule.STATUS_NO_CAMERA);
	    putConst("BARCODE_TYPE_EAN5",this,RedlaserModule.BARCODE_TYPE_EAN5);
	    putConst("BARCODE_TYPE_CODE93",this,RedlaserModule.BARCODE_TYPE_CODE93);
	    putConst("BARCODE_TYPE_EAN8",this,RedlaserModule.BARCODE_TYPE_EAN8);
	    putConst("BARCODE_TYPE_CODE39",this,RedlaserModule.BARCODE_TYPE_CODE39);
	    putConst("BARCODE_TYPE_GS1DATABAR",this,RedlaserModule.BARCODE_TYPE_GS1DATABAR);
	    putConst("BARCODE_TYPE_GS1DATABAR_EXPANDED",this,RedlaserModule.BARCODE_TYPE_GS1DATABAR_EXPANDED);
	}

	@Override
	public Scriptable getPrototype()
	{
	    // Builds a two-level chain: every other instance points to the shared instance, and the
	    // shared instance points to the base module prototype. After dispose the static field is
	    // null, so a non-shared instance then reports a null prototype.
	    return (this == redlaserModulePrototype) ? KrollModulePrototype.getProxyPrototype() : redlaserModulePrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		// Names the base class whose members this prototype inherits, matching the chain built in
		// getPrototype.
		return KrollModulePrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String url, Object[] args)
	{
		// Builds the Java-side RedlaserModule, binding it to this prototype's Rhino object, the
		// given arguments and the source url.
		return KrollProxy.createProxy(RedlaserModule.class, getRhinoObject(), args, url);
	}

	/**
	 * Reached from execIdCall with thisObj already moved up to a RedlaserModulePrototype, or null
	 * if none was found. A null thisObj, or one without a RedlaserModule behind it, fails inside
	 * the try and surfaces as a script error.
	 */
	public void turnFlash(Context context, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "turnFlash()");
		}
		try {
			RedlaserModule proxy = ((RedlaserModule) ((Proxy) thisObj).getProxy());

			// Only a lower bound is enforced; extra arguments are ignored.
			if (args.length < 1) {
				throw new IllegalArgumentException("turnFlash: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// The converted value is cast to Boolean, so a script value that does not convert to a
			// Boolean fails the cast and becomes a script error through the catch.
			Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			
			proxy.turnFlash(arg0);
		} catch (Throwable t) {
			// Rhino rethrows any Java throwable as a script runtime exception, so script code can
			// catch failures from the module.
			Context.throwAsScriptRuntimeEx(t);
		}
	}
	
	/**
	 * Takes no arguments; any passed by script are ignored.
	 */
	public void doneScanning(Context context, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "doneScanning()");
		}
		try {
			RedlaserModule proxy = ((RedlaserModule) ((Proxy) thisObj).getProxy());

			proxy.doneScanning();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}
	
	public void startScanning(Context context, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "startScanning()");
		}
		try {
			RedlaserModule proxy = ((RedlaserModule) ((Proxy) thisObj).getProxy());

			// A call with no options object is rejected before conversion; with one it must
			// convert to a HashMap or the cast fails.
			if (args.length < 1) {
				throw new IllegalArgumentException("startScanning: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			HashMap arg0 = (HashMap) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			
			proxy.startScanning(arg0);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}
	
	/**
	 * Like doneScanning, this ignores arguments and returns nothing to script.
	 */
	public void requestCameraSnapshot(Context context, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "requestCameraSnapshot()");
		}
		try {
			RedlaserModule proxy = ((RedlaserModule) ((Proxy) thisObj).getProxy());

			proxy.requestCameraSnapshot();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}
	
	/**
	 * The only forwarded method here whose result reaches script: the Java array is turned into a
	 * JavaScript array scoped to this prototype.
	 */
	public Object findBarcodesInBlob(Context context, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "findBarcodesInBlob()");
		}
		try {
			RedlaserModule proxy = ((RedlaserModule) ((Proxy) thisObj).getProxy());

			Object[] javaResult =  proxy.findBarcodesInBlob();
			return TypeConverter.javaObjectArrayToJsArray(javaResult, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
			// Never reached, because throwAsScriptRuntimeEx always throws; it exists only because
			// Java cannot see that the call never returns.
			return Undefined.instance;
		}
	}
	
	/**
	 * Unlike the method wrappers, the getters and setters use this object's own getProxy;
	 * getInstanceIdValue and setInstanceIdValue choose which prototype object runs them by walking
	 * the chain first.
	 */
	public Object getter_scanCode128()
	{
		if (DBG) {
			Log.d(TAG, "get scanCode128");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanCode128();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanCode128(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanCode128");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	// The local thisObj only serves as the scope argument for the conversion.
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanCode128(arg0);
	}
	
	public Object getter_scanUPCE()
	{
		if (DBG) {
			Log.d(TAG, "get scanUPCE");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanUPCE();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanUPCE(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanUPCE");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanUPCE(arg0);
	}
	
	/**
	 * Read-only from the module's side: there is no matching setter_, so writes to status are
	 * stored by setInstanceIdValue without reaching RedlaserModule.
	 */
	public Object getter_status()
	{
		if (DBG) {
			Log.d(TAG, "get status");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Integer javaResult =  proxy.getStatus();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public Object getter_scanCode39()
	{
		if (DBG) {
			Log.d(TAG, "get scanCode39");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanCode39();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanCode39(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanCode39");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanCode39(arg0);
	}
	
	/**
	 * Write-only on the module side: reads of activeRect return the stored property through
	 * getProperty in getInstanceIdValue instead of asking RedlaserModule. The value must convert
	 * to a HashMap.
	 */
	public void setter_activeRect(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set activeRect");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		HashMap arg0 = (HashMap) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setActiveRect(arg0);
	}
	
	public Object getter_scanDataMatrix()
	{
		if (DBG) {
			Log.d(TAG, "get scanDataMatrix");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanDataMatrix();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanDataMatrix(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanDataMatrix");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanDataMatrix(arg0);
	}
	
	public Object getter_scanCodabar()
	{
		if (DBG) {
			Log.d(TAG, "get scanCodabar");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanCodabar();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanCodabar(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanCodabar");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanCodabar(arg0);
	}
	
	public Object getter_scanEan8()
	{
		if (DBG) {
			Log.d(TAG, "get scanEan8");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanEan8();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanEan8(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanEan8");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanEan8(arg0);
	}
	
	public Object getter_scanPDF417()
	{
		if (DBG) {
			Log.d(TAG, "get scanPDF417");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanPDF417();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanPDF417(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanPDF417");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanPDF417(arg0);
	}
	
	public Object getter_scanQRCode()
	{
		if (DBG) {
			Log.d(TAG, "get scanQRCode");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanQRCode();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanQRCode(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanQRCode");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanQRCode(arg0);
	}
	
	public Object getter_scanCode93()
	{
		if (DBG) {
			Log.d(TAG, "get scanCode93");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanCode93();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanCode93(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanCode93");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanCode93(arg0);
	}
	
	/**
	 * Returns the Java String as is, without TypeConverter, since Rhino treats it as a script
	 * string.
	 */
	public String getter_sdkVersion()
	{
		if (DBG) {
			Log.d(TAG, "get sdkVersion");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		String javaResult =  proxy.getSdkVersion();
		return javaResult;
	}
	
	/**
	 * The getter reads an Integer from the module, while the setter below converts the assigned
	 * value to a Boolean; assigning a number therefore fails the Boolean cast.
	 */
	public Object getter_torchState()
	{
		if (DBG) {
			Log.d(TAG, "get torchState");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Integer javaResult =  proxy.getTorchState();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_torchState(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set torchState");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setTorchState(arg0);
	}
	
	public Object getter_scanEan5()
	{
		if (DBG) {
			Log.d(TAG, "get scanEan5");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanEan5();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanEan5(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanEan5");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanEan5(arg0);
	}
	
	/**
	 * The primitive boolean from the module is boxed to Boolean on return; there is no setter_, so
	 * writes go to the property map only.
	 */
	public Boolean getter_isFlashAvailable()
	{
		if (DBG) {
			Log.d(TAG, "get isFlashAvailable");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		boolean javaResult =  proxy.getIsFlashAvailable();
		return javaResult;
	}
	
	public Object getter_scanEan2()
	{
		if (DBG) {
			Log.d(TAG, "get scanEan2");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanEan2();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanEan2(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanEan2");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanEan2(arg0);
	}
	
	public Object getter_scanRSS14()
	{
		if (DBG) {
			Log.d(TAG, "get scanRSS14");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanRSS14();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanRSS14(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanRSS14");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanRSS14(arg0);
	}
	
	public Object getter_scanGS1Databar()
	{
		if (DBG) {
			Log.d(TAG, "get scanGS1Databar");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanGS1Databar();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanGS1Databar(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanGS1Databar");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanGS1Databar(arg0);
	}
	
	public Object getter_enabledTypes()
	{
		if (DBG) {
			Log.d(TAG, "get enabledTypes");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Integer javaResult =  proxy.getEnabledTypes();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	/**
	 * The value must convert to an Integer; anything TypeConverter returns as another type fails
	 * the cast.
	 */
	public void setter_enabledTypes(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set enabledTypes");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Integer arg0 = (Integer) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setEnabledTypes(arg0);
	}
	
	public Object getter_scanGS1DatabarExpanded()
	{
		if (DBG) {
			Log.d(TAG, "get scanGS1DatabarExpanded");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanGS1DatabarExpanded();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanGS1DatabarExpanded(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanGS1DatabarExpanded");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanGS1DatabarExpanded(arg0);
	}
	
	public Object getter_scanITF()
	{
		if (DBG) {
			Log.d(TAG, "get scanITF");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanITF();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanITF(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanITF");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanITF(arg0);
	}
	
	public Object getter_scanEan13()
	{
		if (DBG) {
			Log.d(TAG, "get scanEan13");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
		Boolean javaResult =  proxy.getScanEan13();
		return TypeConverter.javaObjectToJsObject(javaResult, this);
	}
	
	public void setter_scanEan13(Object value)
	{
		if (DBG) {
			Log.d(TAG, "set scanEan13");
		}
		RedlaserModule proxy = (RedlaserModule)getProxy();
    	Scriptable thisObj = this;
		Boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaObject(value, thisObj);
		proxy.setScanEan13(arg0);
	}
	
		/**
		 * Per-instance cache of the CameraPreview binding, filled lazily by getInstanceIdValue and
		 * replaced when script assigns a Proxy to CameraPreview.
		 */
		private Object API_CameraPreview = null;

	/**
	 * Method ids run from 1 to MAX_PROTOTYPE_ID with no gaps; adding a method means a new id,
	 * raising the max, and matching cases in findPrototypeId, initPrototypeId and execIdCall.
	 */
	private static final int
	
		Id_constructor = 1,
		Id_turnFlash = 2,
		Id_doneScanning = 3,
		Id_startScanning = 4,
		Id_requestCameraSnapshot = 5,
		Id_findBarcodesInBlob = 6,
		Id_createCameraPreview = 7;
	 
	public static final int MAX_PROTOTYPE_ID = Id_createCameraPreview;

	/**
	 * Property ids form a separate numbering from the method ids, running 1 to MAX_INSTANCE_ID; a
	 * new property needs cases in findInstanceIdInfo, getInstanceIdName, getInstanceIdValue and
	 * setInstanceIdValue.
	 */
	private static final int
		
		Id_scanCode128 = 1,
		Id_scanUPCE = 2,
		Id_status = 3,
		Id_scanCode39 = 4,
		Id_activeRect = 5,
		Id_scanDataMatrix = 6,
		Id_scanCodabar = 7,
		Id_scanEan8 = 8,
		Id_scanPDF417 = 9,
		Id_scanQRCode = 10,
		Id_scanCode93 = 11,
		Id_sdkVersion = 12,
		Id_torchState = 13,
		Id_scanEan5 = 14,
		Id_isFlashAvailable = 15,
		Id_scanEan2 = 16,
		Id_scanRSS14 = 17,
		Id_scanGS1Databar = 18,
		Id_enabledTypes = 19,
		Id_scanGS1DatabarExpanded = 20,
		Id_scanITF = 21,
		Id_scanEan13 = 22,
		Id_CameraPreview = 23;
 
	public static final int MAX_INSTANCE_ID = Id_CameraPreview;

	@Override
	protected int getMaxPrototypeId()
	{
		return MAX_PROTOTYPE_ID;
	}

	@Override
	protected int findPrototypeId(String s)
	{
		// Returns 0 for any name that is not one of this prototype's methods. Example:
		// "doneScanning" has length 12, picks doneScanning, matches, and gives 3; "stopScanning"
		// also has length 12 and picks doneScanning, but fails the equality test and gives 0.
		int id = 0;
		// Pick a candidate by name length, then confirm the full name
		String X = null;
		switch (s.length())
		{
		case 9: X="turnFlash";id=Id_turnFlash; break;
		case 11: X="constructor";id=Id_constructor; break;
		case 12: X="doneScanning";id=Id_doneScanning; break;
		case 13: X="startScanning";id=Id_startScanning; break;
		case 18: X="findBarcodesInBlob";id=Id_findBarcodesInBlob; break;
		case 19: X="createCameraPreview";id=Id_createCameraPreview; break;
		case 21: X="requestCameraSnapshot";id=Id_requestCameraSnapshot; break;
		}
		// The reference comparison is a quick accept when s is the identical string object;
		// otherwise equals decides.
		if (X!=null && X!=s && !X.equals(s)) id = 0;
		return id;
	}

	@Override
	protected void initPrototypeId(int id)
	{
		switch (id)
		{
		// The last argument is the arity reported to script: 1 for turnFlash, startScanning and
		// createCameraPreview, 0 for the rest.
		case Id_constructor: initPrototypeMethod(CLASS_TAG, id, "constructor", 0); return;
		case Id_turnFlash: initPrototypeMethod(CLASS_TAG, id, "turnFlash", 1); return;
		case Id_doneScanning: initPrototypeMethod(CLASS_TAG, id, "doneScanning", 0); return;
		case Id_startScanning: initPrototypeMethod(CLASS_TAG, id, "startScanning", 1); return;
		case Id_requestCameraSnapshot: initPrototypeMethod(CLASS_TAG, id, "requestCameraSnapshot", 0); return;
		case Id_findBarcodesInBlob: initPrototypeMethod(CLASS_TAG, id, "findBarcodesInBlob", 0); return;
		case Id_createCameraPreview: initPrototypeMethod(CLASS_TAG, id, "createCameraPreview", 1); return;
		}
		// Ids not handled above go to the parent.
		super.initPrototypeId(id);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// Functions registered by the parent carry a different tag and are handled there, so only
		// this class's ids reach the switch.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// Script may call a method on an object that only inherits from this prototype, so the
		// chain is climbed to the nearest RedlaserModulePrototype; if none exists, thisObj ends as
		// null.
		while (thisObj != null && !(thisObj instanceof RedlaserModulePrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id)
		{
		case Id_constructor:
			// The constructor id builds a new instance through jsConstructor instead of forwarding
			// to the module.
			return jsConstructor(scope, args);
		case Id_turnFlash:
	        turnFlash(cx, thisObj, args);
			// Methods with no result hand Undefined back to script.
			return Undefined.instance;
		case Id_doneScanning:
	        doneScanning(cx, thisObj, args);
			return Undefined.instance;
		case Id_startScanning:
	        startScanning(cx, thisObj, args);
			return Undefined.instance;
		case Id_requestCameraSnapshot:
	        requestCameraSnapshot(cx, thisObj, args);
			return Undefined.instance;
		case Id_findBarcodesInBlob:
	        return findBarcodesInBlob(cx, thisObj, args);
		case Id_createCameraPreview:
			// createCameraPreview does not touch the module: it builds a new CameraPreviewProxy by
			// class name with the given arguments and returns it.
			return ProxyFactory.createRhinoProxy(cx, scope, "ti.redlaser.CameraPreviewProxy", args);
		}
		// An id from this class's tag that no case handles is reported with the id as the message.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	protected int getMaxInstanceId()
	{
		return MAX_INSTANCE_ID;
	}

	@Override
	protected int findInstanceIdInfo(String s)
	{
		// Returns 0 for unknown names, else the id packed with attributes. Length picks a group
		// and, where several names share a length, one character position that differs among them
		// picks the candidate. Example: "scanCode39" has length 10 and charAt(8) is '3', giving
		// scanCode39; "activeRect" has 'c' at that position. A new name must keep its character
		// unique within its length group.
		int id = 0;
		// Pick a candidate by name length and a distinguishing character, then confirm the full name
		String X = null;
		switch (s.length())
		{
		case 6: X="status";id=Id_status; break;
		case 7: X="scanITF";id=Id_scanITF; break;
		// "scanEan9" has length 8 but no case for '9', so X stays null and the name is not found.
		case 8:
			switch (s.charAt(7))
			{
			case '2': X="scanEan2";id=Id_scanEan2; break;
			case '5': X="scanEan5";id=Id_scanEan5; break;
			case '8': X="scanEan8";id=Id_scanEan8; break;
			case 'E': X="scanUPCE";id=Id_scanUPCE; break;
			}
			break;
		case 9:
			switch (s.charAt(4))
			{
			case 'E': X="scanEan13";id=Id_scanEan13; break;
			case 'R': X="scanRSS14";id=Id_scanRSS14; break;
			}
			break;
		case 10:
			switch (s.charAt(8))
			{
			case '1': X="scanPDF417";id=Id_scanPDF417; break;
			case '3': X="scanCode39";id=Id_scanCode39; break;
			case '9': X="scanCode93";id=Id_scanCode93; break;
			case 'c': X="activeRect";id=Id_activeRect; break;
			case 'd': X="scanQRCode";id=Id_scanQRCode; break;
			case 'o': X="sdkVersion";id=Id_sdkVersion; break;
			case 't': X="torchState";id=Id_torchState; break;
			}
			break;
		case 11:
			switch (s.charAt(7))
			{
			case 'a': X="scanCodabar";id=Id_scanCodabar; break;
			case 'e': X="scanCode128";id=Id_scanCode128; break;
			}
			break;
		case 12: X="enabledTypes";id=Id_enabledTypes; break;
		case 13: X="CameraPreview";id=Id_CameraPreview; break;
		case 14:
			switch (s.charAt(4))
			{
			case 'D': X="scanDataMatrix";id=Id_scanDataMatrix; break;
			case 'G': X="scanGS1Databar";id=Id_scanGS1Databar; break;
			}
			break;
		case 16: X="isFlashAvailable";id=Id_isFlashAvailable; break;
		case 22: X="scanGS1DatabarExpanded";id=Id_scanGS1DatabarExpanded; break;
		}
		// An unmatched inner switch leaves X null and id 0; a candidate that differs from s also
		// resets id to 0.
		if (X!=null && X!=s && !X.equals(s)) id = 0;
		// Not-found returns plain 0, without attribute bits, so the caller sees no property.
		if (id == 0) return id;
		// PERMANENT: script cannot delete these instance properties; they stay writable and
		// enumerable.
		return instanceIdInfo(PERMANENT, id);
	}

	@Override
	protected String getInstanceIdName(int id)
	{
		switch (id)
		{
		// Must stay the inverse of findInstanceIdInfo: each id maps back to the exact name that
		// produces it.
		case Id_scanCode128: return "scanCode128";
		case Id_scanUPCE: return "scanUPCE";
		case Id_status: return "status";
		case Id_scanCode39: return "scanCode39";
		case Id_activeRect: return "activeRect";
		case Id_scanDataMatrix: return "scanDataMatrix";
		case Id_scanCodabar: return "scanCodabar";
		case Id_scanEan8: return "scanEan8";
		case Id_scanPDF417: return "scanPDF417";
		case Id_scanQRCode: return "scanQRCode";
		case Id_scanCode93: return "scanCode93";
		case Id_sdkVersion: return "sdkVersion";
		case Id_torchState: return "torchState";
		case Id_scanEan5: return "scanEan5";
		case Id_isFlashAvailable: return "isFlashAvailable";
		case Id_scanEan2: return "scanEan2";
		case Id_scanRSS14: return "scanRSS14";
		case Id_scanGS1Databar: return "scanGS1Databar";
		case Id_enabledTypes: return "enabledTypes";
		case Id_scanGS1DatabarExpanded: return "scanGS1DatabarExpanded";
		case Id_scanITF: return "scanITF";
		case Id_scanEan13: return "scanEan13";
		case Id_CameraPreview: return "CameraPreview";
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	protected Object getInstanceIdValue(int id, Scriptable start)
	{
		// Falls back to this object when start has no RedlaserModulePrototype on its chain;
		// otherwise the nearest one found on that chain supplies the value.
		RedlaserModulePrototype proxy = this;
		while (start != null && !(start instanceof RedlaserModulePrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof RedlaserModulePrototype) {
			proxy = (RedlaserModulePrototype) start;
		}
		switch (id)
		{
		case Id_scanCode128: return proxy.getter_scanCode128();
		case Id_scanUPCE: return proxy.getter_scanUPCE();
		case Id_status: return proxy.getter_status();
		case Id_scanCode39: return proxy.getter_scanCode39();
		// activeRect has no getter_, so the stored property value is returned.
		case Id_activeRect: return proxy.getProperty("activeRect");
		case Id_scanDataMatrix: return proxy.getter_scanDataMatrix();
		case Id_scanCodabar: return proxy.getter_scanCodabar();
		case Id_scanEan8: return proxy.getter_scanEan8();
		case Id_scanPDF417: return proxy.getter_scanPDF417();
		case Id_scanQRCode: return proxy.getter_scanQRCode();
		case Id_scanCode93: return proxy.getter_scanCode93();
		case Id_sdkVersion: return proxy.getter_sdkVersion();
		case Id_torchState: return proxy.getter_torchState();
		case Id_scanEan5: return proxy.getter_scanEan5();
		case Id_isFlashAvailable: return proxy.getter_isFlashAvailable();
		case Id_scanEan2: return proxy.getter_scanEan2();
		case Id_scanRSS14: return proxy.getter_scanRSS14();
		case Id_scanGS1Databar: return proxy.getter_scanGS1Databar();
		case Id_enabledTypes: return proxy.getter_enabledTypes();
		case Id_scanGS1DatabarExpanded: return proxy.getter_scanGS1DatabarExpanded();
		case Id_scanITF: return proxy.getter_scanITF();
		case Id_scanEan13: return proxy.getter_scanEan13();
		case Id_CameraPreview:
			{
				// The binding is created on first read and cached on the resolved prototype
				// object; later reads return the same object until a Proxy is assigned.
				if (proxy.API_CameraPreview == null) {
					Context context = Context.getCurrentContext();
					Scriptable scope = RhinoRuntime.getGlobalScope();
					proxy.API_CameraPreview = KrollBindings.getProxyBinding(context, scope, "ti.redlaser.CameraPreviewProxy", CameraPreviewProxyPrototype.class);
				}
				return proxy.API_CameraPreview;
			}
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	protected void setInstanceIdValue(int id, Scriptable start, Object value)
	{
		// Kept because the walk below overwrites start, and a non-Proxy CameraPreview assignment
		// must be defined on the object script actually assigned to.
		Scriptable original = start;
		RedlaserModulePrototype proxy = this;
		while (start != null && !(start instanceof RedlaserModulePrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof RedlaserModulePrototype) {
			proxy = (RedlaserModulePrototype) start;
		}
		switch (id)
		{
		case Id_scanCode128: proxy.setter_scanCode128(value); return;
		case Id_scanUPCE: proxy.setter_scanUPCE(value); return;
		// status, sdkVersion and isFlashAvailable have no setter_, so an assignment is stored with
		// setProperty and then reported through onPropertyChanged instead of reaching
		// RedlaserModule.
		case Id_status:
			{
				proxy.setProperty("status", value);
				proxy.onPropertyChanged("status", value);
				return;
			}
		case Id_scanCode39: proxy.setter_scanCode39(value); return;
		case Id_activeRect: proxy.setter_activeRect(value); return;
		case Id_scanDataMatrix: proxy.setter_scanDataMatrix(value); return;
		case Id_scanCodabar: proxy.setter_scanCodabar(value); return;
		case Id_scanEan8: proxy.setter_scanEan8(value); return;
		case Id_scanPDF417: proxy.setter_scanPDF417(value); return;
		case Id_scanQRCode: proxy.setter_scanQRCode(value); return;
		case Id_scanCode93: proxy.setter_scanCode93(value); return;
		case Id_sdkVersion:
			{
				proxy.setProperty("sdkVersion", value);
				proxy.onPropertyChanged("sdkVersion", value);
				return;
			}
		case Id_torchState: proxy.setter_torchState(value); return;
		case Id_scanEan5: proxy.setter_scanEan5(value); return;
		case Id_isFlashAvailable:
			{
				proxy.setProperty("isFlashAvailable", value);
				proxy.onPropertyChanged("isFlashAvailable", value);
				return;
			}
		case Id_scanEan2: proxy.setter_scanEan2(value); return;
		case Id_scanRSS14: proxy.setter_scanRSS14(value); return;
		case Id_scanGS1Databar: proxy.setter_scanGS1Databar(value); return;
		case Id_enabledTypes: proxy.setter_enabledTypes(value); return;
		case Id_scanGS1DatabarExpanded: proxy.setter_scanGS1DatabarExpanded(value); return;
		case Id_scanITF: proxy.setter_scanITF(value); return;
		case Id_scanEan13: proxy.setter_scanEan13(value); return;
		case Id_CameraPreview:
			{
				// A Proxy value replaces the cached binding; any other value becomes an ordinary
				// property with no special attributes on the original object.
				if (value instanceof Proxy) {
					proxy.API_CameraPreview = value;
				} else {
					defineProperty(original, "CameraPreview", value, EMPTY);
				}
				return;
			}
		}
		// An id with no case here is rejected with the id as the message, matching
		// getInstanceIdName and getInstanceIdValue.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	public String getClassName()
	{
		// The same string tags the prototype methods, so the class name script sees and the method
		// tag stay in step.
		return CLASS_TAG;
	}

}
