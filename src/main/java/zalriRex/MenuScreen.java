package zalriRex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu shown after game over: a new game, the help image and exit, one row each in the
 * middle of the screen. Up and down keys move the selection, fire picks it, a tap picks a row.
 * While the help image shows, any key or tap goes back to the menu.
 */
public final class MenuScreen
{
    // the rows the menu is drawn from
    public static String[] entry;
    private       SurfingGirl midlet;
    private       Font        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private       int         width;
    private       int         height;
    private       int         rowHeight = 40;
    private       int         selected;
    private       boolean     help;

    public MenuScreen(final SurfingGirl midlet)
    {
        this.midlet = midlet;
        entry = new String[] { "New Game", "Help", "Exit" };
    }

    public final void setSize(final int w, final int h)
    {
        width = w;
        height = h;
    }

    private int top()
    {
        return (height - entry.length * rowHeight) / 2;
    }

    public final void paint(final Graphics g)
    {
        if (help)
        {
            g.drawImage(SurfCanvas.helpImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            return;
        }
        g.setFont(font);
        for (int i = 0; i < entry.length; i++)
        {
            g.setColor(255, 255, 255);
            if (i == selected)
            {
                g.setColor(246, 234, 46);
                g.fillRect(0, top() + i * rowHeight, width, rowHeight);
                g.setColor(0, 0, 0);
            }
            g.drawString(entry[i], width / 2, top() + i * rowHeight + (rowHeight - font.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public final void handleKey(final int keyCode)
    {
        if (help)
        {
            help = false;
        }
        else if (keyCode == -1)
        {
            selected = (selected + entry.length - 1) % entry.length;
        }
        else if (keyCode == -2)
        {
            selected = (selected + 1) % entry.length;
        }
        else if (keyCode == -5)
        {
            pick();
        }
    }

    public final void handlePointer(final int x, final int y)
    {
        if (help)
        {
            help = false;
        }
        else if ((y >= top()) && (y < top() + entry.length * rowHeight))
        {
            selected = (y - top()) / rowHeight;
            pick();
        }
    }

    private void pick()
    {
        if (selected == 0)
        {
            midlet.canvas.reset();
            SurfCanvas.state = SurfCanvas.STATE_PLAYING;
        }
        else if (selected == 1)
        {
            help = true;
        }
        else
        {
            midlet.exit();
        }
    }
}
