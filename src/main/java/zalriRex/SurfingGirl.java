package zalriRex;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * The MIDlet: shows the game's canvas and keeps the link bars filled.
 */
public final class SurfingGirl extends GameState
{
    SurfCanvas      canvas;
    private Timer   timer;

    /**
     * On the first start the bars get their images and links before the canvas is built, which
     * reads the top bar's height; then LinkTask keeps them up to date every second.
     */
    protected void startApp()
    {
        if (canvas == null)
        {
            try
            {
                sourceImage = Image.createImage("/res/add.png");
                ImageScaler.exitImage = Image.createImage("/res/exit.png");
            }
            catch (final IOException e)
            {
                System.out.println("Exception loadImage--SurfingGirl " + e);
            }
            final LinkTask links = new LinkTask(this);
            links.run();
            timer = new Timer();
            timer.schedule(links, 1000, 1000);
            canvas = new SurfCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(final boolean unconditional)
    {
        if (timer != null)
        {
            timer.cancel();
        }
    }

    public void exit()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}
