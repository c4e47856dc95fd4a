package unnamed;

import com.garmevo.tks.qa.AQA;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * List item that draws an image inside a bevelled badge, with wrapped title and detail text to its
 * right. A corner marker is added while the given Availability reports true.
 */
public final class NewIndicatorItem extends ActionItem {
	private final Image newIndicator = StringUtils.loadImage("/images/new_indicator.png");
	/** Image to display inside the icon */
	private final Image image;
	private final WrappedText titleLabel;
	private final WrappedText detailLabel;
	private final Dimension padding;
	private final Availability item;


	/**
	 * Public constructor to set up the fields needed for the item
	 * 
	 * @param aListener		listener for the callback action
	 * @param anImage		image to go into the "hole" of the icon badge
	 * @param aTitle		title taking precedence over the detail
	 * @param aDetail		optional flipside to the title
	 * @param anItem		item that tells whether the new indicator is shown
	 */
	public NewIndicatorItem(
			final Activatable aListener, 
			final Image anImage, 
			final String aTitle, 
			final String aDetail, 
			final Availability anItem
	) {
		super(aListener);

		image = anImage;
		titleLabel = new WrappedText(aTitle);
		// Only the title gets the small bold font; the detail keeps the WrappedText default.
		titleLabel.setStyle(AQA.getFrame().getRenderer().getSmallBoldFont());
		detailLabel = new WrappedText(aDetail);
		padding = AQA.getFrame().getRenderer().getIconSize();
		item = anItem;
	}

	/**
	 * Public constructor to work with buzz items
	 * 
	 * @param aListener		listener for the callback action
	 * @param buzzItem		buzzItem that will define the fields
	 */
	public NewIndicatorItem(
			final Activatable aListener,
			final BuzzItem buzzItem
	) {
		// Delegates to the main constructor
		this(
			aListener, 
			AQA.getFrame().getRenderer().decodeImage(buzzItem.getPayload()), 
			buzzItem.getTitle(), 
			buzzItem.getText(), 
			buzzItem
		);

	}	


	/**
	 * 
	 * @return true always, this item is designed to be selectable
	 */
	public final boolean isSelectable() {
		return true;
	}

	/**
	 * Get the size required for this item
	 * 
	 * @param layout	the sketch for the screen that will dictate sizes
	 * @param minWidth  the width the item needs to fill
	 * @param minHeight the height available to the item
	 * 
	 * @return Dimension measurement for the item
	 */
	public final Dimension measure(final ScreenLayout layout, final int minWidth, final int minHeight) {
		// Width always fills minWidth. Height is the icon area plus padding and bevel above and
		// below, e.g. height 40, padding 4, two soft keys: 40 + ((4 + 2) << 1) = 52.
		return new Dimension(
			minWidth,
			layout.getSize().getHeight() + ((padding.getHeight() + layout.getSoftKeyCount()) << 1)  
		);
	}

	/**
	 * Place the item text to the right hand side of the image
	 */
	protected final void drawContent(
			final Graphics graphics, 
			final ScreenLayout layout, 
			final int width, 
			final int height, 
			final boolean selected
	) {

		// See if we are selected
		if (selected) {
			// The selection frame is grey while a modal covers the page and orange otherwise.
			graphics.setColor(isOwnerCovered() ? 0xc0c0c0 : 0xef6b0d);
			HttpClient.drawBevelFrame(graphics, 0, 0, width, height);
		}
		else {
			// Fill the background white otherwise
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, width, height);

			// Draw a grey line along the bottom edge
			graphics.setColor(0xc0c0c0);
			graphics.drawLine(0, height - 1, width, height - 1);
		}

		// The soft key count serves as both the badge bevel thickness and the extra inset of the
		// image hole.
		final int inset = layout.getSoftKeyCount();
		final Dimension size = layout.getSize();

		// Draw the badge to go behind the image
		
		HttpClient.drawBevelBox(
			graphics,
			padding.getWidth(), 
			padding.getHeight(),
			size.getWidth() + (inset << 1),
			size.getHeight() + (inset << 1),
			0,
			0xFFFFFF,
			inset
		);


		// Measure offset for placing the image centrally within its "hole"
		final int offset = padding.getWidth() + inset;
		// Centres the image in the hole, e.g. offset 6, hole 40, image 32 gives 6 + 4 = 10. An
		// image larger than the hole gets a negative share and overhangs it.
		final int x = offset + (size.getWidth() - image.getWidth()) / 2;
		final int y = offset + (size.getHeight() - image.getHeight()) / 2;

		// Place the image into the icon hole
		graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);

		// Put the new indicator on
		if (item.isAvailable()) {
		// Drawn after the image so the marker sits over it at the item's top-left corner.
		graphics.drawImage(newIndicator, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

		// Work out the region that the small normal text paragraph will fit into
		final int fx = size.getWidth() + (offset << 1);
		final int fy = offset;
		// One pixel is left clear at the right edge.
		final int fwidth = width - fx - 1;
		final int fheight = size.getHeight();

		// "Draw" the title and get the height of the title text
		titleLabel.setColor(selected ? 0xFFFFFF : 0);
		titleLabel.paintAt(graphics, AQA.getFrame().getRenderer(), getOwner(), fx, fy, fwidth, fheight, selected);

		int delta = titleLabel.getLineCount();

		// Fill the rest of the image field with the details of the detail text
		if ((delta = layout.getColumns() - delta) > 0) {

			final int detailHeight = detailLabel.linesHeight(delta);

			// Work out where the detail text will fit in the empty space left above it after the maximum
			// number of lines for title text has been drawn
			detailLabel.setColor(selected ? 0xFFFFFF : 0);

			// Bottom-aligns the detail inside the text region so it sits under the title.
			detailLabel.paintAt(
				graphics, 
				AQA.getFrame().getRenderer(), 
				getOwner(), 
				fx, 
				fy + (fheight - detailHeight), 
				fwidth, 
				detailHeight, 
				selected
			);
		}
	}
}
