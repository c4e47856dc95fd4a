/*
 * Breaks text into lines that fit a width and paints them in one font and colour, anchored left,
 * centred or right as the widget's anchor says. wrapLines splits at line feeds, carriage returns,
 * or where a line would overflow, preferring the last space, hyphen or slash, and records each
 * line's starting character in lineOffsets. Its result is cached in lines until the text, style or
 * width changes. measure and drawContent both count how many lines fit the given height into
 * visibleLineCount, which ImageMessageItem uses with lineOffsets to move overflow elsewhere.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Displays wrapping (optionally multiline) text. Applies styling and color.
 */
public class WrappedText extends Widget {

    private String text = "";
    private FontMetricsHelper style = AQA.getFrame().getRenderer().getPlainFont();
    private int color = 0x000000;
    
    /**
     * null means the wrap is stale: setText and setStyle clear it, and measure or drawContent
     * rebuild it for the current width. A null element inside the array marks a line feed and
     * takes half a line of height.
     */
    private String[] lines = null;
    /**
     * Character index in text where each entry of lines begins; a line feed entry carries the
     * index just after it.
     */
    private int[] lineOffsets = null;
    private int visibleLineCount = 0;
    private int layoutWidth = 0;
    
    private int totalHeight = 0;
    
    public WrappedText() {
        super();
    }
    
    public WrappedText(final String text) {
        this();
        setText(text);
    }
    
    public final String getText() {
        return text;
    }
    
    public final int[] getLineOffsets() {
        return lineOffsets;
    }
    
    public final int getVisibleLineCount() {
        return visibleLineCount;
    }
    
    public final void setText(final String text) {
        this.text = text;
        lines = null;
    }
    
    public final FontMetricsHelper getStyle() {
        return style;
    }
    
    public final void setStyle(final FontMetricsHelper style) {
        this.style = style;
        lines = null;
    }
    
    public final int getLineCount() {
        return (lines == null) ? 0 : lines.length;
    }
    
    public final void setColor(final int color) {
        this.color = color;
    }
    
    /**
     * @param style text style.
     * @param lineCount number of lines of text in paragraph.
     * @return height of the given number of lines in the given style.
     */
    public static int linesHeight(final FontMetricsHelper style, final int lineCount) {
        // E.g. with line height 14 and leading 2, three lines give 42 - 2 = 40, dropping the
        // leading after the last line.
        return (lineCount * style.getMetrics().getLineHeight()) - style.getMetrics().getLeading();
    }
    
    /**
     * @param lineCount
     * @return computed height of the given number of lines.
     */
    public final int linesHeight(final int lineCount) {
        return linesHeight(style, lineCount);
    }
    
    public Dimension measure(final ScreenLayout layout, final int width, final int height) {
        int w = 0;
        
        totalHeight = 0;
        
        if (text != null) {
            if ((lines == null) || (layoutWidth != width)) {
                lines = wrapLines(width);
                layoutWidth = width;
            }
            
            final int lineHeight = style.getFont().getHeight();
            final int lineSpace = lineHeight / 2;
            
            final int bottomClip = lineHeight - style.getMetrics().getTextHeight(); // space below the glyphs of the last line
            
            // A line counts as visible while the running height, minus the last line's bottom gap,
            // is at most height; e.g. with font height 12 and text height 10 in a height of 10,
            // the first line gives 10 and fits, the second gives 22 and does not.
            visibleLineCount = 0;
            for (int i = 0 ; i < lines.length ; i++) {
                if (lines[i] == null) {
                    totalHeight += lineSpace;
                } else {
                    final int lw = style.getFont().stringWidth(lines[i]);
                    if (lw > w) {
                        w = lw;
                    }
                    
                    totalHeight += lineHeight;
                }
                if (totalHeight - bottomClip <= height) {
                    visibleLineCount = i + 1;
                }
            }
            
            // The reported height ends at the glyphs of the last line, not at its full line
            // height.
            totalHeight -= bottomClip;
        }
        
        return new Dimension(w, totalHeight);
    }
    
