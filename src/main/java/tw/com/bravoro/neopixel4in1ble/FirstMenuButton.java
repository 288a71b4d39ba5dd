/*
 * Base actor for the menu buttons: it draws its image centered on its position with a pulsing
 * scale, and accepts touches only while FirstGame.me.game_menu.show_menu is true, recording itself
 * in FirstStage._currentBody for FirstStage to act on.
 */
package tw.com.bravoro.neopixel4in1ble;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FirstMenuButton extends Actor{
	public TextureRegion img;
	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		// Rewritten every frame from FirstGame.me.ami_time_tick; a tick of 0.5 gives 0.8 + 0.1 =
		// 0.9.
		this.setScale(0.8f+0.2f*FirstGame.me.ami_time_tick);
		Color color = getColor();
	    batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(img, this.getX()-this.getWidth()/2, this.getY()-this.getHeight()/2, 
				this.getWidth()/2,this.getHeight()/2, 
				this.getWidth(),this.getHeight(), 
				this.getScaleX(), this.getScaleY(), this.getRotation());
	}
	
	public FirstMenuButton(TextureRegion aimg, float x, float y,float w,float h) {
		setHeight(h);
		setWidth(w);
		setX(x);
		setY(y);
		img = aimg;
	}
	
	// only hittable while the menu is shown; hit box is centered on the origin
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if(!FirstGame.me.game_menu.show_menu) return null;
		if( x > - this.getWidth()/2 && 
				y > - this.getHeight()/2 && 
				this.getWidth()/2 > x && 
				this.getHeight()/2 > y 
				){
			FirstStage._currentBody[FirstStage._pointer] = this;
		}else return null;
		return this;
	}
}
