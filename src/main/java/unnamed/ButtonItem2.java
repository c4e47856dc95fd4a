/*
 * Draws a push button: a one-pixel outline with cut corners, a white highlight along the top and
 * left, a filled face, and a label centred horizontally inside the padding. The constructor
 * measures the label once and picks the padding. measure then reports the text size plus padding
 * on both sides plus one pixel, and drawContent fills exactly that box. measureLabels computes one
 * size that fits every label of a set, using the same padding rule, so a row of buttons can share
 * it.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

import javax.microedition.lcdui.Graphics;

public final class ButtonItem2 extends Widget {
    
    private final String label;
    private final Rect textBounds;
    private final int alignment;
    private final Dimension padding;
    private final FontMetricsHelper style;
    
    private int textColor = 0x000000;
    private int backgroundColor = 0xC0C0C0;
    
    /**
     * @param label
     * @param alignment ignored; the text is centred vertically.
     * @param style
     */
    public ButtonItem2(final String label, final int alignment, final FontMetricsHelper style) {
        this(label, -1, 1 /* normal padding */, style);
    }
    
    /**
     * @param label
     * @param alignment -1 (centred vertically) | offset of the text below the padding.
     * @param paddingStyle 0 (tight) | other (normal).
     * @param style
     */
    public ButtonItem2(final String label, final int alignment, final int paddingStyle, final FontMetricsHelper style) {
        super();
        
        this.label = label;
        this.style = style;
        // Measured once here and used only to centre the label horizontally in drawContent;
        // measure re-measures the label each time it runs.
        textBounds = style.measureText(label);
        this.alignment = alignment;
        // Padding per side: style 0 gives 2 by 2, and any other value gives the renderer's icon
        // size.
        padding = defaultPadding(paddingStyle);
    }
    
    public final void setTextColor(final int textColor) {
        this.textColor = textColor;
    }
    
    public final void setBackgroundColor(final int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    
    private static Dimension defaultPadding(final int paddingStyle) {
        return (paddingStyle == 0)
            ? new Dimension(2, 2)
            : AQA.getFrame().getRenderer().getIconSize();
    }
    
    protected final void drawContent(final Graphics g, final ScreenLayout layout, final int width, final int height, final boolean isFocused) {
        final int color = backgroundColor;
        // The outline uses a darkened shade of the face colour.
        g.setColor(HttpClient.darken(color));
        
        // outline with cut corners
        final int right = width - 1;
        final int bottom = height - 1;
        // Each edge stops one pixel short of the corners, so the four corner pixels stay
        // unpainted.
        g.drawLine(1, 0, right - 1, 0);
        g.drawLine(0, 1, 0, bottom - 1);
        g.drawLine(1, bottom, right - 1, bottom);
        g.drawLine(right, 1, right, bottom - 1);
        
        g.setColor(0xFFFFFF);
        g.drawLine(1, 1, width - 2, 1);
        g.drawLine(1, 1, 1, height - 2);
        
        g.setColor(color);
        g.fillRect(2, 2, width - 3, height - 3);
        
        g.setColor(textColor);
        g.setFont(style.getFont());
        // Left padding plus one, plus half the spare width, minus the glyph box's x offset; e.g.
        // width 60, padding 4 and text 30 wide at x 0 give 5 + (51 - 30) / 2 = 15.
        final int x = padding.getWidth() + 1 + (((width - ((padding.getWidth() << 1) + 1)) - textBounds.getWidth()) / 2) - textBounds.getX();
        // With alignment -1 the text is centred using ascent and descent; otherwise getTextY
        // places it below the padding. The baseline value is subtracted because drawString is
        // anchored at TOP.
        final int y = ((alignment == -1) ? ((height + style.getMetrics().getAscent() - style.getMetrics().getDescent() + 1) / 2) : getTextY()) - style.getMetrics().getBaseline();
        g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
    }
    
    public final Dimension measure(final ScreenLayout layout, final int width, final int height) {
        final Rect r = style.measureText(label);
        return new Dimension(
                r.getWidth() + (padding.getWidth() << 1) + 1,
                style.getMetrics().getTextHeight() + (padding.getHeight() << 1) + 1
                );
    }
    
    public final int getTextY() {
        return padding.getHeight() + 1 + alignment;
    }

    public static Dimension measureLabels(final String[] labels, final int paddingStyle, final FontMetricsHelper style) {
        int width = 0;
        int labelTop = Integer.MAX_VALUE;
        int labelBottom = -1;
        for (int i = 0 ; i < labels.length ; i++) {
            final Rect r = style.measureText(labels[i]);
            if (r.getWidth() > width) {
                width = r.getWidth();
            }
            if (r.getY() < labelTop) {
                labelTop = r.getY();
            }
            final int labelBottom2 = r.getY() + r.getHeight();
            if (labelBottom2 > labelBottom) {
                labelBottom = labelBottom2;
            }
        }
        final Dimension padding = defaultPadding(paddingStyle);
        final int height = labelBottom - labelTop;
        return new Dimension(
            width + (padding.getWidth() << 1) + 1,
            height + (padding.getHeight() << 1) + 1
            );
    }
}
