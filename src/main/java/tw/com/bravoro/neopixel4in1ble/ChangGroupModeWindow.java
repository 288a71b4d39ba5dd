/*
 * Builds a libgdx settings window with five labelled mode sliders (run, park, turn, break,
 * reverse; 0 to 49) and a speed slider (0 to 9). It also creates a brightness slider (0 to 7) that
 * is never placed in the layout. Each slider row has "<" and ">" buttons that move the slider one
 * step through setValue, so the slider's ChangeListener does all the work. That listener rewrites
 * the row label with the one-based value and passes a BTData3 to MainActivity.me as
 * TASK_BT_SENDDATA3, then posts TASK_SAVEGAME. Sizes, fonts and the texture list come from
 * FirstGame.me, which must already be set up when the constructor runs.
 */
package tw.com.bravoro.neopixel4in1ble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Lays its content out as a three-column table. Label and spacer rows span all three columns, and
 * each control row holds a "<" button, a slider and a ">" button.
 */
public class ChangGroupModeWindow extends Window
{
	/**
	 * The label and slider fields are public so that other code can read or set a slider. Setting
	 * a slider that way runs the same listener, so it also sends the value and posts the save.
	 */
	public Label ledLabel_run_mode;
	public Slider slider_run_mode;
	public Label ledLabel_park_mode;
	public Slider slider_park_mode;
	public Label ledLabel_turn_mode;
	public Slider slider_turn_mode;
	public Label ledLabel_break_mode;
	public Slider slider_break_mode;
	public Label ledLabel_reverse_mode;
	public Slider slider_reverse_mode;

	/**
	 * Speed and brightness are sent inverted: the message carries the slider maximum minus the
	 * slider value.
	 */
	public Label ledLabel_speed;
	public Slider slider_speed;
	public Label ledLabel_brightness;
	public Slider slider_brightness;

