package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

import javax.microedition.lcdui.Graphics;

/**
 * List item that displays a number box followed by a text label.
 */
public final class LabelledTextItem extends ActionItem {
   /**
    * Every digit label is measured together, so all number boxes share one size whatever their own
    * number.
    */
   private static final String[] DIGIT_LABELS = {
         "1", 
         "2", 
         "3", 
         "4", 
         "5", 
         "6", 
         "7", 
         "8", 
         "9"
   };
   
	/** 
	 * Number at the very start of the panel
	 */ 
   private final ButtonItem2 numberLabel;
   
	/**
	 * Padding to surround the edges of the number box, this margin is effectively doubled for the number
	 * left margin as it appears right inset by the same amount as any other spacing
	 */
	private final Dimension margin;
   
	/**
	 * Size shared by all number boxes, measured once from the digit labels
	 */
	private static Dimension digitSize;
   
	/**
	 * Main label that tells the user whereabouts the link is leading them.
	 */
	private final String label;
   
	/**
	 * Default constructor for the labels used.
	 * 
	 * @param listener
	 * @param number
	 * @param label
	 */
	public LabelledTextItem(
			final Activatable listener, 
			final String number, 
			final String label
	) {
		super(listener);
      
        this.label = label;
        final FontMetricsHelper font = AQA.getFrame().getRenderer().getActiveFont();
        final FontInfo fontInfo = font.getMetrics();
       
        this.numberLabel = new ButtonItem2(number, fontInfo.getTextSpacing(), 1, font);
       
		// Measured once by the first instance, using that instance's font. Later font changes do
		// not re-measure it.
		if (digitSize == null) {
			digitSize = ButtonItem2.measureLabels(DIGIT_LABELS, 1, font);
		}
       
		this.margin = AQA.getFrame().getRenderer().getIconSize();
	}
   
   /**
    * Measurement routine, applies the Dimesions to the item being draw within the list
    * 
    * @param screenLayout	ScreenLayout state for measuring the entity
    * @param minWidth		minimum width for the layout
    * @param minHeight		minimum height for the layout
    * 
    * @return Dimensions for the ListItem
    * 
    */
	public final Dimension measure(
	      final ScreenLayout screenLayout, 
	      final int minWidth, 
	      final int minHeight
	) {
       
		// Margin is doubled before the box, then once between box and label, e.g. margin 4, box
		// 20, label 60: 8 + 20 + 4 + 60 = 92.
		final int width = (this.margin.getWidth() << 1) +
                       LabelledTextItem.digitSize.getWidth() +
                                      this.margin.getWidth() +
                                      screenLayout.getActiveFont().getFont().stringWidth(this.label);
       
		// The taller of the padded box and the number's text position plus gap wins, so the text
		// is never clipped.
		final int height = LabelledTextItem.digitSize.getHeight() + (this.margin.getHeight() << 1);
		final FontInfo fontInfo = AQA.getFrame().getRenderer().getActiveFont().getMetrics();
      
		return new Dimension(
				width,
				Math.max(
                               height, 
                               (this.numberLabel == null ? 0 : 
                                this.numberLabel.getTextY() + fontInfo.getVerticalGap() + (this.margin.getHeight() << 1))
                      )
        );
	}
   /**
    * Draw method - Compose the item from the various elements into a bevel framed box with a large
    * number and small instructional (normal text)
    * @param graphics 	Graphic context
    * @param screenLayout 	the current screen layout
    * @param width   		width of the current  ref: Dimension object
    * @param height  		height of the current ref: Dimension object
    * @param selected  	boolean state of the scrolling list when drawn
    */
	protected final void drawContent(
			final Graphics graphics, 
			final ScreenLayout screenLayout, 
			final int width,
			final int height,
			final boolean selected
	) {
       
		if (selected) {
			graphics.setColor(0xef6b0d);
			HttpClient.drawBevelFrame(graphics, 0, 0, width, height);
		} else {
			graphics.setColor(0xFFFFFF);
		}
       
		int x = this.margin.getWidth();
		int y = this.margin.getHeight();
		final BaseScreen screen = this.getOwner();
      
		this.numberLabel.setTextColor(selected ? 0xFFFFFF : 0);
		// Fill in the background with the desired colour depending on whether selected or not
		this.numberLabel.setBackgroundColor(selected ? HttpClient.darken(0xef6b0d) : 0xc0c0c0);
      
		this.numberLabel.paintAt(
			graphics, 
			screenLayout, 
			screen, 
			x, 
			y, 
			LabelledTextItem.digitSize.getWidth(), 
			LabelledTextItem.digitSize.getHeight(), 
			selected
		);

		//Label the second half of the panel
		x += LabelledTextItem.digitSize.getWidth() + this.margin.getWidth();
		// The label is aligned with the number's text by moving down to its text position, then up
		// by the ascent, since drawString is anchored at TOP.
		y += this.numberLabel.getTextY();
      
		FontMetricsHelper font = screenLayout.getActiveFont();
      
		y -= font.getMetrics().getAscent();
		graphics.setColor(selected ? 0xFFFFFF : 0);
		graphics.setFont(font.getFont());
		
		graphics.drawString(
                             this.label, 
                             x, 
                             y, 
                             Graphics.TOP | Graphics.LEFT
      );
   }

}
