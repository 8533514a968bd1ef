/*
 * Ends a game, then checks the menu's highlight, the help image and the return from it, and the
 * taps on New Game and Exit.
 */
package zalriRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalriRex.Host.*;

import org.junit.Test;

public class MenuTest
{
    /**
     * With energy set to 5, one rock hit ends the game, and the loop then steps until the menu
     * state is reached.
     */
    private static void gameOver() throws Exception
    {
        obstacle(false);
        set("energy", Integer.valueOf(5));
        while (SurfCanvas.state != SurfCanvas.STATE_MENU)
        {
            tick(1);
        }
    }

    @Test
    public void afterGameOverTheMenuStartsANewGameShowsHelpAndExits() throws Exception
    {
        start();
        freeze();
        gameOver();
        tick(1);
        // Rows start at (320 − 3·40)/2 = 100, so y 105 lies in row 0 and y 145 in row 1; 0xf6ea2e
        // is the highlight colour 246, 234, 46.
        assertEquals(0xf6ea2e, pixel(5, 105));      // New Game selected
        canvas.keyPressed(-2);
        tick(1);
        assertEquals(0xf6ea2e, pixel(5, 145));      // Help selected
        canvas.keyPressed(-5);
        tick(1);
        assertEquals(0x006400, pixel(120, 160));    // the help image
        canvas.keyPressed(-5);
        tick(1);
        assertEquals(0xf6ea2e, pixel(5, 145));
        // a tap on New Game
        canvas.pointerPressed(120, 120);
        // A tap at y 120 maps to row (120 − 100)/40 = 0, New Game; the later tap at y 200 maps to
        // row 2, Exit.
        canvas.pointerReleased(120, 120);
        assertEquals(SurfCanvas.STATE_PLAYING, SurfCanvas.state);
        assertTrue(Boolean.TRUE.equals(get("start")));
        assertEquals(20, energy());
        assertEquals(0.0, ((Double) get("score")).doubleValue(), 0);
        // a tap on Exit
        gameOver();
        canvas.pointerPressed(120, 200);
        canvas.pointerReleased(120, 200);
        awaitExit();
    }
}
