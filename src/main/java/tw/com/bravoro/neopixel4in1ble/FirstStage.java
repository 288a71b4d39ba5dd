/*
 * Turns a touch into a menu command. touchDown clears the slot for its pointer and lets the normal
 * Stage dispatch run hit() on the actors. The hit actor stores itself in the static _currentBody,
 * and touchDown then acts on that actor's exact class. touchUp clears the slot again.
 * CloseOtherWindow keeps the two pop-up windows on FirstGame.me from being open together.
 */
package tw.com.bravoro.neopixel4in1ble;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FirstStage extends Stage {

	/**
	 * Indexed by pointer id, so pointer ids must stay below the 30 slots created in the
	 * constructor.
	 */
	public static Actor[] _currentBody;
	/**
	 * Set on each touchDown so that hit() knows which slot to write.
	 */
	public static int _pointer = 0;
	FirstStage(int w, int h, boolean keepAspectRatio){
		super(w, h, keepAspectRatio);
		_currentBody = new Actor[30];
	}

	@Override
	public boolean keyDown(int keycode) {
		return super.keyDown(keycode);
	}

	@Override
	public boolean keyTyped(char character) {
		return super.keyTyped(character);
	}

	@Override
	public boolean keyUp(int keycode) {
		return super.keyUp(keycode);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return super.mouseMoved(screenX, screenY);
	}

	/**
	 * Hides whichever of the two windows is not v, skipping a null window, so only the one being
	 * toggled can remain visible.
	 */
	void CloseOtherWindow(Object v){
		if(v != FirstGame.me.change_group_mode_window && FirstGame.me.change_group_mode_window != null){
			FirstGame.me.change_group_mode_window.setVisible(false);
		}
		if(v != FirstGame.me.select_device_window && FirstGame.me.select_device_window != null){
			FirstGame.me.select_device_window.setVisible(false);
		}
	}
	
	@Override
	public boolean scrolled(int amount) {
		return super.scrolled(amount);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		_pointer = pointer;
		_currentBody[pointer] = null;
		// actors record themselves in _currentBody from hit()
		boolean ret = super.touchDown(x, y, pointer, button);
		if(_currentBody[pointer] == null) return ret;
		// Compares exact classes, so a subclass of any of these actors falls through with no
		// action.
		if(FirstStage._currentBody[pointer].getClass() == FirstMenu.class){
			FirstMenu act = (FirstMenu) _currentBody[pointer];
			act.TouchMenu();
		}else
			if(FirstStage._currentBody[pointer].getClass() == FirstMenu.FirstMenuButtonExit.class){
				MainActivity.me.finish();
			}else
			if(FirstStage._currentBody[pointer].getClass() == FirstMenu.FirstMenuButtonOFF.class){
				MainActivity.me.SendMessage(MainActivity.TASK_TURN_OFF,null);
			}else
			if(FirstStage._currentBody[pointer].getClass() == FirstMenu.FirstMenuButtonSound.class){
				MainActivity.me.sound_is_on = !MainActivity.me.sound_is_on;
				if(MainActivity.me.sound_is_on) FirstGame.me.PopMessage("音效打開");
				else FirstGame.me.PopMessage("音效關閉");
			}else if(FirstStage._currentBody[pointer].getClass() == FirstMenu.FirstMenuButtonChangeMode.class){
				CloseOtherWindow(FirstGame.me.change_group_mode_window);
					if(FirstGame.me.change_group_mode_window != null){
						if(!FirstGame.me.change_group_mode_window.isVisible())
							FirstGame.me.change_group_mode_window.setVisible(true);
						else
							FirstGame.me.change_group_mode_window.setVisible(false);
					}
				
			}else if(FirstStage._currentBody[pointer].getClass() == FirstMenu.FirstMenuButtonBluetooth.class){
				CloseOtherWindow(FirstGame.me.select_device_window);
				if(FirstGame.me.select_device_window != null){
					if(!FirstGame.me.select_device_window.isVisible()){
						FirstGame.me.select_device_window.setVisible(true);
						// Opening the device window sends a close request and then an init
						// request, in that order; closing the window sends neither.
						MainActivity.me.SendMessage(MainActivity.TASK_BT_CLOSE,100);
						MainActivity.me.SendMessage(MainActivity.TASK_BT_INIT,300);
					}
					else
						FirstGame.me.select_device_window.setVisible(false);
				}
			}
		return ret;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		_currentBody[pointer] = null;
		return super.touchUp(x, y, pointer, button);
	}
}