    protected final void drawContent(final Graphics g, final ScreenLayout layout, final int width, final int height, final boolean isFocused) {
        if (text != null) {
            g.setFont(style.getFont());
            g.setColor(color);
            
            final int lineHeight = style.getFont().getHeight();
            final int lineSpace = lineHeight / 2;
            int y = 0;
            
            final int m = getAnchor();
            
            final int anchor = m | Graphics.TOP;
            
            // LEFT draws from 0, HCENTER from the middle, anything else from the right edge.
            final int x = (m == Graphics.LEFT)
                ? 0
                : (m == Graphics.HCENTER)
                    ? width / 2
                    : width;
                    
            if ((lines == null) || (layoutWidth != width)) {
                lines = wrapLines(width);
                layoutWidth = width;
            }
            
            // clipHeight actually holds the clip's bottom edge, which is compared against each
            // line's top.
            final int clipY = g.getClipY();
            final int clipHeight = clipY + g.getClipHeight();
            final int baselineAdjust = style.getMetrics().getBaseline() - style.getMetrics().getAscent();
            
            // draw only the lines that fit and fall within the clip
            g.translate(0, -baselineAdjust);
            // Here visibleLineCount becomes one past the last line drawn inside the clip, which
            // can differ from the count measure left.
            visibleLineCount = 0;
            for (int i = 0 ; i < lines.length ; i++) {
                final String line = lines[i];
                if (line == null) {
                    y += lineSpace;
                } else {
                    // Stops at the first line whose glyphs would extend below height, so later
                    // lines are never drawn.
                    if (y + style.getMetrics().getTextHeight() > height) {
                        break;
                    } 
                    if ((y + lineHeight >= clipY) && (y <= clipHeight)) {
                        visibleLineCount = i + 1;
                    
                        g.drawString(line, x, y, anchor);
                    }
                    
                    y += lineHeight;
                }
            }
            g.translate(0, baselineAdjust);
            
            // getHeight reports this painted height once lines exist.
            totalHeight =  y - (lineHeight - style.getMetrics().getTextHeight());
        }
    }
    
    public final int getHeight() {
        return (lines == null) ? super.getHeight() : totalHeight;
    }
    
    /**
     * Empty text still yields one empty line at offset 0; null text yields null and leaves
     * lineOffsets unchanged.
     */
    private String[] wrapLines(final int width) {
        String[] result = null;
        if (text != null) {
            final Vector v = new Vector();
            final Vector w = new Vector();

            int start = 0;
            int end = 0;
            // end is the best cut point seen so far: just past the last non-space before a space,
            // or the index of a hyphen or slash.
            int lastNonSpace = 0;
            final char[] c = text.toCharArray();
            for (int i = 0 ; i < c.length ; i++) {
                final boolean punct = (c[i] == '-') || (c[i] == '/');
                final boolean space = c[i] == ' ';
                final boolean lf = c[i] == '\n';
                final boolean cr = c[i] == '\r';
                final boolean lineBreak = lf || cr;
                // Spaces already skipped after a wrap lie before start and measure nothing.
                final int stringWidth = style.getFont().charsWidth(c, start, Math.max(0, i - start + 1));
                if (lineBreak || (stringWidth > width)) {
                    // Cuts at end when a word overflows and an earlier break point exists in this
                    // line; a line break, an overflowing space or punctuation mark, or a word with
                    // no earlier break is cut at i, which splits a long word midway.
                    final int cut = (!lineBreak && (!punct) && (!space) && (end > start)) ? end : i;
                    
                    // An LF right after a CR ends no second line, so CR+LF breaks as LF alone.
                    if (!lf || i == 0 || c[i - 1] != '\r') {
                        v.addElement(text.substring(start, cut).trim());
                        w.addElement(new Integer(start));
                    }
                    
                    if (lineBreak) {
                        // Skips the break character itself; a line feed also adds a null entry, so
                        // each LF leaves a half-line gap.
                        start = cut + 1;
                        if (lf) {
                            v.addElement(null);
                            w.addElement(new Integer(start));
                        }
                    } else {
                        // skip over spaces in case these wrapped over...
                        start = cut;
                        while ((start < c.length) && (c[start] == ' ')) {
                            start++;
                        }
                    }
                }
                
                if (punct) {
                    end = i;
                }

                if (space) {
                    end = lastNonSpace + 1;
                } else {
                    lastNonSpace = i;
                }
            }
            
            // Whatever follows the last break becomes the final line, even if it is empty.
            v.addElement(text.substring(start).trim());
            w.addElement(new Integer(start));
            
            result = new String[v.size()];
            lineOffsets = new int[v.size()];
            final Enumeration lineElements = v.elements();
            final Enumeration offsetElements = w.elements();
            // Both vectors grow in step, so each line is paired with its offset.
            for (int i = 0 ; lineElements.hasMoreElements() ; i++) {
                result[i] = (String)lineElements.nextElement();
                lineOffsets[i] = ((Integer)offsetElements.nextElement()).intValue();
            }
        }
        return result;
    }
}
