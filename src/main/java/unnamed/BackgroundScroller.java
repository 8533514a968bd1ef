/*
 * Scales one background image to the screen size into two layers and scrolls both leftward by the
 * same step on each update, moving the trailing layer one screen width past the other so the scene
 * appears continuous. loadImages must run before paint, because paint draws both layer fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import zalriRex.ImageScaler;
import zalriRex.SurfCanvas;

public final class BackgroundScroller {
	private SurfCanvas     game;
	private Image          layerOne;
	private Image          layerTwo;
	private int            offsetOne;
	private int            offsetTwo;
	private int            scrollStep;
	
	public BackgroundScroller(SurfCanvas g){
		game = g;
	}
	public final void loadImages(){
		try{
			int screenWidth = game.screenWidth;
			int screenHeight = game.screenHeight;
			layerOne = null;
			layerTwo = null;
			layerOne = ImageScaler.scale(Image.createImage("/res/items/backgrounds/BG1layer1.png"), screenWidth, screenHeight);
			layerTwo = ImageScaler.scale(Image.createImage("/res/items/backgrounds/BG1layer1.png"), screenWidth, screenHeight);
		}catch(Exception e){
			System.out.println("Exce background "+e);
		}
	}
	
	public final void paint(Graphics g){
		g.drawImage(layerOne, offsetOne, 0, Graphics.LEFT|Graphics.TOP);
		g.drawImage(layerTwo, offsetTwo, 0, Graphics.LEFT|Graphics.TOP);
	}
	public final void update(){
		// The step is the screen width divided by speed, so speed must be nonzero; for example,
		// width 240 and speed 20 gives 12 pixels per update.
		scrollStep = game.screenWidth/game.speed;
		offsetOne -= scrollStep;
		offsetTwo -= scrollStep;
		
		// once a layer passes the left edge, the other one is placed a screen width after it
		if(offsetTwo < 0){
			// The width comes from the canvas's getWidth, not from the cached screenWidth used
			// when scaling.
			offsetOne = (offsetTwo + game.getWidth());
		}
		
		if(offsetOne < 0){
			offsetTwo = (offsetOne + game.getWidth());
		}
	}
}
