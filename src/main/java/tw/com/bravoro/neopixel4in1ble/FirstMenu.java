/*
 * Builds a pop-out menu: the constructor loads the menu textures, creates the button actors and
 * adds the menu and then each button to FirstGame.me.stage, and starts with the buttons flying
 * out. The menu actor draws nothing and serves only as a touch target that FirstStage routes to
 * TouchMenu, which toggles between ShowMenu and HideMenu. Both animate every button with a
 * ParallelAction from NewAction, and the show_menu flag they set also decides whether
 * FirstMenuButton.hit accepts touches.
 */
package tw.com.bravoro.neopixel4in1ble;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

public class FirstMenu extends Actor {
	public boolean show_menu = false;
	/**
	 * Static and overwritten with btns.length in the constructor; ShowMenu and HideMenu divide the
	 * half-second animation time by it, so it must be set before the first ShowMenu call.
	 */
	public static int MENU_BUTTON_COUNT = 1; 
	public TextureRegion[] imgs;
	public FirstMenuButton[] btns;
	
	public FirstMenu(float x, float y,float w,float h) {
		setHeight(h);
		setWidth(w);
		setX(x);
		setY(y);
		// Loads menu0.png through menu11.png in order; only indices 10 and 11 feed the bluetooth
		// button, as its on and off images.
		imgs = new TextureRegion[12];
		
		for(int i = 0; i < imgs.length; i++){	
				Texture bmpTexture = new Texture(Gdx.files.internal("menu" + i + ".png"));
			FirstGame.me.textures.add(bmpTexture);
		
		imgs[i] = new TextureRegion(bmpTexture, 0, 0, bmpTexture.getWidth(),
				bmpTexture.getHeight());
		}
		btn_bluetooth = new FirstMenuButtonBluetooth(imgs[10],imgs[11],x,y,w,h);
		btns = new FirstMenuButton[]{btn_bluetooth};
		MENU_BUTTON_COUNT = btns.length;
		// The menu is added before its buttons, so the buttons draw over it, and because a Stage
		// hit-tests children from last to first, a button under the touch is found before the
		// menu.
		FirstGame.me.stage.addActor(this);
		
		for(int i = 0; i < btns.length; i++){
			FirstGame.me.stage.addActor(btns[i]);
		}
		
		ShowMenu();
		Log.d("LightControl", "FirstMenu-" + "FirstMenu");
	}
	
	public class FirstMenuButtonExit extends FirstMenuButton{
		public FirstMenuButtonExit(TextureRegion aimg, float x, float y,
				float w, float h) {
			super(aimg, x, y, w, h);
		}
	}
	public class FirstMenuButtonOFF extends FirstMenuButton{
		public FirstMenuButtonOFF(TextureRegion aimg, float x, float y,
				float w, float h) {
			super(aimg, x, y, w, h);
		}
	}
	public class FirstMenuButtonSound extends FirstMenuButton{
		public TextureRegion img_on;
		public TextureRegion img_off;
		public FirstMenuButtonSound(TextureRegion aimg,TextureRegion bimg, float x, float y,
				float w, float h) {
			super(aimg, x, y, w, h);
			img_on = aimg;
			img_off =bimg;
		}
		@Override
		public void draw (SpriteBatch batch, float parentAlpha) {
			if(MainActivity.me.sound_is_on){
				img = img_on;
			}else{
				img = img_off;
			}
			super.draw(batch, parentAlpha);
		}
	}
	
