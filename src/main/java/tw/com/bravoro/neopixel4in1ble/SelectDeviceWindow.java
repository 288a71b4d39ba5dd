/*
 * Shows found Bluetooth LE devices in a libGDX scene2d window and connects to the one the user
 * taps. UpdateList takes the device list and shows two rows for each device, the name and then the
 * address. The change listener maps the chosen row back to a device and hands it to
 * MainActivity.me.bluetooth.StartConnectionEX. Sizes and fonts come from FirstGame.me text
 * metrics. hit reports the touched actor to FirstStage.
 */
package tw.com.bravoro.neopixel4in1ble;

import android.bluetooth.BluetoothDevice;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class SelectDeviceWindow extends Window {

	private Skin skin = null;
	private List device_list;
	private ArrayList<BluetoothDevice> _mLeDevices;

	public SelectDeviceWindow(String title, Skin s) {
		super(title, s);

		skin = s;

		// Starts from an empty table so the rows below set the whole layout.
		clear();

		float win_width = FirstGame.me.text_width * 15.0f;

		getStyle().titleFont.setScale(FirstGame.me.text_scale);
		defaults().spaceBottom(FirstGame.me.text_height / 4.0f)
				.spaceTop(FirstGame.me.text_height / 4.0f).spaceLeft(FirstGame.me.text_width / 4.0f)
				.spaceRight(FirstGame.me.text_width / 4.0f);
		
        Texture texture = new Texture(Gdx.files.internal("frame.png"));
        // Registered with FirstGame.me.textures along with the game's other textures.
        FirstGame.me.textures.add(texture);
        TextureRegion tr = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
        setBackground(new TextureRegionDrawable(tr));

		setTransform(true);
		setColor(Color.WHITE);

		pad(FirstGame.me.text_height * 2.5f, FirstGame.me.text_width * 0.5f,
				FirstGame.me.text_height * 0.5f, FirstGame.me.text_width * 0.5f);
		setWidth(win_width);

		// The list and the spacer both span 8 columns, so each row fills the window width.
		int col = 8;

		row();

		/********************************************************
		 * 
		 * Device List
		 * 
		 *********************************************************/

		ArrayList<String> strList = new ArrayList<String>();

		device_list = new List(strList.toArray(), skin);
		device_list.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {

				if (device_list.getSelectedIndex() != -1) {
					if(device_list.getSelection() != "No Device") {
					
					try {
						// Each device occupies two list rows (name and address)
						BluetoothDevice dev = _mLeDevices.get(device_list
								.getSelectedIndex() / 2);
						if (dev != null)
							MainActivity.me.bluetooth.StartConnectionEX(dev);
						
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					FirstGame.me.select_device_window.setVisible(false);
					}
				}
			}
		});

		device_list.getStyle().font = FirstGame.me.small_font;
		device_list.getStyle().fontColorUnselected = Color.YELLOW;
		device_list.getStyle().font.setScale(FirstGame.me.text_scale * 0.8f);

		add(device_list).minWidth(6.0f * win_width / 8.0f)
				.minHeight(FirstGame.me.text_height).align(Align.center).colspan(col);

		// A full-width blank row keeps pack() from shrinking the window below 15 text widths.
		row().colspan(col);
		add(" ").minWidth(win_width * 8.0f / 8.0f);

		pack();
		// Centred once here; the later pack() in UpdateList resizes the window but keeps this
		// position.
		setPosition((Gdx.graphics.getWidth() - getWidth()) / 2.0f,
				(Gdx.graphics.getHeight() - getHeight()) / 2.0f);
	}

	/**
	 * Keeps the given list so that tap indices can be resolved. It then rebuilds the table so
	 * pack() can size the window for the new number of rows.
	 */
	public void UpdateList(ArrayList<BluetoothDevice> mLeDevices) {

		_mLeDevices = mLeDevices;
		ArrayList<String> strList = new ArrayList<String>();

		for (int i = 0; i < _mLeDevices.size(); i++) {
			String str;
			if (_mLeDevices.get(i).getName() != null)
				str = " " + _mLeDevices.get(i).getName() + ":";
			else
				str = " Unknown:";
			strList.add(str);
			str = " [" + _mLeDevices.get(i).getAddress() + "]";
			strList.add(str);
		}

		device_list.setItems(strList.toArray());
		device_list.setSelection("");
		
		int col = 8;
		float win_width = FirstGame.me.text_width * 15.0f;

		clear();

		row();

		add(device_list).minWidth(6.0f * win_width / 8.0f)
				.minHeight(FirstGame.me.text_height).align(Align.center).colspan(col);

		row().colspan(col);
		add(" ").minWidth(win_width * 8.0f / 8.0f);

		pack();
		invalidate();
	}

	/**
	 * Empties only the shown rows; _mLeDevices still holds the previous devices.
	 */
	public void ClearList() {
		ArrayList<String> strList = new ArrayList<String>();
		device_list.setItems(strList.toArray());
		invalidate();
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Stores whatever actor is under the touch in FirstStage._currentBody at the current
		// FirstStage._pointer slot; misses leave the slot unchanged.
		Actor act = super.hit(x, y, touchable);
		if (act != null) {
			FirstStage._currentBody[FirstStage._pointer] = act;
		}
 
		return act;
	}
}
