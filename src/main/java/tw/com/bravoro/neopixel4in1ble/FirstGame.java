/*
 * Runs a libGDX screen of four button grids whose choices become BTData3 commands sent through
 * MainActivity. create makes the long-lived batch, font and background. resize frees and rebuilds
 * the stage, renderer and menus through NewMenuWindow, then asks MainActivity to load saved state.
 * render paints the background, title and stage each frame. The first three grids act as radio
 * groups whose checked indices SetGroupMode turns into one command, while the fourth sends its own
 * index directly, each send followed by a save request.
 */
package tw.com.bravoro.neopixel4in1ble;

import android.content.res.Configuration;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class FirstGame implements ApplicationListener {
	private SpriteBatch batch;
	/**
	 * Set by the constructor to the instance being built, so other classes reach the game
	 * statically; a later construction replaces it.
	 */
	public static FirstGame me;
	
	public Label ledLabel;
	public ShapeRenderer shapeRenderer;
	public FirstStage stage;
	public FirstMenu game_menu;
	/**
	 * Both windows are created hidden in NewMenuWindow and replaced on every resize.
	 */
	public ChangGroupModeWindow change_group_mode_window=null;
	public SelectDeviceWindow select_device_window=null;
	
	/**
	 * Built by NewMenuWindow; the listeners read these fields when an event fires, so they use the
	 * current arrays after a rebuild.
	 */
	public TextButton[] menu01;
	public TextButton[] menu02;
	public TextButton[] menu03;
	public TextButton[] menu04;	
	
	/**
	 * text_scale is found in NewMenuWindow; text_height and text_width are the size of 'M' at that
	 * scale.
	 */
	public float    text_scale=1f;
	public float    text_height=16f;
	public float    text_width=8f;	
	
	public boolean  is_dispose = false;
	public Skin     skin=null;
	public BitmapFont small_font = null;
	public TextureRegion background=null;
	// Textures of the menus and windows, which each resize builds anew.
	public ArrayList<Texture> textures=new ArrayList<Texture>();
	/**
	 * Used as the clear colour at the start of every frame.
	 */
	public Color receive_color=new Color(Color.BLACK);
	/**
	 * gdx_time_tick sums frame deltas in seconds; render derives ami_time_tick from it as a
	 * 0-to-1-to-0 wave.
	 */
	public float gdx_time_tick=0;
	public float ami_time_tick=0;	
	
	FirstGame() {
		me = this;
	}

	@Override
	public void create() {		
		stage = new FirstStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);	
		Gdx.input.setInputProcessor(stage);
		shapeRenderer = new ShapeRenderer();
		// The small font is shared by every button style, so it lives across resizes and is freed
		// only in dispose.
		small_font = new BitmapFont(Gdx.files.internal("data/cf2.fnt"), Gdx.files.internal("data/cf2.png"), false);
		batch = new SpriteBatch();
		Texture texture = new Texture(Gdx.files.internal("back0.jpg"));
		background = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}
	
	@Override
	public void dispose() {
		
		// The batch, font and background are made once in create, so only dispose frees them,
		// after the per-resize objects.
		DisposeMenus();
		batch.dispose();
		small_font.dispose();
		background.getTexture().dispose();
	}

	// Releases what a resize builds anew: the stage, the renderer, the skin and the textures.
	void DisposeMenus() {
		stage.dispose();
		shapeRenderer.dispose();
		if (skin != null)
			skin.dispose();
		for (Texture texture : textures)
			texture.dispose();
		textures.clear();
	}

	@Override
	public void pause() {
		Log.d("LightControl", "pause");
	}

	@Override
	public void resume() {
		Log.d("LightControl", "resume");
	}

	/**
	 * Both textures are recorded for DisposeMenus, and the pressed image doubles as the checked
	 * look, so a selected button stays drawn pressed.
	 */
	public TextButtonStyle MakeNewButtonStyle(final String up_img,final String down_img){
		Texture texture01 = new Texture(Gdx.files.internal(up_img));
		TextureRegion button_up = new TextureRegion(texture01, 0, 0, texture01.getWidth(), texture01.getHeight());
	    Texture texture02 = new Texture(Gdx.files.internal(down_img));
		TextureRegion button_down = new TextureRegion(texture02, 0, 0, texture02.getWidth(), texture02.getHeight());
		textures.add(texture01);
		textures.add(texture02);
		TextButtonStyle style = new TextButtonStyle();
		style.up = new TextureRegionDrawable(button_up);
		style.down = new TextureRegionDrawable(button_down);
		style.checked=style.down;	
		style.font = small_font;		
		style.fontColor=Color.BLACK;
		return style;
	}
	
	/**
	 * Lays out buttons left to right in rows of col cells of w by h, growing down from y, the
	 * grid's top edge; each fills 95% of its cell to leave a gap. With col 5, button 7 sits in
	 * column 2, row 1, at (x+2w, y-2h). The caller replaces the placeholder label.
	 */
	public TextButton[] MakeNewMenuArray(TextButtonStyle style,final int size,float x,float y,float w,float h,int col){
		TextButton[] menu=new TextButton[size];
		float space_scale=0.95f;
		for (int i = 0; i < menu.length; i++) {
	     	menu[i]=new TextButton("行車",style);

			menu[i].setWidth(w*space_scale);
			menu[i].setHeight(h*space_scale);
			menu[i].setPosition(x+ w * (i % col),y-h*1 - h * (i / col));
			stage.addActor(menu[i]);
		}
		return menu;		
	}
	
	// Sends the group mode built from the checked buttons of the first three menus.
	public void SetGroupMode(){

		int mode01=-1;
		int mode02=-1;
		int mode03=-1;
		// Each loop keeps the last checked index, or -1 when none is checked.
		for (int i = 0; i < menu01.length; i++) {
			if(menu01[i].isChecked()){
				mode01=i;
			}
		}
		for (int i = 0; i < menu02.length; i++) {
			if(menu02[i].isChecked()){
				mode02=i;
			}
		}	
		for (int i = 0; i < menu03.length; i++) {
			if(menu03[i].isChecked()){
				mode03=i;
			}
		}
		int c1 = -1;
		int c2 = -1;
		
		// Nothing is sent until both the first and second grids have a choice.
		if(mode01!=-1&&mode02!=-1){
			
			// The first grid's buttons 0 to 4 give c1 values 8, 10, 11, 9 and 12.
			if(mode01==0){
				c1 = 8;
			}
			else if(mode01==1){
				c1 = 10;
			}
			else if(mode01==2){
				c1 = 11;
			}
			else if(mode01==3){
				c1 = 9;
			}
			else if(mode01==4){
				c1 = 12;
			}			
			// c2 is 0 for the first colour button and 42 for the last; buttons 1 to 8 combine with
			// the third grid's index, five per colour, giving 1 to 40. For example mode02 3 and
			// mode03 2 give 1 + 10 + 2 = 13.
			if(mode02==0){
				c2=0;
			}
			else if(mode02==9){
				c2=42;
			}
			else{
				if (mode02 != -1) {
					c2 = 1 + (mode02 - 1) * 5 + mode03;
				} else {
					return;
				}
			}
			// The command goes out first, then a save request, both as messages to MainActivity.
			BTData3 dat = new BTData3(27, c1, c2);
			MainActivity.me.SendMessage(MainActivity.TASK_BT_SENDDATA3,dat);
			MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME,100);			
		}
	}	
	
	public void NewMenuWindow(){
		
		// A new skin is loaded on each call; DisposeMenus frees the previous one.
		skin = new Skin(Gdx.files.internal("data/glassy-ui.json"));
		skin.getFont("font").setScale(1f);
		BitmapFont.TextBounds bounds = skin.getFont("font").getBounds("M");
		// Text is sized so that 'M' is a 90th of the screen height in landscape and a 45th in
		// portrait. The int height is divided first, so 1000 / 90 gives 11, and an 'M' 20 pixels
		// tall gives a scale of 0.55.
		if(MainActivity.me.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
    	     text_scale = (Gdx.graphics.getHeight()/90)/bounds.height;
    	}
	    else{
	    	 text_scale = (Gdx.graphics.getHeight()/45)/bounds.height;
	    }	
		text_height=text_scale*bounds.height;
	    text_width=text_scale*bounds.width;	    
		skin.getFont("font").scale(text_scale);
        float win_w=Gdx.graphics.getWidth();
        float win_h=Gdx.graphics.getHeight();

       // Margins are a 20th of each side; five columns fill the 90% of width between them, so
       // box_w is 18% of the width, 180 on a 1000-pixel screen, and boxes are square.
       float w_space=win_w/20;
       float h_space=win_h/20;
       
       float box_w=(win_w-(w_space*2))*0.2f;
       float box_h=box_w;
       TextButtonStyle menu01_style = MakeNewButtonStyle("button_up01.png","button_down.png");
	   // Measured in box heights below the top margin, menu01 spans 2 to 3, menu02 3.5 to 5.5,
	   // menu03 6 to 7 and the half-size menu04 7.5 to 8.
	   menu01=MakeNewMenuArray(menu01_style,5,w_space,win_h-(h_space)-(box_h*2),box_w,box_h,5);		
	   menu01[0].getLabel().setText("行車");
	   menu01[1].getLabel().setText("方向");
	   menu01[2].getLabel().setText("剎車");
	   menu01[3].getLabel().setText("駐車");
	   menu01[4].getLabel().setText("倒車");	
	   
		for (int i = 0; i < menu01.length; i++) {
			
			// Radio behaviour: the chosen button is disabled so it cannot be clicked off, and the
			// others are unchecked and re-enabled.
			menu01[i].addListener(new ChangeListener() {
		        @Override
		        public void changed (ChangeEvent event, Actor actor) {
		        	if (((TextButton)actor).isChecked()) {
		        		for (int i = 0; i < menu01.length; i++) {
		        			if(menu01[i]!=actor){
		        				menu01[i].setChecked(false);
		        				menu01[i].setDisabled(false);
		        			}
		        			((TextButton)actor).setDisabled(true);
						}
		        		// A new first-grid choice resets the other two grids and selects
		        		// menu03[0]. Unchecking fires change events the listeners ignore, and
		        		// checking menu03[0] runs SetGroupMode while menu02 is empty, so nothing
		        		// is sent until a colour is picked.
		        		for (int i = 0; i < menu02.length; i++) {
		        				menu02[i].setChecked(false);
		        				menu02[i].setDisabled(false);
						}
		        		for (int i = 0; i < menu03.length; i++) {
		        				menu03[i].setChecked(false);
		        				menu03[i].setDisabled(false);
						}	
		        		
		        		menu03[0].setChecked(true);
		        		menu03[0].setDisabled(true);
		        	}
			}});
		}
		   
	       TextButtonStyle menu02_style = MakeNewButtonStyle("button_up02.png","button_down.png");
		   menu02=MakeNewMenuArray(menu02_style,10,w_space,win_h-(h_space)-(3.5f*box_h),box_w,box_h,5);	
		   menu02[0].getLabel().setText("預設");
		   menu02[1].getLabel().setText("紫");
		   menu02[2].getLabel().setText("紅");
		   menu02[3].getLabel().setText("黃");
		   menu02[4].getLabel().setText("綠");
		   menu02[5].getLabel().setText("青");
		   menu02[6].getLabel().setText("藍");
		   menu02[7].getLabel().setText("橙");
		   menu02[8].getLabel().setText("白");
		   menu02[9].getLabel().setText("全彩");
		   
		   // Each colour button gets its own image pair; the textures of the shared menu02_style
		   // stay in textures and are freed with the rest.
		   menu02[0].setStyle(MakeNewButtonStyle("button_up_c0.png","button_down_c0.png"));
		   menu02[1].setStyle(MakeNewButtonStyle("button_up_c1.png","button_down_c1.png"));
		   menu02[2].setStyle(MakeNewButtonStyle("button_up_c2.png","button_down_c2.png"));
		   menu02[3].setStyle(MakeNewButtonStyle("button_up_c3.png","button_down_c3.png"));
		   menu02[4].setStyle(MakeNewButtonStyle("button_up_c4.png","button_down_c4.png"));
		   menu02[5].setStyle(MakeNewButtonStyle("button_up_c5.png","button_down_c5.png"));
		   menu02[6].setStyle(MakeNewButtonStyle("button_up_c6.png","button_down_c6.png"));
		   menu02[7].setStyle(MakeNewButtonStyle("button_up_c7.png","button_down_c7.png"));
		   menu02[8].setStyle(MakeNewButtonStyle("button_up_c8.png","button_down_c8.png"));
		   menu02[9].setStyle(MakeNewButtonStyle("button_up_c9.png","button_down_c9.png"));
		   
			for (int i = 0; i < menu02.length; i++) {
				menu02[i].addListener(new ChangeListener() {
			        @Override
			        public void changed (ChangeEvent event, Actor actor) {
			        	if (((TextButton)actor).isChecked()) {
			        		for (int i = 0; i < menu02.length; i++) {
			        			if(menu02[i]!=actor){
			        				menu02[i].setChecked(false);
			        				menu02[i].setDisabled(false);
			        			}
			        		}
			        		((TextButton)actor).setDisabled(true);
							 // A colour pick sends a group mode once a first-grid button is also
							 // checked.
							 SetGroupMode();
			        	}
				}});
			}
			
	       TextButtonStyle menu03_style = MakeNewButtonStyle("button_up02.png","button_down.png");
		   menu03=MakeNewMenuArray(menu03_style,5,w_space,win_h-(h_space)-(6f*box_h),box_w,box_h,5);		
		   menu03[0].getLabel().setText("恆亮");
		   menu03[1].getLabel().setText("呼吸");
		   menu03[2].getLabel().setText("閃爍");
		   menu03[3].getLabel().setText("流水");
		   menu03[4].getLabel().setText("逆流");	
		   
			for (int i = 0; i < menu03.length; i++) {
				menu03[i].addListener(new ChangeListener() {
			        @Override
			        public void changed (ChangeEvent event, Actor actor) {
			        	if (((TextButton)actor).isChecked()) {
			        		for (int i = 0; i < menu03.length; i++) {
			        			if(menu03[i]!=actor){
			        				menu03[i].setChecked(false);
			        				menu03[i].setDisabled(false);
			        			}
			        			((TextButton)actor).setDisabled(true);
							}
							 // Changing the third grid resends the group mode with the new mode03.
							 SetGroupMode();
			        	}
				}});
			}	

	       TextButtonStyle menu04_style = MakeNewButtonStyle("button_up01.png","button_down.png");
		   // Ten half-size cells in one row span the same width as five full-size columns.
		   menu04=MakeNewMenuArray(menu04_style,10,w_space,win_h-(h_space)-(7.5f*box_h),box_w/2,box_h/2,10);	
		   menu04[0].getLabel().setText("快");
		   menu04[1].getLabel().setText("1");
		   menu04[2].getLabel().setText("2");
		   menu04[3].getLabel().setText("3");
		   menu04[4].getLabel().setText("4");
		   menu04[5].getLabel().setText("5");
		   menu04[6].getLabel().setText("6");
		   menu04[7].getLabel().setText("7");
		   menu04[8].getLabel().setText("8");
		   menu04[9].getLabel().setText("慢");
		   
			for (int i = 0; i < menu04.length; i++) {
				menu04[i].addListener(new ChangeListener() {
			        @Override
			        public void changed (ChangeEvent event, Actor actor) {
			        	if (((TextButton)actor).isChecked()) {
			        		for (int i = 0; i < menu04.length; i++) {
			        			if(menu04[i]!=actor){
			        				menu04[i].setChecked(false);
			        				menu04[i].setDisabled(false);
			        			}
			        			else{
		    				 		// i is the inner loop index, equal to the clicked button's
		    				 		// position, so the third button sends (27, 6, 2); unlike the
		    				 		// other grids this needs no other selection.
		    				 		BTData3 dat = new BTData3(27, 6, i);
			         				MainActivity.me.SendMessage(MainActivity.TASK_BT_SENDDATA3,dat);
			    					MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME,100);      				 		
			        			}
			        			((TextButton)actor).setDisabled(true);
							}
			        	}
				}});
			}			
		   
           // Added after the grids, the windows draw above them when made visible, centred on
           // screen.
           change_group_mode_window=new ChangGroupModeWindow("",skin);
           change_group_mode_window.setPosition((Gdx.graphics.getWidth() - change_group_mode_window.getWidth())/2,
           		(Gdx.graphics.getHeight() - change_group_mode_window.getHeight())/2);
           change_group_mode_window.setVisible(false);
		   stage.addActor(change_group_mode_window);
		   
           select_device_window=new SelectDeviceWindow("",skin);
           select_device_window.setPosition((Gdx.graphics.getWidth() - select_device_window.getWidth())/2,
           		(Gdx.graphics.getHeight() - select_device_window.getHeight())/2);
           select_device_window.setVisible(false);
		   stage.addActor(select_device_window);		   
	}		
	
	@Override
	public void render() {
		// itick falls from 25 to 0 and back as gdx_time_tick*50 runs through 0 to 50, so
		// ami_time_tick rises from 0 to 1 and back about once a second; at 0.5 s itick is 0 and
		// ami_time_tick is 1.
		int itick=Math.abs(((int)(gdx_time_tick * 50) % 51) - 25);
		ami_time_tick=(25-itick)/25f;
		Gdx.gl.glClearColor(receive_color.r, receive_color.g, receive_color.b, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		shapeRenderer.begin(ShapeType.Filled);
		Color color = new Color(Color.BLUE);
		// The first two colours are the bottom corners, so blue at the bottom shades to black at
		// the top.
		shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), color, color, Color.BLACK, Color.BLACK);
		shapeRenderer.end();
		batch.begin();
		int w=Gdx.graphics.getWidth();
		int h=Gdx.graphics.getHeight();
		batch.draw(background, 0, 0,w,h);
		batch.end();		
		batch.begin();
		
		// Needs the skin made by NewMenuWindow, which runs only from resize, so resize must
		// precede the first frame.
		skin.getFont("font").setColor(Color.WHITE);
		// The title is drawn at two thirds of text_scale, centred, with its baseline 1.5 text
		// heights up; the scale is restored afterwards so the stage's text uses text_scale.
		skin.getFont("font").setScale(text_scale/1.5f);
		
		String title="Sample Works Inc. Copyright 2006-2017";
		BitmapFont.TextBounds bounds = skin.getFont("font").getBounds(title);
		skin.getFont("font").draw(batch,title,(Gdx.graphics.getWidth() - bounds.width)/2 ,bounds.height*1.5f);
		
		batch.end();	
		skin.getFont("font").setScale(text_scale);			
		float dt=Gdx.graphics.getDeltaTime();
		// The same delta advances the animation clock and the stage's actions.
		gdx_time_tick+=dt;
		stage.act(dt);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) { 
		// A resize releases the stage, renderer and every menu, rebuilds them from scratch, and
		// re-points input at the new stage. Any earlier checked state is not carried over.
		DisposeMenus();
		// Sized from Gdx.graphics rather than the width and height arguments.
		stage = new FirstStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		shapeRenderer = new ShapeRenderer();
		Gdx.input.setInputProcessor(stage);

	    if(MainActivity.me.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
	       Gdx.app.log("IS ORIENTATION_LANDSCAPE", "w="+Gdx.graphics.getWidth()+"h="+Gdx.graphics.getHeight());	 
	       // Menu icons are square, a quarter of the screen height in landscape and of the width
	       // in portrait.
	       int menu_icon_width=Gdx.graphics.getHeight()/4;
	       int menu_icon_height=Gdx.graphics.getHeight()/4;
	       // The menu's x is half the screen width plus MENU_BUTTON_COUNT icon widths, with half
	       // an icon more for an odd count; its y is half an icon below the top.
	       game_menu=new FirstMenu((Gdx.graphics.getWidth()/2)+((FirstMenu.MENU_BUTTON_COUNT+((FirstMenu.MENU_BUTTON_COUNT%2)*0.5f))*menu_icon_width),
		 			Gdx.graphics.getHeight() - menu_icon_height/2,
		 			menu_icon_width,
		 			menu_icon_height);	       
	    }
	    else{
	    	 Gdx.app.log("NOT ORIENTATION_LANDSCAPE", "w="+Gdx.graphics.getWidth()+"h="+Gdx.graphics.getHeight());
	    	 int menu_icon_width=Gdx.graphics.getWidth()/4;
	    	 int menu_icon_height=Gdx.graphics.getWidth()/4;
	    	 game_menu=new FirstMenu((Gdx.graphics.getWidth()/2)+((FirstMenu.MENU_BUTTON_COUNT+((FirstMenu.MENU_BUTTON_COUNT%2)*0.5f))*menu_icon_width),
		 			Gdx.graphics.getHeight() - menu_icon_height/2,
		 			menu_icon_width,
		 			menu_icon_height);	        	 
	    }
	    
	    NewMenuWindow();
	    // Sent after NewMenuWindow, so the new menu arrays are in place by then.
	    MainActivity.me.SendMessage(MainActivity.TASK_LOADGAME,100);
	}

	public void PopMessage(String message){
		
	}
}
