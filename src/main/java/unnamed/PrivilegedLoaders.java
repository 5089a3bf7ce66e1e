/*
 * Singleton that looks up the context, system or parent class loader inside
 * AccessController.doPrivileged. A SecurityException during a lookup yields null instead of
 * propagating, so callers must handle null loaders.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class PrivilegedLoaders {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static final PrivilegedLoaders INSTANCE = new PrivilegedLoaders();

    public static PrivilegedLoaders getInstance() {
        return (INSTANCE);
    }

    public ClassLoader getContextLoader() {
        return ((ClassLoader)AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        ClassLoader contextLoader = null;
                        try {
                            contextLoader = Thread.currentThread().
                                          getContextClassLoader();
                        } catch (SecurityException e) {
                        }
                        return (contextLoader);
                    }
                }));
    }
    
    public ClassLoader getSystemLoader() {
        return ((ClassLoader)AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        ClassLoader systemLoader = null;
                        try {
                            systemLoader = ClassLoader.getSystemClassLoader();
                        } catch (SecurityException e) {
                        }
                        return (systemLoader);
                    }
                }));
    }

    /**
     * The loader argument must be non-null, since only SecurityException is caught; a null result
     * means no parent was found or it could not be read.
     */
    public ClassLoader getParentLoader(final ClassLoader loader) {
        return ((ClassLoader)AccessController.doPrivileged(new PrivilegedAction() {
                     public Object run() {
                         ClassLoader parentLoader = null;
                         try {
			     parentLoader = loader.getParent();
                         } catch (SecurityException e) {
                         }
			 // A loader reported as its own parent counts as having none
		     if (parentLoader == loader) {
			 return (null);
		     }
		     else {
			 return (parentLoader);
		     }
                     }
                }));
    }
    private PrivilegedLoaders() {}
}
