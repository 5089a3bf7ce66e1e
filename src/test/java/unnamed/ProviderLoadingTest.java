/*
 * Checks that agv.findClassLoader always yields a loader and keeps a context loader outside the
 * system chain, and that agv.newProviderInstance builds providers by class name. When its third
 * argument is true, a class the given loader cannot see is still created; otherwise failures come
 * back as agv.ProviderError naming the cause.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;
import org.junit.Test;

public class ProviderLoadingTest {
	@Test
	public void findsALoaderAndMakesAProvider() {
		ClassLoader loader = agv.findClassLoader();
		assertNotNull(loader);
		assertTrue(agv.newProviderInstance("java.util.Vector", loader, false) instanceof Vector);
	}

	@Test
	public void aLoaderOutsideTheSystemChainIsKept() {
		Thread thread = Thread.currentThread();
		ClassLoader old = thread.getContextClassLoader();
		// A URLClassLoader with no URLs and a null parent sees only the platform classes, so it
		// lies outside the system loader's chain.
		ClassLoader outside = new URLClassLoader(new URL[0], null);
		thread.setContextClassLoader(outside);
		try {
			assertSame(outside, agv.findClassLoader());
		} finally {
			// The original context loader is restored so later tests on this thread get the usual
			// one.
			thread.setContextClassLoader(old);
		}
	}

	@Test
	public void importantProvidersRetryThroughTheOwnLoader() {
		ClassLoader jdkOnly = new URLClassLoader(new URL[0], null);
		assertTrue(agv.newProviderInstance("unnamed.Base64", jdkOnly, true) instanceof Base64);
		assertError("unnamed.Base64", jdkOnly, "not found");
		assertError("unnamed.NoSuchProvider", agv.findClassLoader(), "not found");
		// Runnable loads fine but is an interface, so no instance can be made.
		assertError("java.lang.Runnable", agv.findClassLoader(), "could not be instantiated");
	}

	private static void assertError(String name, ClassLoader loader, String text) {
		try {
			agv.newProviderInstance(name, loader, false);
			fail();
		} catch (agv.ProviderError e) {
			assertTrue(e.getMessage(), e.getMessage().contains(text));
		}
	}
}
