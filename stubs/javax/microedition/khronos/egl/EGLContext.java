/*
 * Stand-in for the Android framework's EGLContext, whose EGL is native and can't load on a JVM.
 * This JVM has no GPU: getEGL() answers an EGL10 that reports nothing (no display, no config,
 * every call false, 0 or null). Stubs come first on the test class path, so this one wins.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getReturnType() == boolean.class)
						return false;
					if (method.getReturnType() == int.class)
						return 0;
					return null;
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
