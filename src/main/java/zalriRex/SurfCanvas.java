/*
 * Full-screen canvas that runs the surfing game: the constructor loads and scales images, builds
 * the six obstacles, the rider and the on-screen buttons, resets the state and starts a Timer
 * whose FrameTask repaints every 50 ms. In the playing state each paint() both draws and steps the
 * game, scrolling the background, checking hits, spawning and moving the one active obstacle,
 * adjusting speed, energy and poses, and saving the high score. Key and pointer handlers mostly
 * set flags (start, ready, running, paused, jumpA, downA, current) that the next paint() reads.
 * When state is the menu, MenuScreen receives paint, keys and pointer releases instead.
 */
package zalriRex;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BackgroundScroller;
import unnamed.NannySprite;
import unnamed.Obstacle;

public final class SurfCanvas extends Canvas
{
    private       Timer          timer;
    /**
     * Number of selectable items between the two link bars; with 1, a current of 1 means the game
     * itself and 2 means the bottom bar.
     */
    private       int            menuItemCount  = 1;
    public        int            screenHeight   = Layout.HEIGHT;
    public        int            screenWidth    = Layout.WIDTH;
    /**
     * Gap from the screen edges to the link bars, set to 35 or 40 by the constructor; drawHud
     * places the bars and their highlight lines by it.
     */
    private static int           vgap      = 0;
    // index of the selected link bar (0 = top, menuItemCount + 1 = bottom)
    private       int            current = 1;
    /**
     * Bounds that the up and down keys wrap current between; with both enableCyclic entries true
     * they are 0 and 2, so both bars take part in the cycle.
     */
    private       int            firstItemIndex;
    private       int            lastItemIndex;
    /**
     * Entry 0 lets the cycle reach the top bar (index 0), entry 1 the bottom bar (menuItemCount +
     * 1).
     */
    private static boolean[]      enableCyclic = { true, true };
    /**
     * Cleared by sizeChanged when the canvas differs from Layout's size; paint() then shows only a
     * message and the input handlers ignore all events.
     */
    private       boolean        sizeSupported = true;
    private       Font           font           = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public  static int           STATE_PLAYING  = 1;
    private static int           STATE_OVER     = 2;
    public  static int           STATE_MENU     = 3;
    /**
     * Static, so shared by all instances; paint() and the input handlers choose between the game
     * and MenuScreen by it.
     */
    public  static int           state          = STATE_PLAYING;
    private       SurfingGirl     midlet;
                  BackgroundScroller       scroller;
    /**
     * One obstacle per lane; the lane index is also the array index that checkCollisions uses to
     * tell harmless hits from harmful ones.
     */
    private       int            NUMOBSTACLES   = 6;
    /**
     * Loop index kept as a field and reused by every loop in this class; each loop sets it to 0
     * first.
     */
    private       int            i;
    private       Obstacle[]     obst = new Obstacle[NUMOBSTACLES];
    private       NannySprite       sprite;
    private       MenuScreen  menu;
    /**
     * Counts stepped ticks and wraps to 0 after 10000; after game over it counts the frames the
     * game-over image stays up.
     */
    private       int            tickCount;

    /**
     * Area inside which a pointer release ends a jump; reset() sets it to the screen minus a strip
     * one top bar high at the top and at the bottom.
     */
    private       int            boundL;
    private       int            boundR;
    private       int            boundU;
    private       int            boundD;

    /**
     * Refreshed from Store on every stepped tick by saveHighScore.
     */
    private       double         highscore      = 0;
  
