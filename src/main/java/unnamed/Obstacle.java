package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import zalriRex.ImageScaler;
import zalriRex.SurfCanvas;

/**
 * One obstacle, in one of six lanes. The rider is a third of the height tall and rides with her
 * top at half the height, dives to a quarter of it and boosts higher still. Lanes 0 and 1 (waves)
 * lie where the riding and the diving rider overlap; lanes 2 to 5 (rocks) lie below the diving
 * rider but within the riding one.
 */
public final class Obstacle {
	private SurfCanvas     game;
	private int            lane;
	private Sprite         sprite;
	
	public Obstacle(SurfCanvas g){
		game = g;
	}
	public final void setLane(int l){
		lane = l;
	}
	public final void init(){
		try{
			String name = lane < 2 ? "/res/items/obstacles/wave.png" : "/res/items/obstacles/rock.png";
			sprite = new Sprite(ImageScaler.scale(Image.createImage(name), game.screenWidth / 20, game.screenHeight / 20));
			game.frameSprite = sprite;
		}catch(Exception e){
			System.out.println("Exce obstacle "+e);
		}
	}
	public final Sprite getSprite(){
		return sprite;
	}
	/**
	 * Puts the obstacle just past the right edge, at its lane's height.
	 */
	public final void activate(int l){
		int y = l < 2 ? game.screenHeight / 2 + l * game.screenHeight / 32 : (19 * game.screenHeight) / 32 + (l - 2) * game.screenHeight / 20;
		sprite.setPosition(game.screenWidth, y);
		game.frameSprite = sprite;
	}
	public final void move(int dx, int dy){
		sprite.move(dx, dy);
	}
	public final void paint(Graphics g){
		sprite.paint(g);
	}
}
