/*
 * Finds font metrics by drawing sample strings onto an off-screen image and scanning it for the
 * pixel bounds of the ink. The constructor takes the cap height from capital letters, and the
 * ascent and descent from a string with ascenders, descenders and brackets. It stores these with
 * the digit height and the font's line height in a FontInfo, which centerOffset and the getters
 * read.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontMetricsHelper
{
    private Font font;
    private FontInfo metrics;

    public FontMetricsHelper(Font font)
    {
        this.font = font;
        
        Rect capRect = measureText("ABCDEFGHIKLMNOPRSTUVWXYZ");
        int capHeight = capRect.getHeight();
        // Bottom row of the capitals' ink, in image coordinates.
        int capBottomY = capRect.getY() + capRect.getHeight();
        
        Rect fullRect = measureText("ABCDEFGHIJKLMNOPQRSTUVWXYZbdfhiklgjpqy([{");
        // Ascent is the cap height plus how far the tallest ink rises above the capitals. For
        // example, capitals at y=3 with height 10 and the full set at y=1 with height 15 give an
        // ascent of 12 and a descent of 3.
        int ascent = capHeight + (capRect.getY() - fullRect.getY());
        int descent = fullRect.getHeight() - ascent;
        
        Rect digitRect = measureText("0123456789");
        int digitHeight = digitRect.getHeight();
        int lineHeight = this.font.getHeight();
        
        this.metrics = new FontInfo(
            ascent, 
            descent, 
            capBottomY, 
            capHeight, 
            digitHeight, 
            lineHeight);
    }

    public final Font getFont()
    {
        return this.font;
    }

    public final FontInfo getMetrics()
    {
        return this.metrics;
    }

    public final int getLineHeight()
    {
        return this.metrics.getLineHeight();
    }

    public final int centerOffset(int targetHeight)
    {
        // With a target of 30, a line height of 16, an ascent of 12 and a descent of 3, this gives
        // 7 - 3 + 12 = 16.
        return (targetHeight - metrics.getLineHeight()) / 2 
            - metrics.getDescent() + metrics.getAscent();
    }

    public final Rect measureText(String str)
    {
        int width = this.font.stringWidth(str);
        int height = this.font.getHeight();
        // The image is exactly string width by font height, so the bounds found below are relative
        // to the draw origin.
        int[] pixels = new int[width * height];
        
        Image textImage = Image.createImage(width, height);
        Graphics textGfx = textImage.getGraphics();
        textGfx.setFont(this.font);
        textGfx.setColor(0xffffff);
        textGfx.fillRect(0, 0, width, height);
        textGfx.setColor(0x000000);
        textGfx.drawString(str, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        textImage.getRGB(pixels, 0, width, 0, 0, width, height);
        
        int minY = Integer.MAX_VALUE;
        int maxY = -1;
        int minX = Integer.MAX_VALUE;
        int maxX = -1;
        
        for(int y = 0; y < height; y++)
        {
            for(int x = 0; x < width; x++)
            {
                int pixel = pixels[y * width + x];
                // A pixel counts as ink when all three of its channels are below 128, since the
                // text is drawn in black on white.
                if(((pixel >> 16) & 0xff) < 128 
                    && ((pixel >> 8) & 0xff) < 128 
                    && (pixel & 0xff) < 128)
                {
                    if(y < minY) minY = y;
                    if(y > maxY) maxY = y;
                    if(x < minX) minX = x;
                    if(x > maxX) maxX = x;
                }
            }
        }
        
        // If no ink is found, such as for a string of spaces, the whole drawing box is returned.
        if(minY == Integer.MAX_VALUE)
            return new Rect(0, 0, width, height);
        else
            return new Rect(minX, minY, maxX - minX + 1, maxY - minY + 1);
    }
}
