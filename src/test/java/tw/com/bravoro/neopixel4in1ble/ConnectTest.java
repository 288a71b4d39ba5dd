/*
 * Checks the Bluetooth link against Robolectric's shadows: scanning and picking a row, scanning
 * with GPS off, and data and disconnection coming from the device.
 */
package tw.com.bravoro.neopixel4in1ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ConnectTest extends AppHost {
	@Test
	public void scanListsDevicesAndTapConnectsToTheRowsDevice() throws Exception {
		start();
		BluetoothDevice named = device("00:11:22:33:44:01", "LED-1");
		BluetoothDevice unnamed = device("00:11:22:33:44:02", null);
		// The second device's address row; the first advertises twice and is listed once.
		scanAndPick(3, named, unnamed, named);
		assertArrayEquals(new String[] { " LED-1:", " [00:11:22:33:44:01]", " Unknown:", " [00:11:22:33:44:02]" },
				deviceList().getItems());
		assertFalse(FirstGame.me.select_device_window.isVisible());
		// Only the picked device gets a GATT connection, and picking it stops the scan.
		assertTrue(shadowOf(named).getBluetoothGatts().isEmpty());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		deviceConnects(unnamed);
		assertTrue(activity.bluetooth.isReady());
		assertTrue(activity.bt_is_ready);
	}

	@Test
	public void withGpsOffNoScanStarts() throws Exception {
		start();
		// Only GPS is switched off; the device window still opens, but no scan callback is
		// registered.
		shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		tapBluetoothButton();
		drain();
		assertTrue(FirstGame.me.select_device_window.isVisible());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void dataFromTheDeviceIsLoggedAndItsDisconnectEndsTheLink() throws Exception {
		start();
		connect();
		// The driver reads the characteristic's own value, not the callback argument, so the value
		// has to be set first.
		serial.setValue("ab\ncd".getBytes());
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, serial, serial.getValue());
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG))
			logged |= item.msg.equals("read:ab");
		assertTrue(logged);
		shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
		// The disconnect reaches the activity through runOnUiThread, so the main looper has to run
		// before the flags are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.bluetooth.isReady());
		assertFalse(activity.bt_is_ready);
	}
}
