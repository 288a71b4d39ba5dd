/*
 * Stand-in for GLSurfaceView's GL thread, since this JVM has no GPU and no surface: on its own
 * thread it creates and sizes the surface of the libGDX graphics, then draws a frame every few
 * milliseconds into a GL10 that draws nothing but names each new texture, until the activity is
 * destroyed. It must keep drawing: libGDX's pause and destroy wait for the next frame.
 */
package tw.com.bravoro.neopixel4in1ble;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLThreadStandIn extends Thread {
	private final Activity activity;
	private final AndroidGraphics graphics;
	private final int width;
	private final int height;
	private int textures = 0;

	public GLThreadStandIn(Activity activity, int width, int height) {
		this.activity = activity;
		this.graphics = (AndroidGraphics) Gdx.graphics;
		this.width = width;
		this.height = height;
		setDaemon(true);
	}

	@Override
	public void run() {
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("glGenTextures") && args[1] instanceof IntBuffer)
							((IntBuffer) args[1]).put(0, ++textures);
						return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
					}
				});
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, width, height);
		while (!activity.isDestroyed()) {
			graphics.onDrawFrame(gl);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
