/*
 * Timer job that keeps the link bars filled: each run calls GameState's prepare() and
 * prepareImages(), then gives any bar still null the source image and a default link.
 */
package zalriRex;

import java.util.TimerTask;

final class LinkTask extends TimerTask
{
    private GameState    midlet;
    private int             count = 1;
    public LinkTask(final GameState midlet)
    {
        this.midlet = midlet;
    }   
    public final void run()
    {       
        midlet.prepare();
        midlet.prepareImages();
        
        // fall back to the default image and link when none was loaded
        if(GameState.topBar == null)        
        {        	
            GameState.topBar = midlet.sourceImage;  
            GameState.topLink = "http://www.gamestudio.example/";
        }
        if(GameState.bottomBar == null)        
        {        	
            GameState.bottomBar = midlet.sourceImage;  
            GameState.bottomLink = "http://www.gamestudio.example/";
        }           
        // count starts at 1 and restarts there, so refresh() runs on the 25th run and on every
        // 25th run after it.
        if(count % 25 == 0)        
        {            
            midlet.refresh();            
            count = 0;
        }        
        count++;        
    }
}