    private       Image          over;
    /**
     * Static; true while the game is being stepped, cleared by pause, game over, bar selection and
     * an unsupported screen size.
     */
    public static boolean        running;
    private       boolean        gameOver;
    private       boolean        paused;
    /**
     * Instruction screen is up; the first select press or middle tap clears it and sets ready.
     */
    private       boolean        start;
    /**
     * Set by a hit; cleared after the 7-tick hit pose or when the obstacle leaves the screen.
     */
    private       boolean        deduct;
    private       boolean        upA;
    /**
     * Set once a hit has cost energy; it blocks further hits and scoring until the obstacle in
     * play leaves the screen.
     */
    private       boolean        pending;
    /**
     * Dive pose: set by key 6 or the down button, lasts 15 ticks, and turns a hit in lane 0 or 1
     * into a boost.
     */
    private       boolean        downA;
    /**
     * True while one obstacle is moving; spawning waits until it leaves the screen.
     */
    private       boolean        obstaclePresent;
    /**
     * True while the jump key or up button is held; paint() lowers speed toward 30 while it is
     * set.
     */
    private       boolean        jumpA;
    private       Image          start_i;
    private       Image          pause_i;
    private       Image          pause_strip;
    private       Sprite         pause_s;
    private       Sprite         down_s;
    private       Sprite         up_s;
    /**
     * Always passcount * 20, e.g. 3 clean passes give 60.
     */
    private       double         score;
    /**
     * Tick counter shared by the boost (35 ticks), dive (15) and hit (7) poses.
     */
    private       int            poseTicks;
    private       int            passcount;
    /**
     * Ticks since the run began; reset() starts it at 50 so the first stepped tick spawns an
     * obstacle.
     */
    private       int            spawnTicks;
    /**
     * Lane and array index of the obstacle in play.
     */
    private       int            chosenObstacle;
    private       Image          scoresBackground;
    private       Image          up;
    private       Image          down;
    /**
     * Ready image is up; the next select press or middle tap starts the run.
     */
    private       boolean        ready;
    /**
     * Score screen is up after game over; it also hides the touch buttons and shows the top bar.
     */
    private       boolean        scoresShown;   
    private       Image          inst;
    /**
     * Runs from 20 down to 0 in steps of damage; the bar drawn is energy*5 pixels wide, so 20
     * fills the 100-pixel outline.
     */
    private       int              energy;
    /**
     * Subtracted from the bar's x; with height 320 it is 6, so on width 240 the bar starts at
     * 240/32 - 6 = 1.
     */
    private       int             energyBarShift = screenHeight/48;
    private       int              damage;
    /**
     * Set when a dive meets an obstacle in lane 0 or 1; paint() holds the raised pose and speed 60
     * for 35 ticks.
     */
    private       boolean        boosting;
    /**
     * Lets one hit take energy only once; paint() clears it when it deducts.
     */
    private       boolean        deductDue;
    /**
     * Ticks an obstacle needs to cross the screen: 40 normally, 30 to 40 while jumping, 60 while
     * boosting.
     */
    public int speed;
    /**
     * Static so other screens can draw it; loaded at full screen size in initialize().
     */
    public static Image  helpImage;
    // FrameTask's state. paint() steps the game and sets the rider's and the pause button's
    // frames, so the task animates the obstacle in play (whose frame paint() never sets) and,
    // with scrolling not set, moves the background once every 30 frames.
    public        Sprite         frameSprite;
                  int            count;
                  int            offset;
                  boolean        scrolling;
    
    /**
     * setFullScreenMode comes first so the getWidth and getHeight calls in reset() see the full
     * screen. vgap is 35 for heights up to 320 and 40 above, e.g. 40 for 400. MenuScreen must
     * exist before initialize(), which sizes it.
     */
    SurfCanvas(final SurfingGirl midlet)
    {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        if (screenHeight <= 320)
        {
            vgap = 35;
        }
        else
        {
            vgap = 40;
        }
        menu = new MenuScreen(this.midlet);
        initialize();
    }

    
    /**
     * Order matters: the images must load before initSprites() cuts pause_strip, up and down into
     * sprites, and initSprites() must run before reset(), which positions those sprites. The timer
     * is created only once per canvas.
     */
    private void initialize()
    {     
        scroller = new BackgroundScroller(this);
        i = 0;
        
        while (i < NUMOBSTACLES)
        {
            obst[i] = new Obstacle(this);
            i++;
        }
        
        sprite = new NannySprite(this);
      
        // With cyclic bars the up and down keys can reach index 0 and menuItemCount + 1 (here 0
        // and 2); without them, both bounds are 1.
        if (enableCyclic[0])
        {
            firstItemIndex = 0;
        }
        else
        {
            firstItemIndex = 1;
        }
        
        if (enableCyclic[1])
        {
            lastItemIndex = menuItemCount + 1;
        }
        else
        {
            lastItemIndex = menuItemCount;
        }
     
        try {
            ImageScaler.scale(Image.createImage("/res/add.png"), ((int)(screenWidth * 0.75)), ((int)(screenHeight * 0.16666666666666663)));
            // The overlay images share one size, e.g. 141 x 78 on a 240 x 320 screen.
            over = ImageScaler.scale(Image.createImage("/res/items/score/gameover.png"), ((int)(screenWidth * 0.5875)), ((int)(screenHeight * 0.24375)));
            pause_i = ImageScaler.scale(Image.createImage("/res/items/score/pause.png"), ((int)(screenWidth * 0.5875)), ((int)(screenHeight * 0.24375)));
            inst = ImageScaler.scale(Image.createImage("/res/items/inst/instruction.png"), screenWidth, screenHeight);
            start_i = ImageScaler.scale(Image.createImage("/res/items/score/ready.png"), ((int)(screenWidth * 0.5875)), ((int)(screenHeight * 0.24375)));
            helpImage = ImageScaler.scale(Image.createImage("/res/items/inst/help.png"), screenWidth, screenHeight);
            // Two frames side by side, each screenWidth * 0.09375 wide. pause_s cuts them in half:
            // frame 0 is paused, frame 1 is playing.
            pause_strip = ImageScaler.scale(Image.createImage("/res/pause.png"), 2*((int)(screenWidth * 0.09375)), ((int)(screenHeight * 0.125)));
            scoresBackground = ImageScaler.scale(Image.createImage("/res/item/decorator/gameover.png"), screenWidth, screenHeight);
            up = Image.createImage("/res/item/decorator/up.png");
            down = Image.createImage("/res/item/decorator/down.png");
        } catch (final IOException e1) {
            System.out.println("Exception loadImage--MyGameCanvas " + e1);           
        }
        menu.setSize(screenWidth, screenHeight);
        
        scroller.loadImages();
        i = 0;
        
        // Each obstacle learns its lane index once; activate() later gets the same index when it
        // spawns.
        while (i < NUMOBSTACLES)
        {
            obst[i].setLane(i);
            i++;
        }
        sprite.loadSprites(); 
        initSprites();
        this.reset();      
        // The first FrameTask run comes 100 ms after scheduling, then one every 50 ms.
        if (timer == null)
        {
            timer = new Timer();
            timer.schedule(
                new FrameTask(this), 100, 50
            );
        }
        
    }

