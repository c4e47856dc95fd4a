/*
 * Lays out a message as a vertical stack inset by the icon width on each side: the title in the
 * header font, the formatted update time, then the decoded image framed by a bevel whose thickness
 * is the layout's soft key count, with the caption wrapped beside it. Icon-height gaps separate
 * the parts. When the caption needs more lines than fit beside the image, the rest of its text
 * flows below the image at full box width. measure and drawContent repeat the same arithmetic, so
 * a change to one must be mirrored in the other.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays a title, a time and an image with a caption in a bordered box.
 */
final class ImageMessageItem extends Widget {

    private final Image image;
    private final WrappedText text;
    private final WrappedText time;
    private final WrappedText caption;
    
    public ImageMessageItem(MainScreen owner, BuzzItem item) {
        super();
        
        final ScreenLayout layout = AQA.getFrame().getRenderer();
        
        // The image is decoded once from the item payload; measure and drawContent both read its
        // size.
        image = layout.decodeImage(item.getPayload());
        
        text = new WrappedText(item.getTitle());
        text.setStyle(layout.getHeaderFont());
        
        time = new WrappedText(TimeStamp.fromMillis(item.getUpdated()).formatTimeOrDate());
        
        caption = new WrappedText(item.getText());
    }
    
    public final Dimension measure(final ScreenLayout layout, final int width, final int height) {
        int h = 0;
        
        final int ofs = layout.getIconSize().getWidth();
        h += layout.getIconSize().getHeight();
        final int boxWidth = width - ofs * 2;
        
        h += text.measure(layout, boxWidth, height).getHeight();
        
        h += layout.getIconSize().getHeight();
        
        h += time.measure(layout, boxWidth, height).getHeight();
        
        h += layout.getIconSize().getHeight();
        
        // Frame height: image height plus the bevel on top and bottom.
        h += layout.getSoftKeyCount() * 2 + image.getHeight();
        
        // Caption column: box width minus the framed image and one more icon-width gap.
        final int captionWidth = boxWidth - image.getWidth() - layout.getSoftKeyCount() * 2 - ofs;
        caption.measure(layout, captionWidth, image.getHeight());
        
        final int visibleLineCount = caption.getVisibleLineCount();
        final int captionLineCount = caption.getLineCount();
        // Lines past visibleLineCount, which measure has just computed for the image height, are
        // re-wrapped from their starting character at full box width.
        if (captionLineCount > visibleLineCount) {
            final WrappedText text = new WrappedText();
            final int ofs2 = caption.getLineOffsets()[visibleLineCount];
            text.setText(caption.getText().substring(ofs2).trim());
            h += layout.getIconSize().getHeight();
            h += text.measure(layout, boxWidth, height).getHeight();
        }
        
        return new Dimension(width, h);
    }
    
    protected final void drawContent(final Graphics g, final ScreenLayout layout, final int width, final int height, final boolean isFocused) {
        int ofs, y = 0;
        
        final int x = layout.getIconSize().getWidth();
        y += layout.getIconSize().getHeight();
        final int boxWidth = width - x * 2;
        
        text.paintAt(g, layout, getOwner(), x, y, boxWidth, height, isFocused);
        // Restarts y from two top gaps plus the title's painted height, which text.getHeight
        // returns once its lines exist.
        y = layout.getIconSize().getHeight() * 2 + text.getHeight();
        
        ofs = time.measure(layout, boxWidth, height).getHeight();
        time.paintAt(g, layout, getOwner(), x, y, boxWidth, height, isFocused);
        y += ofs + layout.getIconSize().getHeight();
        
        final int bx = x + layout.getSoftKeyCount();
        final int by = y + layout.getSoftKeyCount();
        
        g.setColor(0xC0C0C0);
        HttpClient.drawBevelBox(g, x, y, image.getWidth() + layout.getSoftKeyCount() * 2, image.getHeight() + layout.getSoftKeyCount() * 2, 0x000000, 0xFFFFFF, layout.getSoftKeyCount());
        g.drawImage(image, bx, by, Graphics.TOP | Graphics.LEFT);
        
        final int captionWidth = boxWidth - image.getWidth() - layout.getSoftKeyCount() * 2 - x;
        // Measured again here so visibleLineCount reflects the caption column before overflow is
        // decided.
        caption.measure(layout, captionWidth, image.getHeight());
        
        final int visibleLineCount = caption.getVisibleLineCount();
        final int captionLineCount = caption.getLineCount();
        final boolean overflow = (captionLineCount > visibleLineCount);
        
        int captionY = by;
        if (overflow) {
            // positioned so that last line falls in line with image bottom
            captionY += image.getHeight() + layout.getSoftKeyCount() - (caption.linesHeight(visibleLineCount + 1) - caption.getStyle().getMetrics().getTextHeight() - layout.getIconSize().getHeight());
        }
        caption.paintAt(g, layout, getOwner(), (bx << 1) + image.getWidth(), captionY, captionWidth, image.getHeight(), isFocused);
        
        if (overflow) {
            // Built afresh on every paint from the same offset that measure used.
            final WrappedText text = new WrappedText();
            final int ofs2 = caption.getLineOffsets()[visibleLineCount];
            text.setText(caption.getText().substring(ofs2).trim());
            text.paintAt(g, layout, getOwner(), x, by + image.getHeight() + layout.getSoftKeyCount() + layout.getIconSize().getHeight(), boxWidth, height, isFocused);
        }
    }
}
