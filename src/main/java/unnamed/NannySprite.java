/*
 * Loads three seven-frame sheets scaled to the screen and builds a static Sprite from each.
 * selectSprite picks one of them from GameState.spriteMode. placeSprite, resetFrame, setFrameTwo
 * and animate all act on the public static sprite field, so it must be assigned first.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import zalriRex.GameState;
import zalriRex.ImageScaler;
import zalriRex.SurfCanvas;

public final class NannySprite {
	private SurfCanvas          game;
	private Image               sheetOne;
	private Image               sheetTwo;
	private Image               sheetThree;
	private static Sprite       defaultSprite;
	private static Sprite       hSprite;
	private static Sprite       hhSprite;
	public  static Sprite       sprite;
	public int                  frame;
	public int                  currentFrame;
	public int                  frameTicks;
	
	public NannySprite(SurfCanvas g){
		game = g;
	}
	
	public final void loadSprites(){
		try{
			// each sheet holds 7 frames side by side
			int imgWidth    = 7 * (int)(game.screenWidth * 0.28125);
			int imgHeight   = (int)((game.screenHeight * 0.333333333333333333333));
			
			sheetOne        = ImageScaler.scale(Image.createImage("/res/item/nanny/nanny1.png"), imgWidth, imgHeight);
			defaultSprite   = new Sprite(sheetOne, (sheetOne.getWidth() / 7), sheetOne.getHeight());
			// The Sprite holds the image, so the field can be cleared.
			sheetOne        = null;
			
			
			sheetTwo        = ImageScaler.scale(Image.createImage("/res/item/nanny/nanny2.png"), imgWidth, imgHeight);
			hSprite         = new Sprite(sheetTwo, (sheetTwo.getWidth() / 7), sheetTwo.getHeight());
			sheetTwo        = null;
			
			sheetThree      = ImageScaler.scale(Image.createImage("/res/item/nanny/nanny3.png"), imgWidth, imgHeight);
			hhSprite        = new Sprite(sheetThree, (sheetThree.getWidth() / 7), sheetThree.getHeight());
			sheetThree      = null;
	
		}catch(Exception e){
			System.out.println("Exce horce");
		}
	}
	
	public static Sprite selectSprite(){
		
		// "hhh" and any unmatched mode both fall back to the default sprite.
		if(GameState.spriteMode.equals("h")){
			return hSprite;
		}
		else if(GameState.spriteMode.equals("hh")){
			return hhSprite;
		}
		else if(GameState.spriteMode.equals("hhh")){
			return defaultSprite;
		}
		else return defaultSprite;
	}
	
	public final void placeSprite(){
		// The position is the sprite's top-left corner, at a quarter of the width and half of the
		// height.
		sprite.setPosition((game.screenWidth / 4), (game.screenHeight / 2));
	}
	
	
	public final void resetFrame(){
		frame = 0;
		currentFrame = frame;
		sprite.setFrame(currentFrame);
	}
	
	public final void setFrameTwo(){
		frame = 2;
		currentFrame = frame;
		sprite.setFrame(currentFrame);
	}
	
	/**
	 * Once the frame reaches 3, it snaps back to 2, so the loop alternates between frames 2 and 3.
	 * Otherwise the frame advances only when frameTicks is a multiple of 3: with ticks at 0, 3 and
	 * 6 it moves 0→1→2→3.
	 */
	public final void animate(){
		if(sprite.getFrame() >= 3){
			setFrameTwo();
		}else{
			if(frameTicks % 3 == 0){
				sprite.nextFrame();
			}
			frameTicks++;
		}
	}
}
