/*
 * Shows one record's question and answer as two wrapped texts in the small bold font, red above
 * green, separated by icon-size padding. The flags bitmask controls the details: HAS_INDEX puts
 * the record number into both labels, and HAS_FOOTER adds one pixel of height plus a grey bottom
 * line. measure and drawContent compute the same vertical offsets, so the answer lands where the
 * measured height expects it.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

import javax.microedition.lcdui.Graphics;

public final class QuestionAnswerItem extends Widget {
	/**
	 * These are bit values, so they combine; 3 sets both.
	 */
	public static final int HAS_INDEX = 1;
	public static final int HAS_FOOTER = 2;
	
	private final int flags;
	private final WrappedText question;
	private final WrappedText answer;

	public QuestionAnswerItem(final RecordEntry q, final int flags) {
		this.flags = flags;
		
		// With HAS_INDEX, number 3 produces "Q3. " and "A3. " labels.
		final String prefix = (flags & HAS_INDEX) != 0 ? Integer.toString(q.getNumber()) : "";
		
		final FontMetricsHelper font = AQA.getFrame().getRenderer().getSmallBoldFont();
		
		this.question = new WrappedText("Q" + prefix + ". " + q.getQuestion());
		this.question.setColor(0xe53838);
		this.question.setStyle(font);

		this.answer = new WrappedText("A" + prefix + ". " + q.getDisplayAnswer());
		this.answer.setColor(0x008000);
		this.answer.setStyle(font);
	}

	public final Dimension measure(final ScreenLayout layout, final int minWidth, final int minHeight) {
		final Dimension padding = layout.getIconSize();
		// Text wraps to the width less the padding on both sides. With a padding of 4, a question
		// of 20 and an answer of 30, this gives 24, then 58, then 62, or 63 with the footer.
		final int questionHeight = padding.getHeight() + this.question.measure(layout, minWidth - (padding.getWidth() << 1), minHeight).getHeight();
		final int answerHeight = questionHeight + padding.getHeight() + this.answer.measure(layout, minWidth - (padding.getWidth() << 1), minHeight).getHeight();
		final int footerHeight = answerHeight + padding.getHeight();
		return new Dimension(minWidth, footerHeight + ((flags & HAS_FOOTER) != 0 ? 1 : 0));
	}

	protected final void drawContent(final Graphics graphics, final ScreenLayout layout, final int width, final int height, final boolean selected) {
		final Dimension padding = layout.getIconSize();
		final int x = padding.getWidth();
		int y = padding.getHeight();

		this.question.paintAt(graphics, layout, this.getOwner(), x, y, width - (padding.getWidth() << 1), height, selected);

		// This matches measure's questionHeight plus padding, so the answer starts at the offset
		// measure counted.
		y += padding.getHeight() + this.question.measure(layout,
				width - (padding.getWidth() << 1), height).getHeight();

		this.answer.paintAt(graphics, layout, this.getOwner(), x, y, width - (padding.getWidth() << 1), height, selected);
		
		if ((flags & HAS_FOOTER) != 0) {
			graphics.setColor(0xc0c0c0);
			// This line occupies the extra pixel that measure adds for HAS_FOOTER.
			graphics.drawLine(0, height - 1, width, height - 1);
		}
	}
}
