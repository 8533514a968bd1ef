/*
 * Timer job that SurfCanvas schedules every 50 ms: each run steps frameSprite, bumps count, lowers
 * offset by speed/12 (3 at speed 40) and forces a synchronous repaint; at count 30 it reloads or
 * updates the scroller, and advance() resets count.
 */
package zalriRex;

import java.util.TimerTask;

final class FrameTask extends TimerTask
{
    private SurfCanvas game;
    public FrameTask(final SurfCanvas game)
    {
        this.game = game;
    }   
    public final void run()
    {  
        game.frameSprite.nextFrame();
        game.count++;
        game.offset = game.offset - game.speed/12;
        System.out.println("count = "+ game.count);
        if(game.count >= 30)
        {
            if (game.scrolling)
            {
                game.scroller.loadImages();            
            }
            else
            {
                game.scroller.update();
            }
            game.advance();
        }
        
        game.repaint();
        game.serviceRepaints();     
    }
}