	/**
	 * All widgets are built here. The button listeners read the slider fields only when clicked,
	 * so they can be attached before the slider below them is assigned.
	 */
	public ChangGroupModeWindow(String title, Skin skin)
	{
		super(title, skin);

		// getHeight() returns an int, so these divisions truncate before widening to float. On a
		// 1080-pixel screen the knob is 72 tall and 36 wide; on a 1000-pixel screen it is 66 tall,
		// not 66.67.
		final float slider_height = Gdx.graphics.getHeight() / 15;
		final float slider_width = Gdx.graphics.getHeight() / 30;
		// This is the base width that every column width below is taken from. The full-width
		// spacer rows then make it the table's content width.
		final float win_width = FirstGame.me.text_width * 18;

		// Changes the scale of the title font object held by the skin style, not a copy of it.
		getStyle().titleFont.setScale(FirstGame.me.text_scale);
		defaults().spaceBottom(FirstGame.me.text_height / 4).spaceTop(FirstGame.me.text_height / 4).spaceLeft(FirstGame.me.text_width / 4).spaceRight(FirstGame.me.text_width / 4);

		// The texture is added to FirstGame.me.textures rather than kept by this window. The whole
		// image becomes the window background.
		Texture texture = new Texture(Gdx.files.internal("frame.png"));
		FirstGame.me.textures.add(texture);
		TextureRegion tr = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
		this.setBackground(new TextureRegionDrawable(tr));

		// With transform on, the window and its children are drawn through the group's own
		// transform, so the window can be scaled or rotated as a whole.
		this.setTransform(true);
		this.setColor(Color.WHITE);

		// Padding is 1.5 text units on each side, so pack() at the end yields a window about
		// win_width plus three text widths wide.
		this.pad(FirstGame.me.text_height * 1.5f, FirstGame.me.text_width * 1.5f, FirstGame.me.text_height * 1.5f, FirstGame.me.text_width * 1.5f);
		this.setWidth(win_width);

		// Blank spacer rows
		row();
		// A blank cell as wide as win_width. These spacers keep the table at least win_width wide
		// even when the label rows are narrower.
		add(" ").width(win_width).colspan(3).align(Align.center);

		row();
		add(" ").width(win_width).colspan(3).align(Align.center);

		// 行車模式
		row();
		ledLabel_run_mode = new Label("行車模式 1", new Label.LabelStyle(FirstGame.me.small_font, Color.WHITE));
		// The label starts at "1" to match the slider's initial value of 0. The change listener
		// does not run during construction.
		add(ledLabel_run_mode).maxWidth(win_width / 2).colspan(3).align(Align.center);

		row();
		TextButton run_dn_btn = new TextButton("<", skin);
		run_dn_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Steps down by one but never below the minimum. At the minimum, setValue gets the
				// same value, libgdx fires no change event, and nothing is sent.
				slider_run_mode.setValue(slider_run_mode.getValue() - 1 < slider_run_mode.getMinValue() ? slider_run_mode.getMinValue() : slider_run_mode.getValue() - 1);
			}
		});
		// The control row adds up to 1/8 + 4/6 + 1/8 of win_width. With win_width 900 that gives
		// 112.5 + 600 + 112.5 = 825, which leaves room for cell spacing.
		add(run_dn_btn).width(win_width / 8).align(Align.right);

		// Fifty run modes, 0 to 49, in steps of 1, shown to the user as 1 to 50.
		slider_run_mode = new Slider(0, 49, 1, false, skin);
		// The style comes from the skin and is not copied. Resizing its knob drawable therefore
		// also changes sliders built later from the same skin style.
		slider_run_mode.getStyle().knob.setMinHeight(slider_height);
		slider_run_mode.getStyle().knob.setMinWidth(slider_width);
		add(slider_run_mode).width(4 * win_width / 6).minHeight(FirstGame.me.text_height).align(Align.center);
		slider_run_mode.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// With a step of 1 the value is always a whole number, so the int cast loses
				// nothing.
				int val = (int) slider_run_mode.getValue();
				ledLabel_run_mode.setText("行車模式 " + (val + 1));
				// Every message in this window uses 27 as its first argument. The second selects
				// the setting: 8 run, 9 park, 10 turn, 11 break, 12 reverse, 6 speed, 7
				// brightness. The third is the value.
				BTData3 dat = new BTData3(27, 8, val);
				// The data message goes out first and the save message follows it. Every listener
				// in this window keeps that order.
				MainActivity.me.SendMessage(MainActivity.TASK_BT_SENDDATA3, dat);

				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, 100);
			}
		});

		TextButton run_up_btn = new TextButton(">", skin);
		run_up_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Steps up by one but never past the maximum, so ">" at 49 sends nothing.
				slider_run_mode.setValue(slider_run_mode.getValue() + 1 > slider_run_mode.getMaxValue() ? slider_run_mode.getMaxValue() : slider_run_mode.getValue() + 1);
			}
		});
		add(run_up_btn).width(win_width / 8).align(Align.left);

		// 駐車模式
		row();
		ledLabel_park_mode = new Label("駐車模式 1", new Label.LabelStyle(FirstGame.me.small_font, Color.WHITE));
		add(ledLabel_park_mode).maxWidth(win_width / 2).colspan(3).align(Align.center);

		row();
		TextButton park_dn_btn = new TextButton("<", skin);
		park_dn_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_park_mode.setValue(slider_park_mode.getValue() - 1 < slider_park_mode.getMinValue() ? slider_park_mode.getMinValue() : slider_park_mode.getValue() - 1);
			}
		});
		add(park_dn_btn).width(win_width / 8).align(Align.right);

		slider_park_mode = new Slider(0, 49, 1, false, skin);
		slider_park_mode.getStyle().knob.setMinHeight(slider_height);
		slider_park_mode.getStyle().knob.setMinWidth(slider_width);
		add(slider_park_mode).width(4 * win_width / 6).minHeight(FirstGame.me.text_height).align(Align.center);
		slider_park_mode.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				int val = (int) slider_park_mode.getValue();
				ledLabel_park_mode.setText("駐車模式 " + (val + 1));
				// Park mode uses the same pattern as run mode, with selector 9 and the raw
				// zero-based value.
				BTData3 dat = new BTData3(27, 9, val);
				MainActivity.me.SendMessage(MainActivity.TASK_BT_SENDDATA3, dat);

				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, 100);
			}
		});

		TextButton park_up_btn = new TextButton(">", skin);
		park_up_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_park_mode.setValue(slider_park_mode.getValue() + 1 > slider_park_mode.getMaxValue() ? slider_park_mode.getMaxValue() : slider_park_mode.getValue() + 1);
			}
		});
		add(park_up_btn).width(win_width / 8).align(Align.left);

		// 方向燈模式
		row();
		ledLabel_turn_mode = new Label("方向燈模式 1", new Label.LabelStyle(FirstGame.me.small_font, Color.WHITE));
		add(ledLabel_turn_mode).maxWidth(win_width / 2).colspan(3).align(Align.center);

		row();
		TextButton turn_dn_btn = new TextButton("<", skin);
		turn_dn_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_turn_mode.setValue(slider_turn_mode.getValue() - 1 < slider_turn_mode.getMinValue() ? slider_turn_mode.getMinValue() : slider_turn_mode.getValue() - 1);
			}
		});
		add(turn_dn_btn).width(win_width / 8).align(Align.right);

		slider_turn_mode = new Slider(0, 49, 1, false, skin);
		slider_turn_mode.getStyle().knob.setMinHeight(slider_height);
		slider_turn_mode.getStyle().knob.setMinWidth(slider_width);
		add(slider_turn_mode).width(4 * win_width / 6).minHeight(FirstGame.me.text_height).align(Align.center);
		slider_turn_mode.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				int val = (int) slider_turn_mode.getValue();
				ledLabel_turn_mode.setText("方向燈模式 " + (val + 1));
				// Turn mode uses selector 10. The label shows the value plus one, and the message
				// carries the value unchanged.
				BTData3 dat = new BTData3(27, 10, val);
				MainActivity.me.SendMessage(MainActivity.TASK_BT_SENDDATA3, dat);

				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, 100);
			}
		});

		TextButton turn_up_btn = new TextButton(">", skin);
		turn_up_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_turn_mode.setValue(slider_turn_mode.getValue() + 1 > slider_turn_mode.getMaxValue() ? slider_turn_mode.getMaxValue() : slider_turn_mode.getValue() + 1);
			}
		});
		add(turn_up_btn).width(win_width / 8).align(Align.left);

		// 剎車模式
		row();
		ledLabel_break_mode = new Label("剎車模式 1", new Label.LabelStyle(FirstGame.me.small_font, Color.WHITE));
		add(ledLabel_break_mode).maxWidth(win_width / 2).colspan(3).align(Align.center);

		row();
		TextButton break_dn_btn = new TextButton("<", skin);
		break_dn_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_break_mode.setValue(slider_break_mode.getValue() - 1 < slider_break_mode.getMinValue() ? slider_break_mode.getMinValue() : slider_break_mode.getValue() - 1);
			}
		});
		add(break_dn_btn).width(win_width / 8).align(Align.right);

		slider_break_mode = new Slider(0, 49, 1, false, skin);
		// This slider sets no knob size of its own. It is drawn with whatever knob size the shared
		// skin style holds.
		add(slider_break_mode).width(4 * win_width / 6).minHeight(FirstGame.me.text_height).align(Align.center);
		slider_break_mode.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				int val = (int) slider_break_mode.getValue();
				ledLabel_break_mode.setText("剎車模式 " + (val + 1));
				// Break mode uses selector 11.
				BTData3 dat = new BTData3(27, 11, val);
				MainActivity.me.SendMessage(MainActivity.TASK_BT_SENDDATA3, dat);

				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, 100);
			}
		});

		TextButton break_up_btn = new TextButton(">", skin);
		break_up_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_break_mode.setValue(slider_break_mode.getValue() + 1 > slider_break_mode.getMaxValue() ? slider_break_mode.getMaxValue() : slider_break_mode.getValue() + 1);
			}
		});
		add(break_up_btn).width(win_width / 8).align(Align.left);

		// 倒車模式
		row();
		ledLabel_reverse_mode = new Label("倒車模式 1", new Label.LabelStyle(FirstGame.me.small_font, Color.WHITE));
		add(ledLabel_reverse_mode).maxWidth(win_width / 2).colspan(3).align(Align.center);

		row();
		TextButton reverse_dn_btn = new TextButton("<", skin);
		reverse_dn_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_reverse_mode.setValue(slider_reverse_mode.getValue() - 1 < slider_reverse_mode.getMinValue() ? slider_reverse_mode.getMinValue() : slider_reverse_mode.getValue() - 1);
			}
		});
		add(reverse_dn_btn).width(win_width / 8).align(Align.right);

		slider_reverse_mode = new Slider(0, 49, 1, false, skin);
		add(slider_reverse_mode).width(4 * win_width / 6).minHeight(FirstGame.me.text_height).align(Align.center);
		slider_reverse_mode.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				int val = (int) slider_reverse_mode.getValue();
				ledLabel_reverse_mode.setText("倒車模式 " + (val + 1));
				// Reverse mode uses selector 12.
				BTData3 dat = new BTData3(27, 12, val);
				MainActivity.me.SendMessage(MainActivity.TASK_BT_SENDDATA3, dat);

				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, 100);
			}
		});

		TextButton reverse_up_btn = new TextButton(">", skin);
		reverse_up_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_reverse_mode.setValue(slider_reverse_mode.getValue() + 1 > slider_reverse_mode.getMaxValue() ? slider_reverse_mode.getMaxValue() : slider_reverse_mode.getValue() + 1);
			}
		});
		add(reverse_up_btn).width(win_width / 8).align(Align.left);

		// 速度
		row();
		ledLabel_speed = new Label("速度 1", new Label.LabelStyle(FirstGame.me.small_font, Color.WHITE));
		add(ledLabel_speed).maxWidth(win_width / 2).colspan(3).align(Align.center);

		row();

		TextButton speed_dn_btn = new TextButton("<", skin);
		speed_dn_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_speed.setValue(slider_speed.getValue() - 1 < slider_speed.getMinValue() ? slider_speed.getMinValue() : slider_speed.getValue() - 1);
			}
		});
		add(speed_dn_btn).width(win_width / 8).align(Align.right);

		// Ten speed steps, 0 to 9, shown as 1 to 10.
		slider_speed = new Slider(0, 9, 1, false, skin);
		add(slider_speed).width(4 * win_width / 6).minHeight(FirstGame.me.text_height).align(Align.center);
		slider_speed.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// The label is one-based, so slider 0 reads "速度 1".
				ledLabel_speed.setText("速度 " + (int) (slider_speed.getValue() + 1));

				// Inverted before sending: slider 0 (label 1) sends 9, and slider 9 (label 10)
				// sends 0.
				BTData3 dat = new BTData3(27, 6, 9 - (int) slider_speed.getValue());
				MainActivity.me.SendMessage(MainActivity.TASK_BT_SENDDATA3, dat);
				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, 100);
			}
		});

		TextButton speed_up_btn = new TextButton(">", skin);
		speed_up_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_speed.setValue(slider_speed.getValue() + 1 > slider_speed.getMaxValue() ? slider_speed.getMaxValue() : slider_speed.getValue() + 1);
			}
		});
		add(speed_up_btn).width(win_width / 8).align(Align.left);

		// 亮度 (controls are created but not added to the layout)
		ledLabel_brightness = new Label("BRIGHTNESS 1", skin);

		// Like the other "<" buttons, this one reads slider_brightness only when clicked, after
		// the slider has been assigned below.
		TextButton brightness_dn_btn = new TextButton("<", skin);
		brightness_dn_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				slider_brightness.setValue(slider_brightness.getValue() - 1 < slider_brightness.getMinValue() ? slider_brightness.getMinValue() : slider_brightness.getValue() - 1);
			}
		});

		// Eight brightness steps, 0 to 7. The slider is not in the table, but code can still set
		// it through the public field.
		slider_brightness = new Slider(0, 7, 1, false, skin);
		slider_brightness.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				ledLabel_brightness.setText("BRIGHTNESS " + (int) (slider_brightness.getValue() + 1));

				// Inverted like speed: slider 0 (label 1) sends 7, and slider 7 (label 8) sends 0,
				// both with selector 7.
				BTData3 dat = new BTData3(27, 7, 7 - (int) slider_brightness.getValue());
				MainActivity.me.SendMessage(MainActivity.TASK_BT_SENDDATA3, dat);

				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, 100);
			}
		});

		TextButton brightness_up_btn = new TextButton(">", skin);
		brightness_up_btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Clamped at the maximum of 7, as with the other ">" buttons.
				slider_brightness.setValue(slider_brightness.getValue() + 1 > slider_brightness.getMaxValue() ? slider_brightness.getMaxValue() : slider_brightness.getValue() + 1);
			}
		});

		row();
		// The closing spacers mirror the opening ones, adding blank space below the speed row.
		add(" ").width(win_width).colspan(3).align(Align.center);

		row();
		add(" ").width(win_width).colspan(3).align(Align.center);

		// Sizes the window to the table's preferred size. This replaces the width set earlier with
		// win_width plus the left and right padding.
		this.pack();
	}
}
