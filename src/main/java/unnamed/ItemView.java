/*
 * Popup that shows a centered wrapped header above a ChoiceItem body. measure sizes it from the
 * body's share of the offered width. drawContent paints a gradient frame, then the header, then
 * the body centered 15 px below the header. Key and pointer input go straight to the body.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

import javax.microedition.lcdui.Graphics;

final public class ItemView extends OptionDialog {

    /**
     * Centered and drawn in the layout's active font, set up in the constructor.
     */
    private final WrappedText	headerText;

    private final ChoiceItem	body;


    public ItemView(final String header,
	    final String selectTitle,
	    final String cancelTitle,
	    final int flags,
	    final Listener listener) {
	super(listener);
	this.headerText = new WrappedText(header);
	this.headerText.setCentered();
	final ScreenLayout frame = AQA.getFrame().getRenderer();
	this.headerText.setStyle(frame.getActiveFont());
	this.body = new ChoiceItem(selectTitle, cancelTitle, flags, listener);
    }


    /**
     * Starts from a fresh Dimension returned by getIconSize and calls grow(2, 12) on it, so the
     * shared layout is not changed.
     */
    private static Dimension defaultInsets() {
	final Dimension insets = AQA.getFrame().getRenderer().getIconSize();
	insets.grow(2, 12);
	return insets;
    }


    /**
     * Body width is 90% of the offered width when flag bit 1 is set, otherwise 80%; for example
     * 200 gives 180 or 160. The header wraps inside that width less padding plus inset on each
     * side. Height is the 15 px gap, the body, the header and twice (padding + inset height).
     */
    public final Dimension measure(final ScreenLayout controller, final int width, final int height) {
	final Dimension insets = defaultInsets();
	final int bodyWidth = width * ((this.body.getFlags() & 1) == 1 ? 90 : 80) / 100;
	final Dimension bodySize = this.body.measure(controller, bodyWidth, height);
	int h = 15;
	h += bodySize.getHeight();
	final Dimension text = this.headerText.measure(controller, bodyWidth - ((controller.getPadding() + insets.getWidth()) << 1), height);
	final int popupH = h + ((controller.getPadding() + insets.getHeight()) << 1) + text.getHeight();
	return new Dimension(bodyWidth, popupH);
    }


    /**
     * The outer vertical gradient forms a frame as thick as the padding, and an inner horizontal
     * gradient fills the rest. The header sits at padding + inset. The body is measured at the
     * full width, centered horizontally, and placed with the same 15 px gap used in measure.
     */
    public final void drawContent(final Graphics g, final ScreenLayout controller, final int width, final int height, final boolean itemFocused) {
	final Dimension iconSize = defaultInsets();
	final int ofs = controller.getPadding();
	// Draw the frame
	HttpClient.drawVerticalGradient(g, 0, 0, width, height, 0x555555, 0, ofs, true);
	final int innerWidth = width - (ofs << 1) - 1;
	final int innerHeight = height - (ofs << 1);
	HttpClient.drawHorizontalGradient(g,
		ofs, ofs,
		innerWidth,
		innerHeight,
		true,
		0xc0c0c0,
		0xffffff,
		30);
	// Draw the contents
	final Dimension text = this.headerText.measure(controller, width - ((ofs + iconSize.getWidth()) << 1), height);
	final int headerX = ofs + iconSize.getWidth();
	final int headerY = ofs + iconSize.getHeight() + 1;
	final int headerWidth = width - ((ofs + iconSize.getWidth()) << 1);
	this.headerText.paintAt(g, controller, getOwner(), headerX, headerY, headerWidth, height, itemFocused);
	final Dimension bodySize = this.body.measure(controller, width, height);
	final int bodyWidth = bodySize.getWidth();
	final int bodyHeight = bodySize.getHeight();
	final int gapY = 15;
	final int bodyX = (width - bodyWidth) / 2;
	final int bodyY = headerY + text.getHeight() + gapY;
	this.body.paintAt(g, controller, getOwner(), bodyX, bodyY, bodyWidth, bodyHeight, itemFocused);
    }


    public final void keyPressed(final int key) {
	this.body.keyPressed(key);
    }


    public final void pointerPressed(final int x, final int y) {
	this.body.pointerPressed(x, y);
    }


    public final void pointerReleased(final int x, final int y) {
	this.body.pointerReleased(x, y);
    }


    public final void pointerDragged(final int x, final int y) {
	this.body.pointerDragged(x, y);
    }
}
