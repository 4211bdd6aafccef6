/*
 * Exposes a BarcodeResultProxy to Rhino JavaScript as an object with the methods equals and
 * getAssociatedBarcode, plus ten properties such as barcodeString and firstScanTime. The first
 * instance of this exact class becomes a shared prototype whose own prototype is
 * KrollProxyPrototype's, and every other instance chains to it. Rhino turns a name into a numeric
 * id through findPrototypeId or findInstanceIdInfo. It then installs or runs a method through
 * initPrototypeId and execIdCall, and reads or writes a property through getInstanceIdValue and
 * setInstanceIdValue. Each of these paths first walks the prototype chain to a
 * BarcodeResultProxyPrototype, so the cast to the backing proxy works.
 */
package ti.redlaser;

import java.util.Date;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxyPrototype;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class BarcodeResultProxyPrototype
	extends KrollProxyPrototype
{
    private static final boolean DBG = TiConfig.LOGD;
    private static final String TAG = "BarcodeResultProxyPrototype";
    private static final String CLASS_TAG = "BarcodeResultProxy";
    
    /**
     * Shared prototype singleton. Only the constructor sets it and dispose clears it, so
     * getProxyPrototype returns null before the first construction and after disposal.
     */
    private static BarcodeResultProxyPrototype barcodeResultProxyPrototype;
    public static BarcodeResultProxyPrototype getProxyPrototype() {return barcodeResultProxyPrototype;}
    /**
     * Clearing the singleton lets the next instance constructed take its place and register its
     * class again.
     */
    public static void dispose()
    {
    	if (DBG) {Log.d(TAG, "dispose()");}
    	    	
    	barcodeResultProxyPrototype = null;
    }
    public BarcodeResultProxyPrototype() {
        // Only an instance whose runtime class is exactly this one can become the singleton. A
        // subclass instance never claims it, and any later instance leaves the first one in place.
        if (barcodeResultProxyPrototype == null && this.getClass().equals(BarcodeResultProxyPrototype.class))
        {
            barcodeResultProxyPrototype = this;
            KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
        }
    }

    /**
     * Builds the chain instance, then singleton, then KrollProxyPrototype's prototype. The
     * singleton links to the parent prototype, and every other instance links to the singleton.
     */
    public Scriptable getPrototype()
    {
    	if (this == barcodeResultProxyPrototype)
    	{
            return KrollProxyPrototype.getProxyPrototype();
    	}
    	else
    	{
    		return barcodeResultProxyPrototype;
    	}
    }
    protected Class<? extends Proxy> getParent()
    {
        return KrollProxyPrototype.class;
    }
    /**
     * Creates the Java BarcodeResultProxy tied to this Rhino object, forwarding the JavaScript
     * creation arguments and the URL of the creating script.
     */
    protected KrollProxySupport createProxy(String creationUrl, Object[] creationArguments)
    {
        return KrollProxy.createProxy(
            BarcodeResultProxy.class, getRhinoObject(), creationArguments, creationUrl
        );
    }
    /**
     * Method ids run from 1 to 3 and are numbered separately from the instance property ids
     * further down. Rhino hands these ids back to initPrototypeId and execIdCall.
     */
    private static final int Id_constructor = 1;
    private static final int Id_equals = 2;
    private static final int Id_getAssociatedBarcode = 3;

    
    public static final int MAX_PROTOTYPE_ID = 3;


	/**
	 * Unwraps the backing proxy from thisObj and checks the single argument. It converts that
	 * argument to a BarcodeResultProxy and returns the Java equals result as a JavaScript value.
	 */
	public Object equals(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) { Log.d(TAG, "equals()");};
	    Object __result = null;
	    try {
	    	BarcodeResultProxy proxy = (BarcodeResultProxy) ((Proxy) thisObj).getProxy();
        	// A call with no argument is rejected rather than compared against anything.
        	if (args.length < 1)
        	{
        		throw new IllegalArgumentException("equals: Invalid number of arguments. Expected 1 but got " + args.length);
        	}
        	// Only a Proxy or null passes this check. A string or number, for example, is logged
        	// and rejected before the cast below could fail.
        	if (!(args[0] instanceof Proxy) && (args[0] != null))
        	{
        		String __errorMsg = "Invalid value, expected type Proxy, got: " + args[0];
        		Log.e(TAG, __errorMsg);
        		throw new IllegalArgumentException(__errorMsg);
        	}
        	BarcodeResultProxy __arg0 = (BarcodeResultProxy) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
    		__result = proxy.equals(__arg0);
	        return TypeConverter.javaObjectToJsObject(__result, this);
	    } catch (Throwable t) {
	        Context.throwAsScriptRuntimeEx(t);
	    }
	    // Reached only if the rethrow returns. Java needs a return here because the call is not a
	    // throw statement.
	    return Undefined.instance;
	}
	/**
	 * Forwards any number of arguments, including none, to the backing proxy after converting each
	 * one from JavaScript to Java, then converts the result back.
	 */
	public Object getAssociatedBarcode(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) { Log.d(TAG, "getAssociatedBarcode()");};
	    Object __result = null;
	    try {
	    	BarcodeResultProxy proxy = (BarcodeResultProxy) ((Proxy) thisObj).getProxy();
        	// Converts each argument into a new array so the proxy receives Java values in the
        	// same order as the script passed them.
        	Object[] __args = new Object[args.length];
        	for (int __l = 0; __l < __args.length; __l++)
        	{
        		__args[__l] = TypeConverter.jsObjectToJavaObject(args[__l], this);
        	}
    		__result = proxy.getAssociatedBarcode(__args);
	        return TypeConverter.javaObjectToJsObject(__result, this);
	    } catch (Throwable t) {
	        Context.throwAsScriptRuntimeEx(t);
	    }
	    return Undefined.instance;
	}

    
    protected int getMaxPrototypeId()
    {
        return MAX_PROTOTYPE_ID;
    }
    /**
     * Picks one candidate name by length (6, 11 or 20) and then confirms the full spelling. For
     * example, "equalz" first maps to equals and then to 0, meaning it is not a method of this
     * class. The reference comparison skips the character check when the very same string object
     * is passed.
     */
    protected int findPrototypeId(String s)
    {
        int id = 0;
        String X = null;
        int s_length = s.length();
        if (s_length == 6)
        {
            X="equals";id=Id_equals; 
        }
        else if (s_length == 11)
        {
            X="constructor";id=Id_constructor; 
        }
        else if (s_length == 20)
        {
            X="getAssociatedBarcode";id=Id_getAssociatedBarcode; 
        }
        if (X!=null && X!=s && !X.equals(s)) 
        {
        	id = 0; 
        }

        return id;
    }
    /**
     * Installs the named function for an id under CLASS_TAG with its declared arity. Ids this
     * class does not own go to the parent prototype.
     */
    protected void initPrototypeId(int id)
    {
        String s;
        int arity;
        switch (id) {
          case Id_constructor:
            arity=0; s="constructor"; 
            break;
          case Id_equals:
            arity=1; s="equals"; 
            break;
          case Id_getAssociatedBarcode:
            arity=1; s="getAssociatedBarcode"; 
            break;
          default:
            super.initPrototypeId(id);
            return;
        }
        initPrototypeMethod(CLASS_TAG, id, s, arity);
    }
    public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope,
                             Scriptable thisObj, Object[] args)
    {
        // Functions installed by a parent prototype carry a different tag and are run there.
        if (!f.hasTag(CLASS_TAG))
        {
            return super.execIdCall(f, cx, scope, thisObj, args);
        }
        // thisObj may be an object further down the chain. Climbing getPrototype reaches the
        // BarcodeResultProxyPrototype that holds the proxy, or null if the chain has none.
        while (thisObj != null && !(thisObj instanceof BarcodeResultProxyPrototype)) {
        	thisObj= thisObj.getPrototype();
        }
        
        int id= f.methodId();
        switch(id) {
          case Id_constructor:
                return jsConstructor(scope, args);
          case Id_equals: {
            return equals(cx, thisObj, args);
          }
          case Id_getAssociatedBarcode: {
            return getAssociatedBarcode(cx, thisObj, args);
          }

        }
        // An id tagged for this class but outside 1 to 3 is rejected.
        throw new IllegalArgumentException(String.valueOf(id));
    }
    
    
	
    
    /**
     * Instance property ids run from 1 to 10 in this order, and MAX_INSTANCE_ID is the last of
     * them.
     */
    private static final int Id_mostRecentScanTime = 1;
    private static final int Id_barcodeLocation = Id_mostRecentScanTime + 1;
    private static final int Id_associatedBarcodeUUID = Id_barcodeLocation + 1;
    private static final int Id_isPartialBarcode = Id_associatedBarcodeUUID + 1;
    private static final int Id_barcodeTypeString = Id_isPartialBarcode + 1;
    private static final int Id_barcodeString = Id_barcodeTypeString + 1;
    private static final int Id_uniqueID = Id_barcodeString + 1;
    private static final int Id_barcodeType = Id_uniqueID + 1;
    private static final int Id_firstScanTime = Id_barcodeType + 1;
    private static final int Id_extendedBarcodeString = Id_firstScanTime + 1;
    
    
    // The highest instance property id.
    public static final int MAX_INSTANCE_ID = Id_extendedBarcodeString;
    
	/**
	 * Time, location and type values come back as objects and are converted to JavaScript values.
	 * The String and Boolean getters below return their values unconverted.
	 */
	public Object getter_mostRecentScanTime()
    {
        if (DBG) {Log.d(TAG, "get mostRecentScanTime");}
	    KrollProxy proxy = (KrollProxy) getProxy();
    	Object __result = null;
		__result = ((BarcodeResultProxy) proxy).getMostRecentScanTime();
        return TypeConverter.javaObjectToJsObject(__result, this);
    }
	public Object getter_barcodeLocation()
    {
        if (DBG) {Log.d(TAG, "get barcodeLocation");}
	    KrollProxy proxy = (KrollProxy) getProxy();
    	Object __result = null;
		__result = ((BarcodeResultProxy) proxy).getBarcodeLocation();
        return TypeConverter.javaObjectToJsObject(__result, this);
    }
	public String getter_associatedBarcodeUUID()
    {
        if (DBG) {Log.d(TAG, "get associatedBarcodeUUID");}
	    KrollProxy proxy = (KrollProxy) getProxy();
    	String __result = null;
		__result = ((BarcodeResultProxy) proxy).getAssociatedBarcodeUUID();
        return __result;
    }
	public Boolean getter_isPartialBarcode()
    {
        if (DBG) {Log.d(TAG, "get isPartialBarcode");}
	    KrollProxy proxy = (KrollProxy) getProxy();
    	Boolean __result = null;
		__result = ((BarcodeResultProxy) proxy).getIsPartialBarcode();
        return __result;
    }
	public String getter_barcodeTypeString()
    {
        if (DBG) {Log.d(TAG, "get barcodeTypeString");}
	    KrollProxy proxy = (KrollProxy) getProxy();
    	String __result = null;
		__result = ((BarcodeResultProxy) proxy).getBarcodeTypeString();
        return __result;
    }
	public String getter_barcodeString()
    {
        if (DBG) {Log.d(TAG, "get barcodeString");}
	    KrollProxy proxy = (KrollProxy) getProxy();
    	String __result = null;
		__result = ((BarcodeResultProxy) proxy).getBarcodeString();
        return __result;
    }
	public String getter_uniqueID()
    {
        if (DBG) {Log.d(TAG, "get uniqueID");}
	    KrollProxy proxy = (KrollProxy) getProxy();
    	String __result = null;
		__result = ((BarcodeResultProxy) proxy).getUniqueID();
        return __result;
    }
	public Object getter_barcodeType()
    {
        if (DBG) {Log.d(TAG, "get barcodeType");}
	    KrollProxy proxy = (KrollProxy) getProxy();
    	Object __result = null;
		__result = ((BarcodeResultProxy) proxy).getBarcodeType();
        return TypeConverter.javaObjectToJsObject(__result, this);
    }
	public Object getter_firstScanTime()
    {
        if (DBG) {Log.d(TAG, "get firstScanTime");}
	    KrollProxy proxy = (KrollProxy) getProxy();
    	Object __result = null;
		__result = ((BarcodeResultProxy) proxy).getFirstScanTime();
        return TypeConverter.javaObjectToJsObject(__result, this);
    }
	public String getter_extendedBarcodeString()
    {
        if (DBG) {Log.d(TAG, "get extendedBarcodeString");}
	    KrollProxy proxy = (KrollProxy) getProxy();
    	String __result = null;
		__result = ((BarcodeResultProxy) proxy).getExtendedBarcodeString();
        return __result;
    }


    /**
     * Maps a property name to its id by length. Where two names share a length, the first letter
     * decides: length 13 splits on 'b' and 'f', and length 21 on 'a' and 'e'. The full name is
     * then compared, so "unknownX" (length 8) yields 0. A match is packed with the PERMANENT
     * attribute, so the property cannot be deleted.
     */
    @Override
    protected int findInstanceIdInfo(String s) {
        int id = 0;
        String X = null;
        int s_length = s.length();
        if (s_length == 8) { X="uniqueID";id=Id_uniqueID; }
        else if (s_length == 11) { X="barcodeType";id=Id_barcodeType; }
        else if (s_length == 13) {
            // A length-13 name that starts with any other letter leaves X null, so the id stays 0.
            int c = s.charAt(0);
            if (c == 'b') { X="barcodeString";id=Id_barcodeString; }
            else if (c == 'f') { X="firstScanTime";id=Id_firstScanTime; }
        }
        else if (s_length == 15) { X="barcodeLocation";id=Id_barcodeLocation; }
        else if (s_length == 16) { X="isPartialBarcode";id=Id_isPartialBarcode; }
        else if (s_length == 17) { X="barcodeTypeString";id=Id_barcodeTypeString; }
        else if (s_length == 18) { X="mostRecentScanTime";id=Id_mostRecentScanTime; }
        else if (s_length == 21) {
            int c = s.charAt(0);
            if (c == 'a') { X="associatedBarcodeUUID";id=Id_associatedBarcodeUUID; }
            else if (c == 'e') { X="extendedBarcodeString";id=Id_extendedBarcodeString; }
        }

        if (X!=null && X!=s && !X.equals(s)) 
        {
        	id = 0; 
        }

        if (id == 0) return id;
        return instanceIdInfo(PERMANENT, id);
    }

    /**
     * Reverses findInstanceIdInfo, turning an id back into its property name. An id outside 1 to
     * 10 throws.
     */
    protected String getInstanceIdName(int id) {
        switch (id) {
          case Id_mostRecentScanTime: return "mostRecentScanTime";
          case Id_barcodeLocation: return "barcodeLocation";
          case Id_associatedBarcodeUUID: return "associatedBarcodeUUID";
          case Id_isPartialBarcode: return "isPartialBarcode";
          case Id_barcodeTypeString: return "barcodeTypeString";
          case Id_barcodeString: return "barcodeString";
          case Id_uniqueID: return "uniqueID";
          case Id_barcodeType: return "barcodeType";
          case Id_firstScanTime: return "firstScanTime";
          case Id_extendedBarcodeString: return "extendedBarcodeString";
        }
        throw new IllegalArgumentException(String.valueOf(id));
    }

    /**
     * Reads from the prototype found by walking up from start, so a lookup through a derived
     * object still reaches the object that holds the proxy. If the chain holds none, this object
     * is used.
     */
    protected Object getInstanceIdValue(int id, Scriptable start) {
		BarcodeResultProxyPrototype proxy = this;
        while (start != null && !(start instanceof BarcodeResultProxyPrototype)) {
        	start= start.getPrototype();
        }
        if (start instanceof BarcodeResultProxyPrototype) {
        	proxy = (BarcodeResultProxyPrototype) start;
        }
		
        switch (id) {
          case Id_mostRecentScanTime: {
            return proxy.getter_mostRecentScanTime();
          }
          case Id_barcodeLocation: {
            return proxy.getter_barcodeLocation();
          }
          case Id_associatedBarcodeUUID: {
            return proxy.getter_associatedBarcodeUUID();
          }
          case Id_isPartialBarcode: {
            return proxy.getter_isPartialBarcode();
          }
          case Id_barcodeTypeString: {
            return proxy.getter_barcodeTypeString();
          }
          case Id_barcodeString: {
            return proxy.getter_barcodeString();
          }
          case Id_uniqueID: {
            return proxy.getter_uniqueID();
          }
          case Id_barcodeType: {
            return proxy.getter_barcodeType();
          }
          case Id_firstScanTime: {
            return proxy.getter_firstScanTime();
          }
          case Id_extendedBarcodeString: {
            return proxy.getter_extendedBarcodeString();
          }
          
        }
        throw new IllegalArgumentException(String.valueOf(id));
    }

    /**
     * Finds the target prototype the same way as getInstanceIdValue. It stores the value in the
     * proxy's properties and then calls onPropertyChanged with the same name and value.
     */
    protected void setInstanceIdValue(int id, Scriptable start, Object value) {
    	BarcodeResultProxyPrototype proxy = this;
    	while (start != null && !(start instanceof BarcodeResultProxyPrototype)) {
    		start= start.getPrototype();
    	}
    	if (start instanceof BarcodeResultProxyPrototype) {
        	proxy = (BarcodeResultProxyPrototype) start;
    	}
        
        // Every one of the ten properties can be written this way, and an unknown id throws.
        switch (id) {
          case Id_mostRecentScanTime:
            proxy.setProperty("mostRecentScanTime", value);
            proxy.onPropertyChanged("mostRecentScanTime", value);
            break;
          case Id_barcodeLocation:
            proxy.setProperty("barcodeLocation", value);
            proxy.onPropertyChanged("barcodeLocation", value);
            break;
          case Id_associatedBarcodeUUID:
            proxy.setProperty("associatedBarcodeUUID", value);
            proxy.onPropertyChanged("associatedBarcodeUUID", value);
            break;
          case Id_isPartialBarcode:
            proxy.setProperty("isPartialBarcode", value);
            proxy.onPropertyChanged("isPartialBarcode", value);
            break;
          case Id_barcodeTypeString:
            proxy.setProperty("barcodeTypeString", value);
            proxy.onPropertyChanged("barcodeTypeString", value);
            break;
          case Id_barcodeString:
            proxy.setProperty("barcodeString", value);
            proxy.onPropertyChanged("barcodeString", value);
            break;
          case Id_uniqueID:
            proxy.setProperty("uniqueID", value);
            proxy.onPropertyChanged("uniqueID", value);
            break;
          case Id_barcodeType:
            proxy.setProperty("barcodeType", value);
            proxy.onPropertyChanged("barcodeType", value);
            break;
          case Id_firstScanTime:
            proxy.setProperty("firstScanTime", value);
            proxy.onPropertyChanged("firstScanTime", value);
            break;
          case Id_extendedBarcodeString:
            proxy.setProperty("extendedBarcodeString", value);
            proxy.onPropertyChanged("extendedBarcodeString", value);
            break;
          default:
            throw new IllegalArgumentException(String.valueOf(id));
        }
    }

    /**
     * Reported by Rhino as the object's class name; it is the same tag used to mark this class's
     * functions.
     */
    @Override
    public String getClassName() {
        return CLASS_TAG;
    }
    
}
