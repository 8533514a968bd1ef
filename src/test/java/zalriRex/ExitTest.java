/*
 * Starts the MIDlet, taps (235, 315) on the exit image in the bottom-right corner, and waits until
 * the MIDlet ends.
 */
package zalriRex;

import static zalriRex.Host.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void tapOnTheExitImageEndsTheMIDlet() throws Exception
    {
        start();
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(235, 315);
        awaitExit();
    }
}
