/*
 * Checks the bytes that menu taps and send calls write to a connected device; received() gives
 * only the latest write, so each expected array must come from one write.
 */
package tw.com.bravoro.neopixel4in1ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendTest extends AppHost {
	@Before
	public void connected() throws Exception {
		start();
		connect();
	}

	@Test
	public void categoryColourAndEffectSendTheGroupMode() throws Exception {
		tap(FirstGame.me.menu01[1]);
		tap(FirstGame.me.menu02[2]);
		assertArrayEquals(new int[] { 27, 10, 6 }, received());
		tap(FirstGame.me.menu03[1]);
		assertArrayEquals(new int[] { 27, 10, 7 }, received());
		// Back to a lower effect while a higher one is checked: only the new group mode goes out.
		final List<String> writes = new ArrayList<String>();
		// Replaces the shadow's callback so that each write is recorded, since received() shows
		// only the last one.
		shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				writes.add(Arrays.toString(c.getValue()));
			}
		});
		tap(FirstGame.me.menu03[0]);
		// Used only to drain the looper thread; its answer is not needed.
		received();
		assertEquals(Arrays.asList("[27, 10, 6]"), writes);
	}

	@Test
	public void defaultAndFullColourSendTheirOwnCodes() throws Exception {
		tap(FirstGame.me.menu01[0]);
		tap(FirstGame.me.menu02[0]);
		assertArrayEquals(new int[] { 27, 8, 0 }, received());
		tap(FirstGame.me.menu02[9]);
		// The tenth colour row, the full colour, sends 42 rather than its index.
		assertArrayEquals(new int[] { 27, 8, 42 }, received());
	}

	@Test
	public void speedRowSendsItsIndex() throws Exception {
		tap(FirstGame.me.menu04[3]);
		assertArrayEquals(new int[] { 27, 6, 3 }, received());
	}

	@Test
	public void turnOffSendsFiveZeroedChannels() throws Exception {
		activity.SendMessage(MainActivity.TASK_TURN_OFF, null);
		// All five zeroed triples are expected in a single write, since received() returns only
		// the last write.
		assertArrayEquals(new int[] { 27, 5, 0, 27, 1, 0, 27, 2, 0, 27, 3, 0, 27, 4, 0 }, received());
	}

	@Test
	public void colourSendsRgbAndItsWhitePart() throws Exception {
		activity.BTSendColor(0xFFFFFF);
		assertArrayEquals(new int[] { 27, 1, 255, 27, 2, 255, 27, 3, 255, 27, 4, 255 }, received());
		activity.BTSendColor(0xC86432);
		// 0xC86432 splits into 200, 100 and 50 for channels 1 to 3; channel 4 is expected to get
		// 82.
		assertArrayEquals(new int[] { 27, 1, 200, 27, 2, 100, 27, 3, 50, 27, 4, 82 }, received());
	}
}
