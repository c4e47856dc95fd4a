/*
 * Lays out one list row: an optional leading element, then wrapped text beside it. The leading
 * element is a dash, an image, a sprite or a count badge, chosen by kind. One routine, layoutCell,
 * both measures and paints, so the size reported by measure always matches what drawContent draws.
 * Padding on every side comes from the layout's icon size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class QuestionRow extends Widget {
    private final WrappedText label;
    /**
     * 1 draws a dash, 2 an image, 3 a sprite and 4 a CountBadge. Any other value draws no leading
     * element.
     */
    private final int kind;
    private final Image icon;
    private final Sprite sprite;
    private final CountBadge custom;
    /**
     * Only the badge constructor sets this, so the other kinds keep 0 and their leading width is
     * never padded.
     */
    private int minWidth = 0;

	private QuestionRow(final String text,
						final FontMetricsHelper style,
						final int kind,
						final Image icon,
						final Sprite sprite,
						final CountBadge custom) {
		this.label = new WrappedText(text);
		this.label.setStyle(style);
		this.kind = kind;
		this.icon = icon;
		this.sprite = sprite;
		this.custom = custom;
	}

	public QuestionRow(final String text, final FontMetricsHelper style, final int kind) {
		this(text, style, kind, null, null, null);
	}

	public QuestionRow(final String text, final FontMetricsHelper style, final int kind, final Image icon) {
		// Sets kind 2 whatever kind argument is passed, so the image branch of layoutCell is used.
		this(text, style, 2, icon, null, null);
	}

	public QuestionRow(final String text, final FontMetricsHelper style, final int kind, final Sprite sprite) {
		// Sets kind 3 whatever kind argument is passed, selecting the sprite branch.
		this(text, style, 3, null, sprite, null);
	}

	public QuestionRow(final String text, final FontMetricsHelper style, final int kind,
					   final CountBadge custom, final int minWidth) {
		// Sets kind 4, and minWidth keeps the badge column at least that wide so labels can line
		// up across rows.
		this(text, style, 4, null, null, custom);
		this.minWidth = minWidth;
	}

	// Measures the row and, when a Graphics is given, paints it as well
	private Dimension layoutCell(final Graphics g, final ScreenLayout style, final int maxWidth, final int maxHeight) {
		final Dimension size = style.getIconSize();
		int x = size.getWidth();
		int y = size.getHeight();
		// Text width is the row width minus padding on both sides. The shift by one doubles the
		// padding.
		final int width = maxWidth - (size.getWidth() << 1);
		int size1 = 0;
		int height = 0;

		if (this.kind == 1) {

			if (g != null) {
				(new WrappedText("-  ")).paintAt(g, style, getOwner(), x, y, maxWidth, maxHeight, false);
			}

			size1 = this.label.getStyle().getFont().stringWidth("-  ");

		} else if (this.kind == 2) {

			if (g != null) {
				g.drawImage(this.icon, x, y, Graphics.TOP | Graphics.LEFT);
			}

			size1 = this.icon.getWidth();
			height = this.icon.getHeight();

		} else if (this.kind == 3) {

			if (g != null) {
				g.translate(x, y);
				this.sprite.paint(g);
				g.translate(-x, -y);
			}

			size1 = this.sprite.getWidth();
			height = this.sprite.getHeight();

		} else if (this.kind == 4) {

			if (g != null) {
				this.custom.paint(g, x, y);
			}

			size1 = this.custom.getSize().getWidth();
			height = this.custom.getSize().getHeight();
		}

		if (size1 < minWidth) {
			size1 = minWidth;
		}

		// A gap equal to the padding separates the leading element from the text, but only when
		// some leading element exists.
		if (size1 > 0) {
			size1 += size.getWidth();
		}

		final int width2 = width - size1;
		// The label is measured in the space left over, so wrapping takes the leading element into
		// account.
		final int height2 = this.label.measure(style, width2, maxHeight).getHeight();

		if (g != null) {
			x += size1;

			// When the leading element is taller than the text, the text is centred vertically
			// against it. Example: element height 16 and text height 10 move the text down by 3.
			if (height2 < height) {
				y += (height - height2) / 2;
			}

			this.label.paintAt(g, style, getOwner(), x, y, width2, maxHeight, false);
		}

		// Example: maxWidth 200, padding 4x4, an image 20x16 and a 10-pixel label give text width
		// 200-8-24=168 and a size of 200 by 16+8=24.
		return new Dimension(maxWidth, Math.max(height2, height) + (size.getHeight() << 1));
	}

	public final Dimension measure(final ScreenLayout style, final int maxWidth, final int maxHeight) {
		return this.layoutCell(null, style, maxWidth, maxHeight);
	}

	protected final void drawContent(final Graphics g, final ScreenLayout style, final int maxWidth, final int maxHeight, final boolean isFocused) {
		layoutCell(g, style, maxWidth, maxHeight);
	}
}
