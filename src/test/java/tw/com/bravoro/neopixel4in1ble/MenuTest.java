/*
 * Checks that a tap on the menu's anchor toggles the menu, and that the Bluetooth button opens the
 * device window only while the menu is out.
 */
package tw.com.bravoro.neopixel4in1ble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends AppHost {
	@Test
	public void anchorTapHidesTheMenuAndASecondShowsIt() throws Exception {
		start();
		FirstMenu menu = FirstGame.me.game_menu;
		// Read while the menu is out, so later taps aim where the button sits when shown.
		float x = menu.btn_bluetooth.getX();
		float y = menu.btn_bluetooth.getY();
		tap(menu.getX(), menu.getY());
		assertFalse(menu.show_menu);
		tap(x, y);
		assertFalse(FirstGame.me.select_device_window.isVisible());
		tap(menu.getX(), menu.getY());
		assertTrue(menu.show_menu);
		menuShown();
		tap(x, y);
		assertTrue(FirstGame.me.select_device_window.isVisible());
	}
}
