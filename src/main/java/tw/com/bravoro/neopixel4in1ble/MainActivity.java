/*
 * Runs a full-screen libGDX game view for FirstGame and drives an LED controller over Bluetooth LE
 * through a BluetoothLeDriver. UI code posts TASK_* messages through SendMessage, PickColor or
 * ClosePickColor to task_handler, which lives on a LooperThread. That thread then runs the
 * Bluetooth init, close and sends, the preference save and load, and the toasts, one message at a
 * time. BTSendColor turns a packed RGB int into RGBW values before sending. The accelerometer
 * readings go into the public x, y and z fields. Lines received from the device are put together
 * in GetBTData.
 */
package tw.com.bravoro.neopixel4in1ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Color;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class MainActivity extends AndroidApplication implements SensorEventListener {
	public static MainActivity me = null;

	public static final String TAG = "HandlerTest";
	public float x, y, z;
	public Color rgb_color = new Color(0, 0, 0, 1);
	public int _color;
	public View gameView = null;
	public boolean rgb_mode = true;
	public float save_color_pick_currentx = -1;
	public float save_color_pick_currenty = -1;
	public boolean music_is_on = false;
	public boolean sound_is_on = false;

	public static final int TASK_BT_INIT = 1;
	public static final int TASK_BT_CLOSE = 2;
	public static final int TASK_PickColor = 3;
	public static final int TASK_ClosePickColor = 4;
	public static final int TASK_TURN_OFF = 5;
	public static final int TASK_BT_DISCONNECT = 6;
	public static final int TASK_GAME_SAVED = 7;
	public static final int TASK_BT_SENDDATA3 = 8;
	public static final int TASK_SAVEGAME = 9;
	public static final int TASK_LOADGAME = 10;

	/**
	 * Created on the LooperThread once its Looper is prepared; onCreate spins until it is
	 * non-null, so every post made after onCreate reaches a live handler.
	 */
	public Handler task_handler = null;

    private String PREFS_NAME = "tw.com.bravoro.neopixel4in1ble";

	BluetoothAdapter mmBluetoothAdapter = null;
	BluetoothDevice mmDevice = null;
	BluetoothSocket mmSocket = null;
	OutputStream mmOutputStream = null;
	InputStream mmInputStream = null;
	Thread arduino_read_thread = null;
	boolean bt_is_ready = false;
	int readBufferPosition;
	byte[] readBuffer;

	public BluetoothLeDriver bluetooth;

	class LooperThread extends Thread {
		int mCurrentX = 20;
		int mCurrentY = 50;
		public void run() {

			Looper.prepare();

			// Each case runs on this background thread, not the UI thread; Toast works here
			// because the thread has a prepared Looper.
			task_handler = new Handler() {
				public void handleMessage(Message msg) {

					switch (msg.what) {
					case TASK_BT_INIT:
						bt_init("HC-05");
						break;
					case TASK_BT_CLOSE:
						bt_close();
						break;
					case TASK_PickColor:
						Log.i(TAG,"[H_TID:" + Thread.currentThread().getId() + "] Get TASK_1");
						break;
					case TASK_TURN_OFF:
						// Five triples that each begin with 27, for channels 5, 1, 2, 3 and 4, all
						// with value 0.
						me.bluetooth.sendData15(27, 5, 0, 27, 1, 0, 27, 2, 0, 27, 3, 0, 27, 4, 0);
						break;
					case TASK_BT_DISCONNECT:
						bt_disconnect();
						break;
					case TASK_GAME_SAVED:
						Toast.makeText(me, "Saved", Toast.LENGTH_SHORT).show();
						break;
					case TASK_BT_SENDDATA3:
						// The sender must attach a BTData3 as obj, for example through
						// SendMessage(TASK_BT_SENDDATA3, data); any other obj throws
						// ClassCastException here.
						BTData3 dat = (BTData3)msg.obj;
						me.bluetooth.sendData3(dat.ext, dat.cmd, dat.val);
						break;
					case TASK_SAVEGAME:
						SaveGame();
						break;
					case TASK_LOADGAME:
						LoadGame();
						break;
					}
					super.handleMessage(msg);
				}
			};
			Looper.loop();
		}

		/**
		 * Posts TASK_PickColor with a string payload; the handler only logs that message and
		 * ignores the obj.
		 */
		public void sendMessageTodoYourWork() {
			Log.i(TAG, "[S_ID:" + Thread.currentThread().getId()
					+ "]Send TASK_1 to handler.");
			Message msg1 = task_handler.obtainMessage(TASK_PickColor);
			msg1.obj = "This is task1";
			task_handler.sendMessage(msg1);
		}
	}
	
	public void PickColor()
	{
         Message msg1 = me.task_handler.obtainMessage(TASK_PickColor);
         me.task_handler.sendMessage(msg1);
	}
		
	public void ClosePickColor()
	{
         Message msg1 = me.task_handler.obtainMessage(TASK_ClosePickColor);
         me.task_handler.sendMessage(msg1);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		bt_close();
		// The sensor listener and the looper thread that onCreate started end with the activity.
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
		task_handler.getLooper().quitSafely();
	}

	public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
	public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";

	/**
	 * Checks whether the GPS provider is switched on, not whether a permission is granted. It
	 * returns false, with a toast, only when the provider is off. If the lookup throws, the
	 * exception is printed and true is returned.
	 */
	public boolean getLocationPermission()
	{
		boolean isGPSEnabled = false;
		try
		{
			LocationManager manager = (LocationManager)me.getSystemService(Context.LOCATION_SERVICE);
			isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if(!isGPSEnabled)
			{
				Toast.makeText(this, "Please Open GPS Service", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first because FirstGame, the handler and the other windows reach this activity
		// through the static me.
		me = this;

		RelativeLayout layout = new RelativeLayout(this);
		// requestWindowFeature has to run before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		gameView = initializeForView(new FirstGame(), false);
		layout.addView(gameView);

		setContentView(layout);

		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Log.i(TAG, "[M_TID:" + Thread.currentThread().getId()
				+ "]This is in main thread.");


		// Start Task Handler
		LooperThread looperThread = new LooperThread();
		looperThread.start();

		// Busy-waits until LooperThread.run has assigned task_handler, so calls later in startup
		// can post messages.
		while (null == task_handler)
			Log.i(TAG, "[M_TID:" + Thread.currentThread().getId()
					+ "]while (null == task_handler)");

		bluetooth = new BluetoothLeDriver();
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The accelerometer axes are stored negated, so a device lying flat face-up gives z of
		// about -9.8.
		x = -event.values[0];
		y = -event.values[1];
		z = -event.values[2];
	}

	/**
	 * Plain holder for one colour; w is filled in by getWhite.
	 */
	class colorRgbw {
		public int r;
		public int g;
		public int b;
		public int w;
	}

	/**
	 * Returns saturation as a 0 to 100 percentage, (max - min) / max. (255,0,0) gives 100 and
	 * equal channels give 0. For (0,0,0) the float division is 0/0, NaN, which Math.round turns
	 * into 0.
	 */
	public int saturation(colorRgbw rgbw) {

		float min, max;

		min = Math.min(rgbw.r, Math.min(rgbw.g, rgbw.b));
		max = Math.max(rgbw.r, Math.max(rgbw.g, rgbw.b));

		return Math.round(100 * ((max - min) / max));
	}

	public int getWhite(colorRgbw rgbw) {
		// The channel average times (255 - saturation) / 255. (255,255,255) gives 255, and
		// (200,100,50), saturation 75, gives 82.
		return (int) ((255 - saturation(rgbw)) / 255f * (rgbw.r + rgbw.g + rgbw.b) / 3);
	}

	/**
	 * Scales each channel by its max / 255 in place, so the caller's rgbw ends up holding the
	 * scaled values. For example r = 200 with max_r = 128 becomes 100 before the white level is
	 * worked out.
	 */
	public int getWhite(colorRgbw rgbw, int max_r, int max_g, int max_b) {

		rgbw.r = (int) (rgbw.r / 255.0 * max_r);
		rgbw.g = (int) (rgbw.g / 255.0 * max_g);
		rgbw.b = (int) (rgbw.b / 255.0 * max_b);

		return getWhite(rgbw);
	}

	colorRgbw rgbToRgbw(int r, int g, int b) {
		colorRgbw rgbw = new colorRgbw();

		rgbw.r = r;
		rgbw.g = g;
		rgbw.b = b;
		rgbw.w = getWhite(rgbw);

		return rgbw;
	}

	/**
	 * The returned r, g and b are the values scaled by the max arguments, not the raw inputs,
	 * because getWhite rewrites them.
	 */
	colorRgbw rgbToRgbw(int r, int r_max, int g, int g_max, int b, int b_max) {
		colorRgbw rgbw = new colorRgbw();

		rgbw.r = r;
		rgbw.g = g;
		rgbw.b = b;
		rgbw.w = getWhite(rgbw, r_max, g_max, b_max);

		return rgbw;
	}

	public void BTSendColor(int color) {

		// Unpacks a 0xRRGGBB int into rgb_color's 0 to 1 floats; multiplying by 255 below brings
		// them back to 0 to 255, with 255 as each max.
		Color.rgb888ToColor(rgb_color, color);

		colorRgbw rgbw = rgbToRgbw(
				(int) (255.0f * rgb_color.r), 255,
				(int) (255.0f * rgb_color.g), 255,
				(int) (255.0f * rgb_color.b), 255);

		// Sends four triples, each starting with 27 and carrying channel 1 to 4 with the R, G, B
		// and W value.
		me.bluetooth.sendData12(27, 1, rgbw.r, 27, 2, rgbw.g, 27, 3, rgbw.b, 27, 4, rgbw.w);
		
		Log.i(TAG, "RGBW:("+rgbw.r+","+rgbw.g+","+rgbw.b+","+rgbw.w+")");
	}
	
	/**
	 * General poster for any TASK_* id; obj travels with the message and the handler case decides
	 * how to read it.
	 */
	public void SendMessage(int msg_id, Object obj)
	{
		Log.i(TAG, "[S_ID:" + Thread.currentThread().getId()
				+ "]Send ("+msg_id+") to handler.");
		Message msg = task_handler.obtainMessage(msg_id);
		msg.obj = obj;
		task_handler.sendMessage(msg);
	}
	
	/**
	 * Runs on the LooperThread through TASK_SAVEGAME. It reads seven slider values from
	 * FirstGame's mode window, cuts each to an int and writes them with commit, which blocks until
	 * stored.
	 */
	public void SaveGame()
	{   
     // Store preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("run_mode", (int)FirstGame.me.change_group_mode_window.slider_run_mode.getValue());
        editor.putInt("park_mode", (int)FirstGame.me.change_group_mode_window.slider_park_mode.getValue());
        editor.putInt("turn_mode", (int)FirstGame.me.change_group_mode_window.slider_turn_mode.getValue());
        editor.putInt("break_mode", (int)FirstGame.me.change_group_mode_window.slider_break_mode.getValue());
        editor.putInt("reverse_mode", (int)FirstGame.me.change_group_mode_window.slider_reverse_mode.getValue());
        editor.putInt("speed", (int)FirstGame.me.change_group_mode_window.slider_speed.getValue());
        editor.putInt("brightness", (int)FirstGame.me.change_group_mode_window.slider_brightness.getValue());
        editor.commit();
	}

	/**
	 * Missing keys come back as 0, so a first run sets every slider to 0.
	 */
	public void LoadGame()
	{
     // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
        FirstGame.me.change_group_mode_window.slider_run_mode.setValue(settings.getInt("run_mode", 0));
        FirstGame.me.change_group_mode_window.slider_park_mode.setValue(settings.getInt("park_mode", 0));
        FirstGame.me.change_group_mode_window.slider_turn_mode.setValue(settings.getInt("turn_mode", 0));
        FirstGame.me.change_group_mode_window.slider_break_mode.setValue(settings.getInt("break_mode", 0));
        FirstGame.me.change_group_mode_window.slider_reverse_mode.setValue(settings.getInt("reverse_mode", 0));
        FirstGame.me.change_group_mode_window.slider_speed.setValue(settings.getInt("speed", 0));
        FirstGame.me.change_group_mode_window.slider_brightness.setValue(settings.getInt("brightness", 0));
	}
	
	/**
	 * device_name is not read. It returns early when GPS is off or the driver already reports
	 * ready; otherwise it opens the driver.
	 */
	public void bt_init(String device_name) {
	    if(!getLocationPermission())
	    	return;
	    if(me.bluetooth.isReady())
	    	return;
	    
	    me.bluetooth.open();
	}

	/**
	 * Must run before GetBTData, which needs readBuffer allocated and the write position at 0.
	 */
	void bt_init_done() {

		Toast.makeText(this, "Bluetooth connected", Toast.LENGTH_SHORT).show();
		bt_is_ready = true;

		readBufferPosition = 0;
		readBuffer = new byte[1024];
	}

	/**
	 * Adds the bytes of s to readBuffer until a byte 10 (newline), then logs the buffered bytes as
	 * US-ASCII and resets the position. Since the position persists between calls, "O" and then
	 * "K\n" log "read:OK". Bytes beyond 1024 before a newline are dropped.
	 */
	void GetBTData(String s) {
	

		byte[] sbyte = s.getBytes();
		for (int i = 0; i < sbyte.length; i++) {

			byte b = sbyte[i];
			if (b == 10) {

				byte[] encodedBytes = new byte[readBufferPosition];
				System.arraycopy(readBuffer, 0, encodedBytes, 0,
						encodedBytes.length);
				String data;
				try {
					data = new String(encodedBytes, "US-ASCII");
					readBufferPosition = 0;

					Log.d(TAG, "read:" + data);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (readBufferPosition < readBuffer.length) {
				readBuffer[readBufferPosition++] = b;
			}
		}
	}

	/**
	 * Only clears the ready flag and shows a toast; the driver itself is left as it is.
	 */
	void bt_disconnect() {

		bt_is_ready = false;

		Log.d(TAG, "closeBT");
		Toast.makeText(this, "Bluetooth closed", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Always closes the driver, but shows the toast only when the flag was set, so a second close
	 * in a row stays silent.
	 */
	void bt_close() {

		me.bluetooth.close();
		

		if (bt_is_ready) {
			bt_is_ready = false;

			Toast.makeText(this, "Bluetooth closed", Toast.LENGTH_SHORT).show();
		}

		Log.d(TAG, "closeBT");
	}
}
