package zalriRex;

/**
 * The screen size the game is laid out for, and whether the touch buttons are shown.
 */
public final class Layout
{
    public static final int WIDTH  = 240;
    public static final int HEIGHT = 320;
    public static boolean   touchControls = true;
}
