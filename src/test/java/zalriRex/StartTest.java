package zalriRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalriRex.Host.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import unnamed.BackgroundScroller;

/**
 * The MIDlet as the host starts it, its own timers running; input comes as the device sends it.
 * The methods run in name order, the exit last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        start();
    }

    private static DisplayAccess device()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    @Test
    public void barsFallBackToDefaultsThenTakeTheAdServiceImages() throws Exception
    {
        // no ad server yet: the default image and the studio link
        assertTrue(GameState.topBar == midlet.sourceImage && GameState.bottomBar == midlet.sourceImage);
        assertEquals("http://www.gamestudio.example/", GameState.topLink);
        canvas.paint(screen.getGraphics());
        assertEquals(0xff8000, pixel(120, 20));   // top bar, over the instruction screen
        assertEquals(0xff8000, pixel(120, 300));  // bottom bar
        assertEquals(0xff00ff, pixel(235, 315));  // exit image
        assertTrue(pixel(120, 100) != 0x0078c8);  // the instruction screen lies over the background

        final Process ads = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java").inheritIO().start();
        try
        {
            await(() -> GameState.topBar != midlet.sourceImage && GameState.bottomBar != midlet.sourceImage);
            assertEquals("http://ads.example/top", GameState.topLink);
            assertEquals("http://ads.example/bottom", GameState.bottomLink);
            canvas.paint(screen.getGraphics());
            assertEquals(0x00a050, pixel(120, 20));
            assertEquals(0x0050a0, pixel(120, 300));
            // a tap in the top 40 px of the instruction screen opens the top link
            device().pointerPressed(120, 20);
            await(() -> messages.toString().contains("URL: http://ads.example/top"));
        }
        finally
        {
            ads.destroy();
        }
    }

    @Test
    public void fireStepsFromInstructionsToReadyToPlay() throws Exception
    {
        device().keyPressed(-5);
        await(() -> Boolean.TRUE.equals(get("ready")) && !Boolean.TRUE.equals(get("start")));
        device().keyPressed(-5);
        await(() -> SurfCanvas.running && !Boolean.TRUE.equals(get("ready")));
    }

    @Test
    public void frameTaskCountsAndEvery30FramesMovesTheBackground() throws Exception
    {
        device().keyPressed(-6);   // paused, paint() leaves the background where it is
        await(() -> canvas.count >= 25);
        final Object layer = scroller("layerOne");
        final Object moved = scroller("offsetOne");
        final int offset = canvas.offset;
        await(() -> canvas.count < 25);
        assertTrue(canvas.offset < offset);
        assertTrue(scroller("layerOne") == layer && !scroller("offsetOne").equals(moved));
        device().keyPressed(-6);
    }

    private static Object scroller(final String name) throws Exception
    {
        final Field field = BackgroundScroller.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(canvas.scroller);
    }

    @Test
    public void linkBarsOpenTheirLinksAndLeaveTheGamePaused() throws Exception
    {
        messages.clear();
        // up from the game row selects the top bar, fire opens it
        set("current", Integer.valueOf(1));
        device().keyPressed(-1);
        device().keyPressed(-5);
        await(() -> messages.toString().contains("URL: http://ads.example/top"));
        assertTrue(Boolean.TRUE.equals(get("paused")) && !SurfCanvas.running);
        // a tap on the bottom bar
        device().pointerPressed(120, 300);
        await(() -> messages.toString().contains("URL: http://ads.example/bottom"));
        assertTrue(Boolean.TRUE.equals(get("paused")) && !SurfCanvas.running);
    }

    @Test
    public void rightSoftKeyExits() throws Exception
    {
        device().keyPressed(-7);
        awaitExit();
    }
}
