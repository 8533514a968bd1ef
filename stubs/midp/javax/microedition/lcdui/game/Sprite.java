/*
 * Stand-in for the host's Sprite (MicroEmulator 2.0.4), compiled with the game so that it is
 * loaded in place of the host's. The host's pixel-level collidesWith finds a frame by the sheet's
 * rows where its columns are meant: with frames side by side, as the rider's sheets are, any frame
 * but the first is read from outside the image and the call throws. Only the members the game
 * calls; no transforms, no reference pixel. Layer stays the host's.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer
{
    private final Image image;
    private final int   columns;
    private final int   frames;
    private int         frame;

    public Sprite(final Image image)
    {
        this(image, image.getWidth(), image.getHeight());
    }

    /**
     * Frames are cut left to right, then top to bottom.
     */
    public Sprite(final Image image, final int frameWidth, final int frameHeight)
    {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        columns = image.getWidth() / frameWidth;
        frames = columns * (image.getHeight() / frameHeight);
    }

    public void setFrame(final int frame)
    {
        if ((frame < 0) || (frame >= frames))
        {
            throw new IndexOutOfBoundsException();
        }
        this.frame = frame;
    }

    public final int getFrame()
    {
        return frame;
    }

    public void nextFrame()
    {
        frame = (frame + 1) % frames;
    }

    public final void paint(final Graphics g)
    {
        if (isVisible())
        {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Both sprites visible and their frames overlapping; at pixel level, only where both have a
     * pixel that is not fully transparent.
     */
    public final boolean collidesWith(final Sprite other, final boolean pixelLevel)
    {
        if (!isVisible() || !other.isVisible())
        {
            return false;
        }
        final int left   = Math.max(getX(), other.getX());
        final int top    = Math.max(getY(), other.getY());
        final int width  = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
        final int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
        if ((width <= 0) || (height <= 0))
        {
            return false;
        }
        if (!pixelLevel)
        {
            return true;
        }
        final int[] mine   = pixels(left, top, width, height);
        final int[] theirs = other.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++)
        {
            if (((mine[i] >>> 24) != 0) && ((theirs[i] >>> 24) != 0))
            {
                return true;
            }
        }
        return false;
    }

    private int[] pixels(final int x, final int y, final int width, final int height)
    {
        final int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, frameX() + x - getX(), frameY() + y - getY(), width, height);
        return rgb;
    }

    private int frameX()
    {
        return (frame % columns) * getWidth();
    }

    private int frameY()
    {
        return (frame / columns) * getHeight();
    }
}
