package tw.com.bravoro.neopixel4in1ble;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the app as its host does: MainActivity under Robolectric, drawn by the GL thread's stand-in
 * on a portrait 480 x 800 surface, tapped through its view; Robolectric's Bluetooth shadows are the
 * light controller.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	static final int WIDTH = 480;
	static final int HEIGHT = 800;

	ActivityController<MainActivity> controller;
	MainActivity activity;
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	BluetoothGatt gatt;
	BluetoothGattCharacteristic serial;

	void start() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		new GLThreadStandIn(activity, WIDTH, HEIGHT).start();
		menuShown();
	}

	/** Waits until the Bluetooth button has flown out of the menu. */
	static void menuShown() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!onGdx(new Callable<Boolean>() {
			public Boolean call() {
				return FirstGame.me.game_menu != null && FirstGame.me.game_menu.btn_bluetooth.getActions().size == 0;
			}
		}))
			assertTrue("the menu flies out", System.currentTimeMillis() < end);
	}

	@After
	public void finish() {
		if (controller != null) {
			activity.finish();
			controller.pause().stop().destroy();
		}
	}

	/** Runs call on the libGDX thread, between two frames, and returns its answer. */
	static <T> T onGdx(final Callable<T> call) throws Exception {
		final AtomicReference<T> answer = new AtomicReference<T>();
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					answer.set(call.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				} finally {
					done.countDown();
				}
			}
		});
		assertTrue("a frame is drawn", done.await(10, TimeUnit.SECONDS));
		return answer.get();
	}

	/** Waits until a whole frame has passed, so input sent before has reached the stage. */
	static void frame() throws Exception {
		for (int i = 0; i < 2; i++)
			onGdx(new Callable<Object>() {
				public Object call() {
					return null;
				}
			});
	}

	/** Waits until the looper thread has handled every message sent before. */
	void drain() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		activity.task_handler.post(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/** Touches the screen at stage point (x, y): screen y runs down, stage y up. */
	void tap(float x, float y) throws Exception {
		long t = SystemClock.uptimeMillis();
		activity.gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, HEIGHT - y, 0));
		frame();
		activity.gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, HEIGHT - y, 0));
		frame();
	}

	/** Taps the middle of a scene2d actor. */
	void tap(final Actor actor) throws Exception {
		Vector2 p = onGdx(new Callable<Vector2>() {
			public Vector2 call() {
				return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			}
		});
		tap(p.x, p.y);
	}

	/** Taps the Bluetooth menu button, drawn centred on its position. */
	void tapBluetoothButton() throws Exception {
		Actor button = FirstGame.me.game_menu.btn_bluetooth;
		tap(button.getX(), button.getY());
	}

	static List deviceList() {
		for (Actor actor : FirstGame.me.select_device_window.getChildren())
			if (actor instanceof List)
				return (List) actor;
		return null;
	}

	/** Taps row index of the device window's list. */
	void tapRow(final int index) throws Exception {
		final List list = deviceList();
		Vector2 p = onGdx(new Callable<Vector2>() {
			public Vector2 call() {
				return list.localToStageCoordinates(
						new Vector2(list.getWidth() / 2, list.getHeight() - list.getItemHeight() * (index + 0.5f)));
			}
		});
		tap(p.x, p.y);
	}

	/** A controller advertising under address, with name or none. */
	BluetoothDevice device(String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}

	/** Scans with the Bluetooth button, finds these devices, then taps the given row. */
	void scanAndPick(int row, BluetoothDevice... found) throws Exception {
		tapBluetoothButton();
		drain();
		assertTrue("a scan runs", !shadowOf(adapter).getLeScanCallbacks().isEmpty());
		for (BluetoothDevice device : found)
			shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
		frame();
		tapRow(row);
	}

	/** The picked device connects and serves the serial characteristic. */
	void deviceConnects(BluetoothDevice device) {
		gatt = shadowOf(device).getBluetoothGatts().get(0);
		BluetoothGattService service = new BluetoothGattService(BluetoothLeDriver.SERIAL_SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		serial = new BluetoothGattCharacteristic(BluetoothLeDriver.SERIAL_CHARACTERISTIC,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		service.addCharacteristic(serial);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).notifyConnection(device.getAddress());
		shadowOf(Looper.getMainLooper()).idle();
	}

	void connect() throws Exception {
		BluetoothDevice device = device("00:11:22:33:44:55", "LED");
		scanAndPick(0, device);
		deviceConnects(device);
		assertNotNull(gatt);
		assertTrue(activity.bt_is_ready);
	}

	/** The bytes that the device received last, as unsigned values. */
	int[] received() throws Exception {
		drain();
		byte[] bytes = shadowOf(gatt).getLatestWrittenBytes();
		if (bytes == null)
			return null;
		int[] values = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			values[i] = bytes[i] & 0xff;
		return values;
	}
}
