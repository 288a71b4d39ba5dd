/*
 * Drives the settings window's run-mode arrows and sliders on the libGDX thread, and checks the
 * bytes sent and the run mode saved.
 */
package tw.com.bravoro.neopixel4in1ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

/** The settings window, which no button opens, driven as its own code drives it. */
public class SettingsWindowTest extends AppHost {
	@Before
	public void connected() throws Exception {
		start();
		connect();
	}

	/** Clicks the first arrow button with this text: the run-mode row's. */
	static void click(final String arrow) throws Exception {
		onGdx(new Callable<Object>() {
			public Object call() {
				for (Actor actor : FirstGame.me.change_group_mode_window.getChildren())
					if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(arrow)) {
						// Only listeners declared inside ChangGroupModeWindow are clicked, so the
						// button's own listeners are skipped; clicked is called directly, with no
						// event.
						for (EventListener listener : actor.getListeners())
							if (listener.getClass().getEnclosingClass() == ChangGroupModeWindow.class)
								((ClickListener) listener).clicked(null, 0, 0);
						// Stops at the first matching button, so only the run-mode row's arrow is
						// clicked.
						return null;
					}
				return null;
			}
		});
	}

	@Test
	public void runModeArrowsSendAndSaveWithinTheRange() throws Exception {
		// With run mode at 0, "<" writes nothing; ">" then sends 1 and saves it.
		click("<");
		assertNull(received());
		click(">");
		assertArrayEquals(new int[] { 27, 8, 1 }, received());
		assertEquals(1, activity.getSharedPreferences("tw.com.bravoro.neopixel4in1ble", 0).getInt("run_mode", -1));
	}

	@Test
	public void speedAndBrightnessSendTheirInvertedValues() throws Exception {
		final ChangGroupModeWindow window = FirstGame.me.change_group_mode_window;
		// Slider values are changed on the libGDX thread, where their change listeners run.
		onGdx(new Callable<Object>() {
			public Object call() {
				window.slider_speed.setValue(3);
				return null;
			}
		});
		// Speed 3 goes out as 6 and, below, brightness 2 as 5: neither value is sent as it was
		// set.
		assertArrayEquals(new int[] { 27, 6, 6 }, received());
		onGdx(new Callable<Object>() {
			public Object call() {
				window.slider_brightness.setValue(2);
				return null;
			}
		});
		assertArrayEquals(new int[] { 27, 7, 5 }, received());
	}
}
