package tw.com.bravoro.neopixel4in1ble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app the way its host does: builds MainActivity, starts the GL thread's stand-in on a
 * portrait surface, lets it run a few seconds with the app's log on stdout, then finishes it.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		new GLThreadStandIn(controller.get(), 480, 800).start();
		Thread.sleep(3000);
		controller.get().finish();
		controller.pause().stop().destroy();
	}
}
