package tw.com.bravoro.neopixel4in1ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Bluetooth LE link to the light controller: scans into the device window, connects to the device
 * picked there and writes commands to the serial characteristic of its BLE serial module.
 */
public class BluetoothLeDriver {
	public static final UUID SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public static final UUID SERIAL_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

	private BluetoothAdapter adapter = null;
	private BluetoothGatt gatt = null;
	private BluetoothGattCharacteristic characteristic = null;
	private volatile boolean ready = false;
	// Touched on the libGDX thread only; the device window keeps it, and row / 2 indexes it.
	private final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	private final BluetoothAdapter.LeScanCallback scan_callback = new BluetoothAdapter.LeScanCallback() {
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			// scene2d is not thread safe, so the list grows on the libGDX thread.
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					// A device is listed once however often it advertises (equal by address).
					if (!devices.contains(device)) {
						devices.add(device);
						FirstGame.me.select_device_window.UpdateList(devices);
					}
				}
			});
		}
	};

	private final BluetoothGattCallback gatt_callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				ready = false;
				MainActivity.me.runOnUiThread(new Runnable() {
					public void run() {
						MainActivity.me.bt_disconnect();
					}
				});
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			BluetoothGattService service = g.getService(SERIAL_SERVICE);
			if (service == null)
				return;
			characteristic = service.getCharacteristic(SERIAL_CHARACTERISTIC);
			if (characteristic == null)
				return;
			g.setCharacteristicNotification(characteristic, true);
			ready = true;
			// bt_init_done shows a Toast, which needs a Looper.
			MainActivity.me.runOnUiThread(new Runnable() {
				public void run() {
					MainActivity.me.bt_init_done();
				}
			});
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			MainActivity.me.GetBTData(new String(c.getValue()));
		}
	};

	public boolean isReady() {
		return ready;
	}

	/**
	 * Empties the device window and scans; each device found joins the window's list.
	 */
	public void open() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				devices.clear();
				FirstGame.me.select_device_window.ClearList();
			}
		});
		adapter.startLeScan(scan_callback);
	}

	public void StartConnectionEX(BluetoothDevice device) {
		stopScan();
		gatt = device.connectGatt(MainActivity.me, false, gatt_callback);
	}

	public void close() {
		stopScan();
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
		ready = false;
	}

	private void stopScan() {
		if (adapter != null)
			adapter.stopLeScan(scan_callback);
	}

	// The values go out as bytes, in order, in one write; nothing is sent while not ready.
	private void write(int... data) {
		if (!ready)
			return;
		byte[] bytes = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			bytes[i] = (byte) data[i];
		characteristic.setValue(bytes);
		gatt.writeCharacteristic(characteristic);
	}

	public void sendData3(int... data) {
		write(data);
	}

	public void sendData12(int... data) {
		write(data);
	}

	public void sendData15(int... data) {
		write(data);
	}
}
