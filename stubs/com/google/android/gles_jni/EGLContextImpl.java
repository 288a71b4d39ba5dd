/*
 * Stand-in for the Android framework's EGLContextImpl, which loads native GL when EGL10's
 * constants are built. This JVM has no GPU: the context holds nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
