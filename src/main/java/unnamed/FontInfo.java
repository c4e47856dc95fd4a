package unnamed;

/**
 * Font measurements found by FontMetricsHelper. Heights are in pixels; the baseline is the bottom
 * of the capitals measured from the top of the font's cell.
 */
public final class FontInfo {

    private final int ascent;
    private final int descent;
    private final int capBottomY;
    private final int capHeight;
    private final int digitHeight;
    private final int lineHeight;

    public FontInfo(final int ascent, final int descent, final int capBottomY, final int capHeight,
                    final int digitHeight, final int lineHeight) {
        this.ascent = ascent;
        this.descent = descent;
        this.capBottomY = capBottomY;
        this.capHeight = capHeight;
        this.digitHeight = digitHeight;
        this.lineHeight = lineHeight;
    }

    public final int getAscent() {
        return ascent;
    }

    public final int getDescent() {
        return descent;
    }

    public final int getBaseline() {
        return capBottomY;
    }

    public final int getLineHeight() {
        return lineHeight;
    }

    /**
     * Ink height from the tallest ascender to the lowest descender.
     */
    public final int getTextHeight() {
        return ascent + descent;
    }

    /**
     * Space the font's line height leaves beyond the ink.
     */
    public final int getLeading() {
        return lineHeight - getTextHeight();
    }

    /**
     * Height of the capitals, which soft-key labels are centred on.
     */
    public final int getHeight() {
        return capHeight;
    }

    /**
     * Offset from a number box's top padding to the digits' baseline.
     */
    public final int getTextSpacing() {
        return digitHeight;
    }

    /**
     * Room kept below a baseline for descenders.
     */
    public final int getVerticalGap() {
        return descent;
    }
}
