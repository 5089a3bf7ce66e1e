/*
 * Locates and instantiates provider classes by name. findClassLoader picks a loader by comparing
 * the context loader and this class's loader with the system loader's parent chain;
 * loadProviderClass loads through a given loader with an optional retry through this class's
 * loader, and newProviderInstance wraps any failure in ProviderError. ownClass caches this class's
 * Class object and is filled on first use.
 */
package unnamed;

import java.util.Properties;

public final class agv {
	
    private static Properties providerProperties = null;

    private static long cacheTimestamp = -1;
    
    public static Class ownClass;



    
    // Uses the context loader unless it is the system loader or one of its parents;
    // then the system loader, or this class's loader if that is not among them.
    public static ClassLoader findClassLoader( )
		throws ProviderError
	    {
		PrivilegedLoaders loaders = PrivilegedLoaders.getInstance();
		
		ClassLoader contextLoader = loaders.getContextLoader();
		
		ClassLoader systemLoader = loaders.getSystemLoader();
		
		// Walks from the system loader up through its parents, ending after the null parent is
		// tested.
		for (ClassLoader loader = systemLoader;;) {
		    if (contextLoader == loader) {
		
			ClassLoader ownLoader =
			    (ownClass == null?
			     (ownClass = agv.class):
			     ownClass).getClassLoader();
			
			// Second walk: checks whether this class's loader lies in the system chain.
			for (loader = systemLoader;;) {
			    if (ownLoader == loader) {
			        return (systemLoader);
			    }
	
			    if (loader == null) {
			        return (ownLoader);
			    }
	
			    loader = loaders.getParentLoader(loader);
			}
		    }
		
		    if (loader == null) {
		        return (contextLoader);		        
		    }
		
		    loader = loaders.getParentLoader(loader);
		}
    
	    }
    
    
    public static Object newProviderInstance( String className, ClassLoader cl, boolean tryOwnLoader)
		throws ProviderError
	    {
		try {
		    // Any exception other than ClassNotFoundException, including one from the no-argument
		    // constructor, becomes a ProviderError carrying it.
		    return (loadProviderClass(className, cl, tryOwnLoader).newInstance());
		} catch(ClassNotFoundException cnfe) {
		    throw new ProviderError("Provider " + className + " not found", cnfe);
		} catch(Exception e) {
		    throw new ProviderError("Provider " + className + " could not be instantiated: " + e, e);
		}
	    }


    public static Class loadProviderClass( String className, ClassLoader cl, boolean tryOwnLoader)
	    throws ClassNotFoundException, ProviderError
	{

	        SecurityManager sm = System.getSecurityManager();
	        Class retVal;
		
	        if (sm != null) {
		    // Check access to the provider's package
		    String packageName = className;
		    // Example: "a.b.Provider" checks package "a.b"; a name with no dot checks the whole
		    // name.
		    int pos = className.lastIndexOf(".");
		    if (pos != -1) {
		        packageName = className.substring(0, pos);
		    }
		    sm.checkPackageAccess(packageName);
		    
	        }
		
	        // A null loader falls back to Class.forName, which uses this class's defining loader.
	        if (cl == null) {
		    retVal = Class.forName(className);
	        }
	        else {
		
		    try {
			retVal = cl.loadClass(className);
			
		    }
		    catch (ClassNotFoundException cnfe) {
		       
			// Only with tryOwnLoader set does this class's loader get a second try.
			if (!tryOwnLoader) {
			    throw cnfe;
			}
		
			ClassLoader ownLoader =
			    (ownClass == null?
			     (ownClass = agv.class):
			     ownClass).getClassLoader();
						
			// A null own loader means the bootstrap loader, so Class.forName is used instead.
			if (ownLoader == null) {
			    retVal = Class.forName(className);
			}
			else {
			    // Retrying through the loader that just failed would fail again, so the original
			    // exception is rethrown.
			    if (cl == ownLoader) {
					throw cnfe;
			    }
			    
			    retVal = ownLoader.loadClass(className);
			    
			}
		    }
	        }
	
	        return (retVal);
	    
	  }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error.
     */
    public static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    
    
    /**
     * Unchecked error that keeps the underlying exception in its own cause field.
     */
    static final class ProviderError extends java.lang.Error{
    	
    	private Exception cause;
    	
		public static final long serialVersionUID = 1914065341994951202L;

    	public ProviderError(String detailMessage, Exception cause) {        
            super (detailMessage);
            this.cause = cause;      
        }
    }
    
}
