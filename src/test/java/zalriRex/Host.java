package zalriRex;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.Obstacle;

/**
 * Starts the MIDlet in MicroEmulator as the host does, once a test JVM, and reads the canvas.
 */
final class Host
{
    // what the host was told, among it the links the MIDlet asked it to open
    static final List<String> messages = new Vector<String>();
    static SurfingGirl midlet;
    static SurfCanvas  canvas;
    static Image       screen;

    interface Condition
    {
        boolean holds() throws Exception;
    }

    static void start() throws Exception
    {
        Message.addListener(new MessageListener()
        {
            public void showMessage(final int level, final String title, final String text, final Throwable t)
            {
                messages.add(text);
            }
        });
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
            "--propertiesjad", "SurfingGirl.jad", "zalriRex.SurfingGirl" });
        await(() -> MIDletBridge.getCurrentMIDlet() instanceof SurfingGirl
            && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof SurfCanvas);
        midlet = (SurfingGirl) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
        screen = Image.createImage(240, 320);
    }

    static void await(final Condition condition) throws Exception
    {
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static void awaitExit() throws Exception
    {
        await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /**
     * Stops the canvas's own timer and takes it off the display, so that the test alone steps
     * the game, one paint a tick.
     */
    static void freeze() throws Exception
    {
        ((Timer) get("timer")).cancel();
        Display.getDisplay(midlet).setCurrent(new Form(""));
        await(() -> !(Display.getDisplay(midlet).getCurrent() instanceof SurfCanvas));
        Thread.sleep(200);
    }

    static void tick(final int ticks)
    {
        for (int i = 0; i < ticks; i++)
        {
            canvas.paint(screen.getGraphics());
        }
    }

    static int pixel(final int x, final int y)
    {
        final int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static Object get(final String name) throws Exception
    {
        final Field field = SurfCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(canvas);
    }

    static void set(final String name, final Object value) throws Exception
    {
        final Field field = SurfCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(canvas, value);
    }

    /**
     * A new game, stepped through the instruction and ready screens to play.
     */
    static void play()
    {
        canvas.reset();
        SurfCanvas.state = SurfCanvas.STATE_PLAYING;
        canvas.keyPressed(-5);
        canvas.keyPressed(-5);
    }

    /**
     * Plays new games until the first obstacle comes in a wave lane (0, 1) or a rock lane
     * (2 to 5), and gives its sprite.
     */
    static Sprite obstacle(final boolean wave) throws Exception
    {
        while (true)
        {
            play();
            tick(1);
            final int lane = ((Integer) get("chosenObstacle")).intValue();
            if ((lane < 2) == wave)
            {
                return ((Obstacle[]) get("obst"))[lane].getSprite();
            }
        }
    }

    /**
     * Steps until the obstacle is at x or left of it.
     */
    static void stepTo(final Sprite obstacle, final int x)
    {
        while (obstacle.getX() > x)
        {
            tick(1);
        }
    }

    static int energy() throws Exception
    {
        return ((Integer) get("energy")).intValue();
    }
}
