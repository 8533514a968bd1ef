package zalriRex;

import javax.microedition.lcdui.Image;

/**
 * Scales images to the layout, and holds the exit image that the canvas draws in its
 * bottom-right corner.
 */
public final class ImageScaler
{
    public static Image exitImage;

    /**
     * Nearest-neighbour scaling; the alpha channel is kept.
     */
    public static Image scale(final Image source, final int width, final int height)
    {
        final int sourceWidth  = source.getWidth();
        final int sourceHeight = source.getHeight();
        final int[] in  = new int[sourceWidth * sourceHeight];
        final int[] out = new int[width * height];
        source.getRGB(in, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                out[y * width + x] = in[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(out, width, height, true);
    }
}
