package zalriRex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The state the MIDlet shares with its canvas: the rider's sprite mode, and the two link bars,
 * each an image and the link it opens. The bars come from the ad service named by the
 * application property Ad-Server: for the top bar top.png and top.txt, for the bottom bar
 * bottom.png and bottom.txt, each text holding the link.
 */
public abstract class GameState extends MIDlet
{
    // "h" and "hh" pick the second and third sprite sheets; any other mode the first
    public static String spriteMode = "";
    // the top bar and its link
    public static Image  topBar;
    public static String topLink;
    // the bottom bar and its link
    public static Image  bottomBar;
    public static String bottomLink;
    // the default bar image
    public Image         sourceImage;
    // true until the ad service has answered, and again after refresh()
    private boolean      stale = true;

    /**
     * Gets the bars' links; a bar whose link did not come keeps the one it has.
     */
    public final void prepare()
    {
        if (stale)
        {
            final byte[] top    = fetch("top.txt");
            final byte[] bottom = fetch("bottom.txt");
            if (top != null)
            {
                topLink = new String(top).trim();
            }
            if (bottom != null)
            {
                bottomLink = new String(bottom).trim();
            }
        }
    }

    /**
     * Gets the bars' images; a bar whose image did not come keeps the one it has, so a bar
     * never turns null.
     */
    public final void prepareImages()
    {
        if (stale)
        {
            final byte[] top    = fetch("top.png");
            final byte[] bottom = fetch("bottom.png");
            if (top != null)
            {
                topBar = Image.createImage(top, 0, top.length);
            }
            if (bottom != null)
            {
                bottomBar = Image.createImage(bottom, 0, bottom.length);
            }
            stale = (top == null) || (bottom == null);
        }
    }

    /**
     * The next runs get new links and images.
     */
    public final void refresh()
    {
        stale = true;
    }

    /**
     * Gives the named file of the ad service, or null where there is no service or it did not
     * answer with the file.
     */
    private byte[] fetch(final String name)
    {
        final String server = getAppProperty("Ad-Server");
        if (server == null)
        {
            return null;
        }
        HttpConnection connection = null;
        try
        {
            connection = (HttpConnection) Connector.open(server + name);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                return null;
            }
            final InputStream in = connection.openInputStream();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        }
        catch (final Exception e)
        {
            return null;
        }
        finally
        {
            try
            {
                if (connection != null)
                {
                    connection.close();
                }
            }
            catch (final Exception e)
            {
            }
        }
    }
}
