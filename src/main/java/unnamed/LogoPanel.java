/*
 * Header widget that paints a dark vertical gradient and either the current page's title or a logo
 * cut from a sprite sheet. Pressing on the logo's columns starts a 2-second Timer that runs
 * LogoTimerTask, and releasing the pointer cancels it through cancelTimer. Subclasses supply the
 * Callback returned by createListener.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public abstract class LogoPanel extends Widget
{
    private static final int[] LOGO_WIDTHS = {36, 54, 80};
    private static final int[] LOGO_HEIGHTS = {16, 24, 36};

    private final Image logo;
    private ServiceHandle page;
    private Timer delayTimer;

    public LogoPanel(int logoType)
    {
        this.page = null;
        this.delayTimer = null;

        int yOffset = 0;

        // The sheet stacks the three logo sizes vertically, so logoType must be 0, 1 or 2. The
        // offset is the sum of the smaller heights; for example, type 2 is cut at y=40, 80x36.
        for(int i = 0; i < logoType; i++)
        {
            yOffset += LOGO_HEIGHTS[i];
        }

        int logoHeight = LOGO_HEIGHTS[logoType];
        int logoWidth = LOGO_WIDTHS[logoType];

        this.logo = Image.createImage(
            StringUtils.loadImage("/images/63336_logos.png"), 
            0, yOffset, logoWidth, logoHeight, Sprite.TRANS_NONE);
    }

    public final ServiceHandle getPage()
    {
        return page;
    }

    public final void setPage(ServiceHandle page)
    {
        this.page = page;
    }

    public abstract Callback createListener();

    public final Dimension measure(ScreenLayout sl, int width, int height)
    {
        int logoHeight = logo.getHeight() + sl.getIconSize().getHeight();
        // The panel takes the full offered width, and its height is at least the layout's extra
        // height.
        int finalHeight = Math.max(logoHeight, sl.getExtraHeight());
        return new Dimension(width, finalHeight);
    }

    protected void drawContent(Graphics g, ScreenLayout sl, int width, int height, boolean unused)
    {
        // With a focus of 0 the gradient runs from 0x555555 at the top to black at the bottom.
        HttpClient.drawHorizontalGradient(g, 0, 0, width, height, true, 0x000000, 0x555555, 0);

        String title = null;

        if(page != null)
            title = page.getTitle();

        // A title replaces the logo.
        if(title != null)
        {
            FontMetricsHelper fmh = sl.getActiveFont();
            FontInfo metrics = fmh.getMetrics();
            int textY = (height - metrics.getAscent()) / 2;
            // Moves the text up one pixel when a full line would reach the bottom edge.
            if(textY + metrics.getLineHeight() >= height)
                textY--;

            int baselineY = textY + (metrics.getAscent() - metrics.getDescent());
            int textWidth = fmh.getFont().stringWidth(title);
            g.setFont(fmh.getFont());
            g.setColor(0xffffff);
            g.drawString(title, (width - textWidth) / 2, baselineY, Graphics.BASELINE | Graphics.LEFT);
        }
        else
        {
            g.drawImage(logo, (width - logo.getWidth()) / 2, (height - logo.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Synchronized because both the timer task's thread and pointer release call it.
     */
    public final synchronized void cancelTimer()
    {
        if(delayTimer != null)
        {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    public void pointerPressed(int x, int y)
    {
        boolean inLogoBounds = false;

        if(contains(x, y))
        {
            int screenWidth = getWidth();
            int logoLeft = (screenWidth - logo.getWidth()) / 2;

            // Only the horizontal span of the centered logo is checked; the vertical position is
            // limited only by contains.
            if((x >= logoLeft) && (x < logoLeft + logo.getWidth()))
            {
                inLogoBounds = true;
            }
        }

        // A running timer blocks a second one, so repeated presses do not stack up tasks.
        if(inLogoBounds && delayTimer == null)
        {
            delayTimer = new Timer();
            delayTimer.schedule(new LogoTimerTask(this), 2000L);
        }
    }

    public void pointerReleased(int x, int y)
    {
        cancelTimer();
    }
}
