package tw.com.bravoro.neopixel4in1ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppHost {
	@Test
	public void startBuildsTheScreenAndLoadsTheSavedSettings() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("tw.com.bravoro.neopixel4in1ble", 0).edit()
				.putInt("run_mode", 3).putInt("speed", 4).putInt("brightness", 2).commit();
		start();
		drain();
		FirstGame game = FirstGame.me;
		assertEquals(5, game.menu01.length);
		assertEquals(10, game.menu02.length);
		assertEquals(5, game.menu03.length);
		assertEquals(10, game.menu04.length);
		assertNotNull(game.select_device_window);
		assertNotNull(game.game_menu.btn_bluetooth);
		assertEquals(3, game.change_group_mode_window.slider_run_mode.getValue(), 0);
		assertEquals(4, game.change_group_mode_window.slider_speed.getValue(), 0);
		assertEquals(2, game.change_group_mode_window.slider_brightness.getValue(), 0);
		assertEquals(0, game.change_group_mode_window.slider_park_mode.getValue(), 0);
	}
}