    /**
     * Brings back the starting state: instruction screen, full energy, normal speed 40, no
     * obstacle shown.
     */
    public final void reset()
    {
        sprite.sprite = NannySprite.selectSprite();
        speed = 40;
        scroller.loadImages();
       
        start       = true;
        paused      = false;
        gameOver    = false;
        deduct      = false;
        jumpA      = false;
        downA = false;
        upA = false;
        running     = false;
        obstaclePresent = false;
        ready      = false;
        boosting = false;
        scoresShown  = false;
        deductDue = false;
        pending = false;
        current  = 1;
        boundL      = 0;
        boundR     = this.getWidth();
        // GameState.topBar must be loaded before reset(), which reads its height; e.g. height 320
        // and a 35-pixel bar give boundU 35 and boundD 285.
        boundU    =  GameState.topBar.getHeight();
        boundD  =  this.getHeight() - GameState.topBar.getHeight();
        i   = 0;
        // All obstacles start hidden; with obstaclePresent false the first stepped tick spawns a
        // new one.
        while (i < NUMOBSTACLES)
        {
            obst[i].getSprite().setVisible(false);
            i++;
        }
        sprite.placeSprite();
        sprite.resetFrame();
        tickCount   = 0;
        passcount = 0;
        score     = 0;
        spawnTicks = 50;
        // Pause button sits at the bottom-left in frame 1, the playing frame.
        pause_s.setPosition(0, screenHeight - pause_s.getHeight());
        pause_s.setFrame(1);
        // Both buttons sit 60/320 of the height above the bottom edge, e.g. at 260 minus the
        // button height when screenHeight is 320. up_s is at the left, down_s at the right.
        up_s.setPosition(0, (screenHeight - ((60*screenHeight)/320)) - up_s.getHeight());
        down_s.setPosition(screenWidth - up_s.getWidth(), (screenHeight - ((60*screenHeight)/320)) - up_s.getHeight());
        damage = 5;
        energy = 20;
    }
    
    /**
     * FrameTask's step once count reaches 30. The game itself is stepped by paint(), so this
     * starts the task's next round of 30 frames.
     */
    final void advance()
    {
        count = 0;
    }

    /**
     * Only the exact Layout size counts as supported; any other size, e.g. after rotation, stops
     * input and makes paint() show the message until the size comes back.
     */
    protected final void sizeChanged(final int w, final int h)
    {
        if ((w == Layout.WIDTH) && (h == Layout.HEIGHT))
        {
            sizeSupported = true;
        }
        else
        {
            sizeSupported = false;
        }
    }

