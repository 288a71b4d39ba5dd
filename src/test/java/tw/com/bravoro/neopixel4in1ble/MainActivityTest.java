/*
 * Checks that start builds the menus and windows from the saved settings, and that a resize drops
 * the stage it replaces without adding textures.
 */
package tw.com.bravoro.neopixel4in1ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class MainActivityTest extends AppHost {
	@Test
	public void startBuildsTheScreenAndLoadsTheSavedSettings() throws Exception {
		// Saved before start so that the sliders can show them; park mode has no key here and is
		// expected at 0.
		RuntimeEnvironment.getApplication().getSharedPreferences("tw.com.bravoro.neopixel4in1ble", 0).edit()
				.putInt("run_mode", 3).putInt("speed", 4).putInt("brightness", 2).commit();
		start();
		// Waits out any message that start left on the looper thread before the sliders are read.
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

	@Test
	public void aResizeReleasesTheScreenThatItReplaces() throws Exception {
		start();
		final Stage old = FirstGame.me.stage;
		// Runs on the libGDX thread between frames, so no frame runs between the two texture
		// counts.
		int added = onGdx(new Callable<Integer>() {
			public Integer call() {
				int before = Texture.getNumManagedTextures();
				FirstGame.me.resize(WIDTH, HEIGHT);
				return Texture.getNumManagedTextures() - before;
			}
		});
		assertEquals(0, added);
		// The replaced stage must have lost all its actors, and the resize must add no managed
		// texture overall.
		assertEquals(0, old.getActors().size);
	}
}