	public class FirstMenuButtonPickColor extends FirstMenuButton{
		public FirstMenuButtonPickColor(TextureRegion aimg, float x, float y,
				float w, float h) {
			super(aimg, x, y, w, h);
		}
	}
	public class FirstMenuButtonChangeMode extends FirstMenuButton{
		public FirstMenuButtonChangeMode(TextureRegion aimg, float x, float y,
				float w, float h) {
			super(aimg, x, y, w, h);
		}
	}
	public class FirstMenuButtonBluetooth extends FirstMenuButton{
		public TextureRegion img_on;
		public TextureRegion img_off;
		@Override
		public void draw (SpriteBatch batch, float parentAlpha) {
			// Picks the image from MainActivity.me.bt_is_ready each frame and draws itself instead
			// of calling super.draw, because the base draw would replace the fixed 0.8 scale with
			// the pulsing one.
			if(MainActivity.me.bt_is_ready){
				img = img_on;
			}else{
				img = img_off;
			}
			// pulse only while bluetooth is ready
			if(MainActivity.me.bt_is_ready){
				this.setScale(0.8f+0.2f*FirstGame.me.ami_time_tick);
			}else{
				this.setScale(0.8f);
			}
			
			Color color = getColor();
		    batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			batch.draw(img, this.getX()-this.getWidth()/2, this.getY()-this.getHeight()/2, 
					this.getWidth()/2,this.getHeight()/2, 
					this.getWidth(),this.getHeight(), 
					this.getScaleX(), this.getScaleY(), this.getRotation());
		}
		public FirstMenuButtonBluetooth(TextureRegion aimg,TextureRegion bimg, float x, float y,
				float w, float h) {
			super(aimg, x, y, w, h);
			img_on = aimg;
			img_off =bimg;
		}
	}
	public class FirstMenuButtonPWMSlider extends FirstMenuButton{
		public FirstMenuButtonPWMSlider(TextureRegion aimg, float x, float y,
				float w, float h) {
			super(aimg, x, y, w, h);
		}
	}
	
	public FirstMenuButtonSound btn_sound;	
	public FirstMenuButtonPickColor btn_pick_color;
	public FirstMenuButtonChangeMode btn_change_mode;
	public FirstMenuButtonPWMSlider btn_pwm_slider;
	public FirstMenuButtonBluetooth btn_bluetooth;
	
	/**
	 * Draws nothing, so the menu is only an invisible hit area around its own position.
	 */
	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		
		
	}
	
	// hit box is centered on the actor's origin
	@Override
	public Actor hit(float x, float y, boolean touchable){
		if( x > - this.getWidth()/2 && 
				y > - this.getHeight()/2 && 
				this.getWidth()/2 > x && 
				this.getHeight()/2 > y 
				){
			// Records this menu in the slot of the current touchDown pointer; FirstStage.touchDown
			// reads that slot after hit-testing ends.
			FirstStage._currentBody[FirstStage._pointer] = this;
		}else return null;
		return this;
	}
	
	public ParallelAction NewAction(float x, float y,float s, float alpha, float time){
		MoveToAction moveTo = new MoveToAction();
		moveTo.setPosition(x, y);
		moveTo.setDuration(time);		
		
		RotateByAction rotateby = new RotateByAction();
		rotateby.setAmount(360.0f);
		rotateby.setDuration(time);
		
		ScaleToAction scaleto = new ScaleToAction();
		scaleto.setScale(s, s);
		scaleto.setDuration(time);
		
		AlphaAction alphato = new AlphaAction();
		alphato.setAlpha(alpha);
		alphato.setDuration(time);
		
		ParallelAction para = new ParallelAction();
		para.addAction(rotateby);
		para.addAction(moveTo);
		para.addAction(scaleto);
		para.addAction(alphato);
	
		return para;
	}
	
	public void ShowMenu(){
		float ami_sec = 0.5f;
		float ami_factor = ami_sec/MENU_BUTTON_COUNT;
		int idx = 1;
		for(int i = 0; i < this.btns.length; i++){	
			// Puts button idx with its center idx button widths left of the menu's left edge. With
			// one button whose width w equals the menu's, ami_factor = 0.5 / 1 = 0.5 and the
			// target x = menuX - w/2 - w/2 - w*0.5 = menuX - 1.5w, with y = menuY - h/2, reached
			// over 0.5 seconds.
			this.btns[i].addAction(NewAction(this.getX()-this.getWidth()/2-this.btns[0].getWidth()/2-this.btns[0].getWidth()*(idx-0.5f), this.getY()-this.btns[0].getHeight()/2, 1.0f, 1.0f, idx*ami_factor));
			idx++;
		}
		
		show_menu = true;
	}
	
	public void HideMenu(){
		float ami_sec = 0.5f;
		float ami_factor = ami_sec/MENU_BUTTON_COUNT;
		int idx = 1;
		for(int i = 0; i < this.btns.length; i++){	
			// Pulls every button back to the menu's position at scale 0 and alpha 0, using the
			// same per-index durations as ShowMenu.
			this.btns[i].addAction(NewAction(this.getX(), this.getY(), 0.0f, 0.0f, idx*ami_factor));
			idx++;
		}
		
		// Clearing the flag at once makes FirstMenuButton.hit ignore touches while the buttons are
		// still animating back.
		show_menu = false;
	}
	
	public void TouchMenu(){
		if(show_menu)
			HideMenu();
		else
			ShowMenu();
	}
}