    /**
     * In the playing state each call both draws and moves the game one tick when it is running
     * with no overlay up, so the game advances once per repaint, mostly driven by FrameTask's 50
     * ms timer.
     */
    protected final void paint(final Graphics g)
    {
        if (!sizeSupported)
        {
            // running is cleared here, and only an input handler sets it again after the size is
            // restored.
            running = false;
            int x;
            int y;
            x = this.getWidth();
            y = this.getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, x, y);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", x / 2,  55, Graphics.HCENTER | Graphics.TOP);
            g.drawString("is not supported",          x / 2,  75, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please switch back to",     x / 2,  95, Graphics.HCENTER | Graphics.TOP);
            g.drawString("previous screen orientation",    x / 2, 115, Graphics.HCENTER | Graphics.TOP);
            return;
        }
        g.setColor( 25, 25, 25);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Drawing is clipped to the logical screen size, not to the canvas size.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        
        if (state == STATE_PLAYING)
        {   	
            scroller.paint(g);            
            // energy bar
            g.setColor(255, 0, 0);
            // The red fill is energy*5 wide inside a fixed 100-pixel outline, e.g. energy 15 draws
            // 75 pixels.
            g.fillRect((screenWidth/32)-energyBarShift,screenHeight/24, energy*5, 5);
            g.setColor(0, 0, 0);
            g.drawRect((screenWidth/32)-energyBarShift,screenHeight/24, 100, 5);  
            // Draw order sets the stacking: background, energy bar, obstacles, rider, pause
            // button, touch buttons, then the score text on top.
            i = 0;
            while (i < NUMOBSTACLES)
            {
                obst[i].paint(g);
                i++;
            }
            sprite.sprite.paint(g);
            pause_s.paint(g);            
            if (Layout.touchControls && !scoresShown)
            {
                up_s.paint( g);
                down_s.paint( g);
            }
            g.setColor(255, 0, 0);
            g.drawString("SCORE",screenWidth/2,0,Graphics.HCENTER | Graphics.TOP );
            
            g.drawString((int)score +" ", screenWidth/2,20,Graphics.HCENTER | Graphics.TOP );
            // The pause button's frame is set again from paused on each paint, so it matches
            // paused whatever toggled it.
            if(paused)
            {
                pause_s.setFrame(0);
                g.drawImage(pause_i, (screenWidth/2)-(pause_i.getWidth()/2), (screenHeight/2)-(pause_i.getHeight()/2), 0);
            }
            else
                pause_s.setFrame(1);
           
            // Instructions cover the whole screen; the ready image is drawn only once start is
            // cleared.
            if(start)
            {            	
                g.drawImage(inst, 0, 0, Graphics.LEFT | Graphics.TOP);
            }
            else if(ready)
            {
                g.drawImage(start_i, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
            }
            // The game steps only while running with no game-over, pause or ready overlay;
            // otherwise the screen is drawn frozen.
            if (running && !gameOver && !paused&& !ready)
            {
                scroller.update();
                
                checkCollisions();
                   
                // A frame above 0 is held at currentFrame; at frame 0 the sprite moves on only
                // every third tick counted by frameTicks.
                if (sprite.sprite.getFrame() > 0)
                {
                    sprite.sprite.setFrame(sprite.currentFrame);
                }
                else
                {
                    if ((sprite.frameTicks % 3) == 0)
                    {
                        sprite.sprite.nextFrame();
                    }
                    sprite.frameTicks++;
                }
                
                // Only one obstacle is on screen at a time. A new one starts when spawnTicks is a
                // multiple of 50, in a random lane 0..5.
                if (!obstaclePresent && ((spawnTicks % 50) == 0))
                {
                    // A new Random per spawn; nextInt(6) gives lanes 0 to 5.
                    chosenObstacle = new Random().nextInt(NUMOBSTACLES);
                    obstaclePresent   = true;
                    obst[chosenObstacle].activate(chosenObstacle);
                }
                if (obstaclePresent)
                {                
                    obst[chosenObstacle].getSprite().setVisible(true);
                    // speed is the ticks an obstacle takes to cross the screen, so lower is faster.
                    // With screenWidth 240: speed 40 moves 6 px per tick, 30 moves 8, 60 moves 4.
                    obst[chosenObstacle].move(-screenWidth/ speed, 0);
                    
                    // The pass ends only when the obstacle is fully off the left edge. It scores
                    // only if it hit nothing on the way (pending marks a hit). Score is always
                    // passcount * 20.
                    if (obst[chosenObstacle].getSprite().getX() + obst[chosenObstacle].getSprite().getWidth() < 0)
                    {
                        obstaclePresent = false;
                        obst[chosenObstacle].getSprite().setVisible(false);
                        if (!deduct && !pending)
                        {
                            passcount++;
                            score = passcount * 20;
                        }
                        deduct = false;
                        pending = false;
                    }
                }              
                // spawnTicks grows even while an obstacle is in play, so the next spawn waits for
                // the next multiple of 50 after it leaves, e.g. a pass ending at 73 means a spawn
                // at 100.
                spawnTicks  ++;
                if (tickCount > 10000)
                {
                    tickCount = 0;
                }
                else
                {
                    tickCount++;
                }                
                // Holding the jump key lowers speed by one per tick down to 30. Releasing it raises
                // speed back to 40.
                if (!jumpA && (speed < 40))
                {
                    speed++;
                }
                else if (jumpA && (speed > 30))
                {
                    speed--;
                }
                // deductDue limits a hit to one deduction. With energy 20 and damage 5, four hits end
                // the game.
                if (deduct && deductDue && (energy >0))
                {
                    energy = energy - damage;
                    deductDue = false;
                    pending = true;
                }
                // The boost lasts 35 ticks. The sprite is raised and speed is 60, so scrolling is
                // slower. Then position, frame and speed return to normal.
                if (boosting)
                {
                    if (poseTicks < 35)
                    {
                        poseTicks++;
                        NannySprite.selectSprite().setPosition(screenWidth/4, (screenHeight/8)+5); 
                        speed = 60; 
                        sprite.animate();
                    }
                    else
                    {
                        poseTicks = 0;
                        sprite.resetFrame();
                        boosting   = false;
                        downA  = false;
                        speed = 40;
                        sprite.placeSprite();
                    }
                }
                else if (downA)
                {
                    if (poseTicks < 15)
                    {
                        poseTicks++;
                        NannySprite.selectSprite().setPosition(screenWidth/4, screenHeight/4);
                        sprite.animate();
                    }
                    else
                    {
                        poseTicks = 0;
                        sprite.resetFrame();
                        downA  = false;
                        sprite.placeSprite();
                    }
                }

                // The check comes after the deduction, so the tick that takes energy to 0 sets
                // gameOver, and stepping stops from the next paint on.
                if(energy <= 0)
                {
                    gameOver = true;
                }
                
                // The hit pose, frame 6, is held for 7 ticks. Then deduct clears and collisions
                // are checked again. poseTicks is also the tick counter for boosting and downA.
                if (deduct)
                {
                    if (poseTicks < 7)
                    {
                        sprite.frame = 6; 
                        sprite.currentFrame = sprite.frame;
                        sprite.sprite.setFrame(sprite.currentFrame);                        
                        poseTicks++;
                    }
                    else
                    {
                        poseTicks = 0;
                        sprite.resetFrame();
                        deduct = false;
                    }
                }
                // Called on every stepped tick, so the stored high score follows the score while
                // it is the best.
                saveHighScore();
            }   
            // While tickCount is not a multiple of 80, the game-over image is shown and tickCount
            // counts up. At the next multiple, control goes to the menu if MenuScreen.entry
            // exists, otherwise to the score screen.
            if (gameOver)
            { 
                // gameOver was set on a tick that already counted tickCount up; if that value is a
                // multiple of 80, e.g. 160, the switch happens at once and the game-over image is
                // never shown.
                if(tickCount % 80 == 0)
                {
                    // With a menu entry the canvas hands over to MenuScreen; otherwise tickCount
                    // restarts and the score screen stays up until reset() clears scoresShown.
                    if(MenuScreen.entry != null)
                    {
                        running = false;
                        state   = STATE_MENU;
                    }
                    else
                    {
                        tickCount = 0;
                        gameOver = false;
                        running = false;
                        scoresShown = true;
                    }
                    
                    if (scoresShown)
                    {
                        drawScores(g);
                    }
                }
                else
                {
                    g.drawImage(over, (this.getWidth()/2)- (over.getWidth()/2), (this.getHeight()/2)- (over.getHeight()/2), 0);
                    tickCount++;
                }
            }   
            if (scoresShown)
            {
                drawScores(g);
            }
            // HUD and exit icon come last so they sit above every overlay, including the score
            // screen.
            drawHud(g);
            g.drawImage(ImageScaler.exitImage, screenWidth-ImageScaler.exitImage.getWidth(), screenHeight-ImageScaler.exitImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            return;
        }
        else if (state == STATE_MENU)
        {
            menu.paint(g);
        }        
    }   

    /**
     * Reads the stored value on each call: an empty string counts as 0, and a value that does not
     * parse leaves highscore as it was. A score equal to or above it is written back, so "0.0" is
     * stored for a score of 0 when nothing was saved. Store.load must return a non-null string.
     */
    private void saveHighScore()
    {        
        String stored = Store.load("HighScore");
        
        if (stored.length() == 0)
        {
            highscore = 0;
        }
        else
        {
            try
            {
                highscore = Double.parseDouble(stored);
            }
            catch (final NumberFormatException e1)
            {
                System.out.println("Exception in set score" + e1);
            }
        }
        if ((highscore <= score) || (highscore == 0))
        {
            highscore = score;
            Store.save("HighScore", "" + highscore);
        }
    }
    
    /**
     * Tests all six obstacles against the rider with pixel collision; Sprite.collidesWith reports
     * nothing for hidden sprites, so only the visible obstacle in play can hit.
     */
    private void checkCollisions()
    {
        // No new hit is counted while a hit is still being shown or the obstacle that hit is still
        // in play, so one obstacle costs energy only once.
        if (!deduct && !pending)
        {
            i = 0;
            while (i < NUMOBSTACLES)
            {
                // Pixel-level test. Lanes 0 and 1 while diving set boosting instead of a hit.
                // Lanes 0 and 1 without a dive, and lanes 2 to 5 always, cost energy.
                if (obst[i].getSprite().collidesWith(NannySprite.selectSprite(), true))
                {                 
                    if (!((i == 2) || (i == 3) || (i == 4) || (i == 5)))
                    {
                        if (((i == 0) || (i == 1)) &&  downA)
                        {
                            boosting = true;
                        }
                        else if (((i == 0) || (i == 1)) && !downA)
                        {
                            deduct = true;
                            deductDue = true;
                        }
                    }
                    else
                    {                    	
                        deduct = true;
                        deductDue = true;
                    }
                }
                i++;
            }
        }
    }
    
    /**
     * Needs the images loaded by initialize(); pause_s cuts the strip into two frames, each half
     * its width.
     */
    private void initSprites()
    {       
        i = 0;
        while (i < NUMOBSTACLES)
        {
            obst[i].init();
            i++;
        }         
        pause_s = new Sprite(pause_strip, pause_strip.getWidth()/2, pause_strip.getHeight());
        
        down_s = new Sprite(up);
        up_s   = new Sprite(down );
    }
    
    /**
     * Ignored while the size is unsupported. In play the keys only set flags and paint() does the
     * stepping; every handled key ends with a repaint.
     */
    protected final void keyPressed(final int keyCode)
    {
        if (sizeSupported)
        {   
            if (state == STATE_PLAYING)
            {
                switch (keyCode)
                {
                    // pause_s has two frames, so nextFrame() toggles it: frame 0 pauses, frame 1
                    // resumes and returns the selection to the game.
                    case -6:
                        pause_s.nextFrame();
                        
                        if (pause_s.getFrame() == 0)
                        {
                            paused = true;
                            running     = false;
                        }
                        else
                        {
                            paused   = false;
                            running = true;
                            current = 1;
                        }    
                        break;
                    case -7:
                        midlet.exit();
                        break;
                    // From the instruction screen one press sets ready; running is still false, so
                    // openLink() runs and, with current 1, sets running, yet paint() waits while
                    // ready is set. The next press clears ready. With a bar selected the press
                    // opens its link.
                    case -5:
                        if (start)
                        {
                            start = false;
                            ready = true;
                        }
                        else if (ready)
                        {
                            ready = false;
                            running = true;
                        }
                        if (!running)
                        {
                            openLink();
                        }
                        break;
                    // Moves the selection down: from 1 to 2 stops the game, and from 2 it wraps to
                    // 0. running is true only when the selection lands on the game, but paused is
                    // already set, so the game stays frozen until unpaused.
                    case -2:
                    {
                        if (!paused)
                        {
                            paused = true;
                        }
                        
                        current++;
                        
                        if (current != menuItemCount)
                        {
                            running = false;
                        }
                        
                        if (current == menuItemCount)
                        {
                            running = true;
                        }
                        
                        if (current > lastItemIndex)
                        {
                            current = firstItemIndex;
                        }
                        
                        if ((current == 1) && !paused && !ready)
                        {
                            paused = true;
                        }
                        break;
                    }
                    // Moves the selection up, wrapping from 0 to 2; running follows the same rule
                    // as for the down key.
                    case -1:
                    {
                        if (!paused)
                        {
                            paused = true;
                        }
                        
                        current--;
                            
                        if (current != menuItemCount)
                        {
                            running = false;
                        }
                        if (current == menuItemCount)
                        {
                            running = true;
                        }
                        
                        if (current < firstItemIndex)
                        {
                            current = lastItemIndex;
                        }
                        
                        if ((current == 1) && !paused )
                        {
                            paused = true;
                        }
                                                 
                        break;
                    }
                    // Starts a jump only when the rider's frame is 7 or lower; keyReleased clears
                    // it again.
                    case KEY_NUM4:
                        if (!gameOver && !paused  && !ready)
                        {
                            if (NannySprite.selectSprite().getFrame() <= 7)
                            {
                                jumpA = true;
                            }
                        }
                        break;
                    // Starts the dive pose, which paint() counts for 15 ticks.
                    case KEY_NUM6:
                        if (!gameOver && !paused  && !ready)
                        {
                            if (NannySprite.selectSprite().getFrame() <= 7)
                            {
                                sprite.setFrameTwo();
                                downA   = true;
                            }
                        }
                        break;
                }
            }
            else
            {
                // In any other state keys go to MenuScreen.
                menu.handleKey(keyCode);
            }
            repaint();
        }
    }
    
    /**
     * Acts only while running; releasing key 4 ends the jump, so paint() raises speed back to 40.
     */
    protected final void keyReleased(final int keyCode)
    {
        if (sizeSupported)
        {           
            if (running)
            {
                switch (keyCode)
                {
                    case KEY_NUM4:
                        if (!paused && !ready && !gameOver)
                        {
                            jumpA = false;
                        }
                        break;
                        
                    case -7:
                        running = false;
                        midlet.exit();
                        break; 
                }
            }
        }
    }
    
    /**
     * Acts on current: 0 opens the top link and 2 the bottom one, both pausing the game first; any
     * other value selects the game and resumes it. An exception from platformRequest is dropped,
     * leaving the game paused.
     */
    private void openLink()
    {
        if (current == 0)
        {
            paused    = true;
            running = false;            
            try
            {
                midlet.platformRequest(GameState.topLink);
            }
            catch (final Exception e1)
            {
                return;
            }
            return;
        }
        else if (current == menuItemCount + 1)
        {
            paused    = true;
            running = false;
            
            try
            {
                midlet.platformRequest(GameState.bottomLink);
            }
            catch (final Exception e1)
            {
                return;
            }
            return;
        }
        else
        {
            current    = 1;
            if (paused)
            {
                paused  = false;
            }
            running = true;
        }
    }
    
    /**
     * Text positions are tuned for heights 320, 400, above 400 and 240; any other height gets the
     * background only. E.g. at 320 the high score is at y 106 and the score at y 180.
     */
    private void drawScores(final Graphics g2)
    {         
        g2.drawImage(scoresBackground, 0, 0, 0);       
        g2.setFont(font);
        g2.setColor(0, 0, 0);
        if (screenHeight == 320)
        {
            g2.drawString("" + highscore, 2 * screenWidth / 3, (screenHeight / 3), Graphics.HCENTER | Graphics.TOP);
            g2.drawString("" + score, 2 * screenWidth / 3, (screenHeight / 2) + (screenHeight / 16), Graphics.HCENTER | Graphics.TOP);
        }
        else if (screenHeight == 400)
        {
            g2.drawString("" + highscore, 2 * screenWidth / 3, (screenHeight / 3) + (screenHeight / 64), Graphics.HCENTER | Graphics.TOP);
            g2.drawString("" + score, 2 * screenWidth / 3, (screenHeight / 2) + (screenHeight / 16), Graphics.HCENTER | Graphics.TOP);
        }
        else if (screenHeight > 400)
        {
            g2.drawString("" + highscore, 2 * screenWidth / 3, (screenHeight / 3) + (screenHeight / 32) + 5, Graphics.HCENTER | Graphics.TOP);
            g2.drawString("" + score     , 2 * screenWidth / 3, (screenHeight / 2) + (screenHeight / 16) - 5, Graphics.HCENTER | Graphics.TOP);
        }
        else if (screenHeight == 240)
        {
            g2.drawString("" + highscore, 2 * screenWidth / 3, (screenHeight / 3) - (16), Graphics.HCENTER | Graphics.TOP);
            g2.drawString("" + score, 2 * screenWidth / 3, (screenHeight / 2) + (screenHeight / 32) + 12, Graphics.HCENTER | Graphics.TOP);
        }
    }
    
    /**
     * The highlight is a 2-pixel line at vgap from the top or bottom edge for the selected bar.
     * The bottom bar is always drawn, the top bar only on the instruction, ready and score
     * screens. If a bar image is null, the exception ends the HUD drawing early.
     */
    private void drawHud(final Graphics g)
    {
        try
        {
            if (current == 0)
            {
                g.setColor(246, 234, 46);
                g.fillRect(0, vgap, screenWidth, 2);
            }
            if (current == menuItemCount + 1)
            {
                g.setColor(246, 234, 46);
                g.fillRect(0, screenHeight - 2 - vgap, screenWidth, 2);
            }
            g.drawImage(GameState.bottomBar, screenWidth  / 2, (screenHeight - vgap), Graphics.HCENTER | Graphics.TOP);
            if (start || scoresShown || ready)
            {                
                g.drawImage(GameState.topBar, screenWidth / 2, vgap, Graphics.BOTTOM | Graphics.HCENTER);  
            }
        }
        catch (final Exception e)
        {
            return;
        }
    }
    
    /**
     * Checks run in order and most return: a tap in the middle band advances start and ready, then
     * come the exit corner, the pause button, the bottom strip, the top 40 pixels and finally the
     * touch buttons. The middle-band check does not return, so one tap can also hit a later area.
     */
    protected final void pointerPressed( int x,  int y)
    {
        if (!sizeSupported)
        {
            return;
        }
        // The middle band runs from 1/8 to 7/8 of the height, e.g. 40 to 280 on a 320 screen.
        if ((x > 0) && (x < screenWidth) && (y > ( getHeight()/8) )&& (y < (7 * getHeight() )/8) )
        {
            if (start)
            {
                start = false;
                ready = true;
            }
            else if (ready)
            {
                ready = false;
                running = true;
                paused = false;
            }
        }
        if ((x > screenWidth-ImageScaler.exitImage.getWidth()) && y > screenHeight-ImageScaler.exitImage.getHeight())
        {
            midlet.exit();
            return;            	  
        }
        // The pause area reaches 5 pixels right of and above the button.
        if ((x < pause_s.getX() + pause_s.getWidth() + 5) && y > pause_s.getY() - 5  && y <screenHeight )
        {
            pause_s.nextFrame();       
            if (pause_s.getFrame() == 0)
            {
                paused = true;
                running     = false;
                return;
            }
            else
            {
                paused   = false;
                running = true;
                this.current = 1;
            }
            return; 
        }
        
        // The bottom 40 pixels between the pause button and the exit icon select and open the
        // bottom link.
        if ((y > screenHeight -40) && (x < screenWidth-ImageScaler.exitImage.getWidth()) && x > pause_s.getWidth() + 5)
        {
            this.current = menuItemCount+1;
            openLink();
            return;
        }
        // The top 40 pixels select the top bar; its link opens only on overlay screens, and during
        // play the tap only moves the selection there.
        if (y < 40)
        {
            this.current = 0;
            if (start || scoresShown || ready)
            {
                openLink();
                return;
            }
        }
        else
        {
            if (running || paused)
            {
                // Right-side button with a 10-pixel margin, stopping one top bar height above the
                // bottom edge; starts the dive.
                if (x > down_s.getX()-10 && y > down_s.getY() - 10  && y < screenHeight - GameState.topBar.getHeight())
                {
                    if (!gameOver && !paused && !ready)
                    {
                        sprite.setFrameTwo();
                        downA   = true;
                    }
                }
                // Left-side button with the same margins; starts a jump.
                if (x < up_s.getWidth() + 10  && y > up_s.getY() - 10  && y < screenHeight - GameState.topBar.getHeight())
                {                   	
                    if (!gameOver && !paused && !ready)
                    {
                        jumpA = true;
                    }
                }
            }
        }
    }   
    
    /**
     * A release anywhere inside the bounds ends a jump; while paused, a release in a band twice
     * the pause image's height around the middle resumes the game. In the menu state releases go
     * to MenuScreen.
     */
    protected final void pointerReleased(final int x, final int y)
    {   	
        if (sizeSupported)
        {           
            if (state == STATE_PLAYING || state == STATE_OVER)
            {  
                if ((x > 0) && (x < boundR) &&  (y > boundU) && (y < boundD))
                {
                    if (!gameOver && !paused && !ready)
                    {
                        jumpA = false;	
                    }
                }
                
                if (paused)
                {
                    if ((x > 0) && (x < screenWidth) && (y > (getHeight() / 2) - (pause_i.getHeight())) && (y < (getHeight() / 2) + (pause_i.getHeight())))
                    {
                        paused = false;
                        current    = 1;
                        running = true; 
                        return;
                    }
                }
            }
            else 
            {
                menu.handlePointer(x, y);
            }  
        }
    }   

    /**
     * Drags are ignored.
     */
    protected final void pointerDragged(final int x, final int y)
    {
    }
}
