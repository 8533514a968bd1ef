/*
 * Checks the game's rules on one shared canvas, which only the test steps, one paint a tick, after
 * freeze(). Most tests start a fresh game with play() or obstacle() and read the canvas's private
 * fields by reflection. Tests that change the menu rows, the sprite mode or the screen size set
 * them back in a finally block.
 */
package zalriRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalriRex.Host.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.NannySprite;

/**
 * The game's rules, the test stepping the canvas one paint a tick.
 */
public class RulesTest
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        start();
        freeze();
    }

    private static double score() throws Exception
    {
        return ((Double) get("score")).doubleValue();
    }

    @Test
    public void oneObstacleMovesLeftAndACleanPassScoresTwenty() throws Exception
    {
        final Sprite rock = obstacle(false);
        // activate() places the obstacle at x 240; the tick inside obstacle() has already moved it
        // 6 px to 234, and each further tick moves it 6 px more.
        assertEquals(234, rock.getX());
        int shown = 0;
        for (final Object o : (Object[]) get("obst"))
        {
            shown += ((unnamed.Obstacle) o).getSprite().isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
        tick(1);
        assertEquals(228, rock.getX());
        // a dive in time goes over the rock
        stepTo(rock, 132);
        // Rocks start at y 19·320/32 = 190, below the diving rider, whose top is at 80 and who is
        // about 107 tall, so a dive at x 132 lets the rock pass with no energy lost and 20 scored.
        canvas.keyPressed(Canvas.KEY_NUM6);
        while (Boolean.TRUE.equals(get("obstaclePresent")))
        {
            tick(1);
        }
        assertEquals(20, energy());
        assertEquals(20.0, score(), 0);
    }

    @Test
    public void fourOrTheLeftButtonSpeedsUpUntilReleased() throws Exception
    {
        play();
        // Holding 4 drops the speed from 40 to 30 until it is released; the left touch button at
        // (20, 240) does the same, and a release elsewhere ends it.
        canvas.keyPressed(Canvas.KEY_NUM4);
        tick(12);
        assertEquals(30, canvas.speed);
        canvas.keyReleased(Canvas.KEY_NUM4);
        tick(12);
        assertEquals(40, canvas.speed);
        canvas.pointerPressed(20, 240);
        tick(12);
        assertEquals(30, canvas.speed);
        canvas.pointerReleased(120, 150);
        tick(12);
        assertEquals(40, canvas.speed);
    }

    @Test
    public void aDiveIntoAWaveBoosts() throws Exception
    {
        final Sprite wave = obstacle(true);
        stepTo(wave, 132);
        // The dive puts the rider's top at 80. Over a wave, whose lanes lie where the diving and
        // the riding rider overlap, the next tick boosts her to 45 at speed 60, and 35 ticks later
        // she rides again at 160 and speed 40.
        canvas.pointerPressed(220, 240);   // the right touch button dives
        tick(1);
        assertEquals(80, NannySprite.sprite.getY());
        tick(1);
        assertEquals(45, NannySprite.sprite.getY());
        assertEquals(60, canvas.speed);
        tick(35);
        assertEquals(160, NannySprite.sprite.getY());
        assertEquals(40, canvas.speed);
        assertEquals(20, energy());
    }

    @Test
    public void eachLaneHitsTheRiderOnceAndShowsTheHitPose() throws Exception
    {
        for (final boolean wave : new boolean[] { true, false })
        {
            // With no input, the rider loses 5 energy once to a wave and once to a rock, and shows
            // hit frame 6 for 7 ticks.
            obstacle(wave);
            while (energy() == 20)
            {
                tick(1);
            }
            assertEquals(15, energy());
            int held = 0;
            while (NannySprite.sprite.getFrame() == 6)
            {
                held++;
                tick(1);
                assertEquals(15, energy());
            }
            assertEquals(7, held);
            // the obstacle that hit costs no more energy and scores nothing
            while (Boolean.TRUE.equals(get("obstaclePresent")))
            {
                tick(1);
            }
            assertEquals(15, energy());
            assertEquals(0.0, score(), 0);
        }
    }

    @Test
    public void energyZeroShowsGameOverThenTheScoreScreenWhereThereIsNoMenu() throws Exception
    {
        // With no menu rows, the game-over path is expected to end on the score screen, with the
        // state staying STATE_PLAYING.
        final String[] entry = MenuScreen.entry;
        MenuScreen.entry = null;
        try
        {
            obstacle(false);
            set("energy", Integer.valueOf(5));
            while (!Boolean.TRUE.equals(get("gameOver")))
            {
                tick(1);
            }
            tick(1);
            // The centre colour 0xc80000 marks the game-over image, and 0xf0f0c8 at (10, 100)
            // marks the score screen.
            assertEquals(0xc80000, pixel(120, 160));   // the game-over image
            while (!Boolean.TRUE.equals(get("scoresShown")))
            {
                tick(1);
            }
            tick(1);
            assertEquals(0xf0f0c8, pixel(10, 100));    // the score screen
            assertEquals(SurfCanvas.STATE_PLAYING, SurfCanvas.state);
        }
        finally
        {
            MenuScreen.entry = entry;
        }
    }

    @Test
    public void theHighScoreIsKeptOnlyWhenBeaten() throws Exception
    {
        play();
        // Only a score above the stored 100.0 replaces it: 60 leaves it, and 120 is stored as
        // "120.0"; a key that was never saved loads as "".
        Store.save("HighScore", "100.0");
        set("score", Double.valueOf(60));
        tick(1);
        assertEquals("100.0", Store.load("HighScore"));
        set("score", Double.valueOf(120));
        tick(1);
        assertEquals("120.0", Store.load("HighScore"));
        assertEquals("", Store.load("nothing stored"));
    }

    @Test
    public void softKeyAndPauseButtonPauseATapOnThePauseImageResumes() throws Exception
    {
        play();
        // Key -6 pauses and shows the grey pause image, and a second press resumes; the pause
        // button at (10, 300) pauses, and a release on the image resumes.
        canvas.keyPressed(-6);
        tick(1);
        assertTrue(Boolean.TRUE.equals(get("paused")) && !SurfCanvas.running);
        assertEquals(0x808080, pixel(120, 160));   // the pause image
        canvas.keyPressed(-6);
        assertTrue(SurfCanvas.running);
        tick(1);
        canvas.pointerPressed(10, 300);            // the pause button
        assertTrue(Boolean.TRUE.equals(get("paused")) && !SurfCanvas.running);
        tick(1);
        canvas.pointerReleased(120, 160);
        assertTrue(SurfCanvas.running && !Boolean.TRUE.equals(get("paused")));
        // After that resume, key -2 is expected to leave the game paused.
        canvas.keyPressed(-2);
        assertTrue(Boolean.TRUE.equals(get("paused")));
    }

    @Test
    public void anotherSizeShowsTheNoticeAndIgnoresInput() throws Exception
    {
        canvas.reset();
        // At 320 by 240 instead of the 240 by 320 layout, a dark notice shows and fire is ignored,
        // so start stays true.
        canvas.sizeChanged(320, 240);
        try
        {
            tick(1);
            assertEquals(0x191919, pixel(5, 5));
            canvas.keyPressed(-5);
            assertTrue(Boolean.TRUE.equals(get("start")));
        }
        finally
        {
            canvas.sizeChanged(240, 320);
        }
    }

    @Test
    public void spriteModesPickTheSheets() throws Exception
    {
        final String[] modes = { "h", "hh", "hhh", "" };
        // "h" and "hh" pick the second and third sheets, and any other mode, "hhh" and "" alike,
        // picks the first; each sheet has its own colour at (70, 250).
        final int[] colours = { 0x00c800, 0x9600c8, 0xff96c8, 0xff96c8 };
        try
        {
            for (int i = 0; i < modes.length; i++)
            {
                GameState.spriteMode = modes[i];
                play();
                tick(1);
                assertEquals(modes[i], colours[i], pixel(70, 250));
            }
        }
        finally
        {
            GameState.spriteMode = "";
        }
    }
}
