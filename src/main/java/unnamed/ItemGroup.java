/*
 * Holds ButtonItems and behaves like a radio group: when onResult reports an item as checked,
 * every other item is unchecked. Only enabled items are given this group as owner. measure takes
 * its height from the first item. drawContent lays the items out side by side in one of two styles
 * and then draws a count badge when freeCount is positive. Every pointer event is passed to every
 * item with the same coordinates.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Used to group a bunch of ButtonItems together in either a horizontal or vertical arrangement
 *
 */
public final class ItemGroup extends Widget implements ResultListener {
	/**
	 * Items are kept in insertion order. focusFirst and measure read index 0, so both need at
	 * least one item; on an empty Vector, elementAt(0) throws.
	 */
	private final Vector items = new Vector();
	private final boolean horizontal;
	private final CountBadge badge;
	/**
	 * The badge is drawn only when this count is above zero.
	 */
	private int freeCount;

	public ItemGroup(final boolean horizontal) {
		this.freeCount = 0;
		this.horizontal = horizontal;
		this.badge = new CountBadge();
	}

	public final void addItem(final ButtonItem item) {
		if (item.isEnabled()) {
			item.setOwner(this);
		}
		this.items.addElement(item);
	}

	/**
	 * A true value unchecks all other items; a false value changes nothing.
	 */
	public final void onResult(final ButtonItem item, final boolean value) {
		if (value) {
			int i = 0;
			while (i < this.items.size()) {
				final ButtonItem otherItem = (ButtonItem) this.items.elementAt(i);
				if (otherItem != item) {
					otherItem.setChecked(false);
				}
				i++;
			}
		}
	}

	public final void setFreeCount(final int count) {
		this.freeCount = count;
	}

	/**
	 * This checks the first item only.
	 */
	public final void focusFirst(final int softKeys) {
		final ButtonItem item = (ButtonItem) this.items.elementAt(0);
		item.setChecked(true);
	}
   
	public final Dimension measure(
			final ScreenLayout screenLayout, 
			final int minimumWidth, 
			final int minimumHeight
	) {
		// Width is always minimumWidth. When not horizontal, twice the icon height is added, which
		// leaves room for the padding above the items that drawContent applies.
		int height = ((ButtonItem) this.items.elementAt(0)).measure(screenLayout, minimumWidth, minimumHeight).getHeight();
		if (!this.horizontal) {
			height += AQA.getFrame().getRenderer().getIconSize().getHeight() << 1;
		}
		return new Dimension(minimumWidth, height);
	}
   
	protected final void drawContent(
			final Graphics graphics, 
			final ScreenLayout screenLayout, 
			final int width, 
			final int height, 
			final boolean selected
	) {
		final int count = this.items.size();
		if (count == 0) {
			return;
		} 
      
		if (!this.horizontal) {
			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, width, height);
			int totalWidth = 0;
			int i = 0;
			while (i < this.items.size()) {
				final Dimension size = ((ButtonItem) this.items.elementAt(i)).measure(screenLayout, width, height);
				totalWidth += size.getWidth();
				i++;
			}
			// The free space is split into count + 1 equal gaps. For example, a width of 240 with
			// items totalling 150 and a count of 3 gives 90 / 4 = 22, so the items start at x =
			// 22, then after each width another 22 is added.
			final int freeSpace = width - totalWidth;
			final int gap = freeSpace / (count + 1);
			int x = gap;
			final int padding = AQA.getFrame().getRenderer().getIconSize().getHeight();
			int j = 0;
			while (j < count) {
				final ButtonItem item = (ButtonItem) this.items.elementAt(j);
				final Dimension size2 = item.measure(screenLayout, width, height);
				item.paintAt(graphics, screenLayout, this.getOwner(), x, padding, size2.getWidth(), size2.getHeight(), false); 
				x += size2.getWidth() + gap;
				j++;
			}
		}
		else {
			int x = 0;
			// Each item gets an equal slice; 240 / 7 = 34 leaves 2 pixels unused at the right.
			final int width2 = width / count;
			int j = 0;
			while (j < count) {
				final ButtonItem item = (ButtonItem) this.items.elementAt(j);
				item.paintAt(graphics, screenLayout, this.getOwner(), x, 0, width2, height, false);
				x += width2;
				j++;
			}
		}
      
		// The count badge is drawn at the top-right corner only for a positive count.
		if (this.freeCount > 0) {
			// The badge is right-aligned at the top edge, drawn over the items.
			this.badge.setCount(this.freeCount);
			final Dimension size3 = this.badge.getSize();
			this.badge.paint(graphics, width - size3.getWidth(), 0);
		}
	}
   
	public final void pointerPressed(final int x, final int y) {
		int i = 0;
		while (i < this.items.size()) {
			((ButtonItem) this.items.elementAt(i)).pointerPressed(x, y);
			i++;
		}
	}
   
	public final void pointerReleased(final int x, final int y) {
		int i = 0;
		while (i < this.items.size()) {
			((ButtonItem) this.items.elementAt(i)).pointerReleased(x, y);
			i++;
		}
	}
   
	public final void pointerDragged(final int x, final int y) {
		int i = 0;
		while (i < this.items.size()) {
			((ButtonItem) this.items.elementAt(i)).pointerDragged(x, y);
			i++;
		}
	}
}
