package tw.com.bravoro.neopixel4in1ble;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SendTest extends AppHost {
	@Test
	public void categoryColourAndEffectSendTheGroupMode() throws Exception {
		start();
		connect();
		tap(FirstGame.me.menu01[1]);
		tap(FirstGame.me.menu02[2]);
		assertArrayEquals(new int[] { 27, 10, 6 }, received());
		tap(FirstGame.me.menu03[1]);
		assertArrayEquals(new int[] { 27, 10, 7 }, received());
	}
}
