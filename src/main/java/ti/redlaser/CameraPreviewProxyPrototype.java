/*
 * Exposes CameraPreviewProxy to Rhino JavaScript with no methods of its own beyond a constructor
 * and no instance properties, so every other name is looked up on TiViewProxyPrototype. The first
 * instance of this exact class becomes the shared prototype chained to TiViewProxyPrototype's, and
 * other instances chain to it. createProxy builds the Java proxy when a script constructs one.
 */
package ti.redlaser;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.titanium.proxy.TiViewProxyPrototype;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;

public class CameraPreviewProxyPrototype
	extends TiViewProxyPrototype
{
    private static final boolean DBG = TiConfig.LOGD;
    private static final String TAG = "CameraPreviewProxyPrototype";
    private static final String CLASS_TAG = "CameraPreviewProxy";
    
    private static CameraPreviewProxyPrototype cameraPreviewProxyPrototype;
    public static CameraPreviewProxyPrototype getProxyPrototype() {return cameraPreviewProxyPrototype;}
    public static void dispose()
    {
    	if (DBG) {Log.d(TAG, "dispose()");}
    	    	
    	cameraPreviewProxyPrototype = null;
    }
    /**
     * A subclass instance or a second instance never replaces the registered singleton.
     */
    public CameraPreviewProxyPrototype() {
        if (cameraPreviewProxyPrototype == null && this.getClass().equals(CameraPreviewProxyPrototype.class))
        {
            cameraPreviewProxyPrototype = this;
            KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
        }
    }

    /**
     * The singleton links to the view prototype, and any other instance links to the singleton.
     */
    public Scriptable getPrototype()
    {
    	if (this == cameraPreviewProxyPrototype)
    	{
            return TiViewProxyPrototype.getProxyPrototype();
    	}
    	else
    	{
    		return cameraPreviewProxyPrototype;
    	}
    }
    protected Class<? extends Proxy> getParent()
    {
        return TiViewProxyPrototype.class;
    }
    protected KrollProxySupport createProxy(String creationUrl, Object[] creationArguments)
    {
        return KrollProxy.createProxy(
            CameraPreviewProxy.class, getRhinoObject(), creationArguments, creationUrl
        );
    }
    private static final int Id_constructor = 1;

    
    public static final int MAX_PROTOTYPE_ID = 1;
    /**
     * A value of -1 means no instance property ids are defined here.
     */
    public static final int MAX_INSTANCE_ID = -1;
    
    protected int getMaxPrototypeId()
    {
        return MAX_PROTOTYPE_ID;
    }
    /**
     * Only "constructor" (length 11, exact spelling) maps to id 1. Any other name returns 0 and is
     * looked up on the parent.
     */
    protected int findPrototypeId(String s)
    {
        int id = 0;
        String X = null;
        int s_length = s.length();
        if (s_length == 11)
        {
            X="constructor";id=Id_constructor; 
        }
        if (X!=null && X!=s && !X.equals(s)) 
        {
        	id = 0; 
        }

        return id;
    }
    /**
     * Only the constructor is installed under this class's tag; every other id is installed by the
     * parent.
     */
    protected void initPrototypeId(int id)
    {
        String s;
        int arity;
        switch (id) {
          case Id_constructor:
            arity=0; s="constructor"; 
            break;
          default:
            super.initPrototypeId(id);
            return;
        }
        initPrototypeMethod(CLASS_TAG, id, s, arity);
    }
    /**
     * Functions tagged for a parent are run there. For this class only the constructor id is
     * handled, and any other id throws.
     */
    public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope,
                             Scriptable thisObj, Object[] args)
    {
        if (!f.hasTag(CLASS_TAG))
        {
            return super.execIdCall(f, cx, scope, thisObj, args);
        }
        while (thisObj != null && !(thisObj instanceof CameraPreviewProxyPrototype)) {
        	thisObj= thisObj.getPrototype();
        }
        
        int id= f.methodId();
        switch(id) {
          case Id_constructor:
                return jsConstructor(scope, args);

        }
        throw new IllegalArgumentException(String.valueOf(id));
    }
    
    
    @Override
    public String getClassName() {
        return CLASS_TAG;
    }
    
}
