/*
 * Screen that shows Widgets as a vertically scrolling list. layoutItems measures every item into
 * itemOffsets and itemWidths, and these arrays drive hit-testing, scrolling and painting. addItem
 * and clearItems null the arrays, and paint, setSelectedIndex and scrollToItem rebuild them when
 * needed; onLayout rebuilds them every time. Key presses move the selection to the next selectable
 * item and scroll by a bounded step. A pointer press selects the item and forwards the event, a
 * drag past a threshold scrolls from dragStartOffset, and a release steps an out-of-range
 * scrollOffset back into range.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class ItemList extends BaseScreen {
    
    
    /**
     * Widgets in display order; position i matches itemOffsets[i] and itemWidths[i].
     */
    private volatile Vector   	items       = new Vector();

    /**
     * Length is item count + 1: entry i is the top of item i in content pixels and the last entry
     * is the total content height; null means the layout must be rebuilt.
     */
    private volatile int[]    	itemOffsets = null;

    /**
     * Measured width of each item, used for horizontal hit-testing; the extra last slot is never
     * written and stays 0.
     */
    private volatile int[]    	itemWidths = null;

    /**
     * -1 means no selection; layoutItems then picks the first selectable item.
     */
    private volatile int      	selectedIndex = -1;

    /**
     * Vertical scroll position in pixels
     */
    private volatile int      	scrollOffset = 0;

    /**
     * scrollOffset once a pointer press has scrolled its item into view. While dragging, the offset
     * is recomputed from this value.
     */
    private int				  	dragStartOffset = 0;

    /**
     * Item under the pointer at press time, or -1 when the press missed every item or no press is
     * active; drags are ignored while it is negative.
     */
    private int				    pressedIndex = -1;

    /**
     * True while the pointer is still over pressedIndex; on extended devices paint uses it to
     * decide the highlight.
     */
    private boolean				pressed = false;

    /**
     * Drag reference y; once the drag threshold is passed it is moved to the current y so
     * scrolling starts without a jump.
     */
    private int					pressY = -1;

    private int					dragDelta = 0;

    /**
     * Set on pointer press with a one-shot RefreshTask after 100 ms; while it is non-null,
     * extended devices draw no selection highlight.
     */
    private Timer				scrollTimer = null;

    /**
     * True after a drag has passed its threshold; release then snaps the scroll back instead of
     * tapping the item.
     */
    private boolean				dragging = false;
    
    
    /**
     * Cancelling and nulling lets paint highlight the selection again on extended devices.
     */
    public final void stopScrollTimer() {
	if (this.scrollTimer != null) {
	    this.scrollTimer.cancel();
	    this.scrollTimer = null;
	}
    }
    
    
    public final void resetScroll() {
	this.scrollOffset = 0;
    }
    
    
    /**
     * Nulling both arrays makes the next paint, setSelectedIndex or scrollToItem call layoutItems.
     */
    private synchronized void invalidateLayout() {
	this.itemWidths = null;
	this.itemOffsets = null;
    }
    
    
    public final Widget addItem(final Widget item) {
	invalidateLayout();
	this.items.addElement(item);
	return item;
    }
    
    
    public final void clearItems() {
	invalidateLayout();
	this.items.removeAllElements();
	this.selectedIndex = -1;
    }
    
    
    public final int getItemCount() {
	return this.items.size();
    }
    
    
    /**
     * Returns null for an out-of-range index, including -1, so onKeyPressed can call it with no
     * selection.
     */
    public final Widget getItem(final int index) {
	Widget item = null;
	if (index >= 0 && index < this.items.size()) {
	    item = (Widget) this.items.elementAt(index);
	}
	return item;
    }
    
    
    public final Widget getLastItem() {
	final int sz = this.items.size();
	if (sz > 0) {
	    return (Widget) this.items.elementAt(sz - 1);
	}
	return null;
    }
    
    
    public final int getSelectedIndex() {
	return this.selectedIndex;
    }
    
    
    /**
     * Turns screen y into content y by adding scrollOffset, then scans items from the top. Because
     * offsets rise, the scan stops at the first item ending below yPos even if x misses it.
     * Example: offsets {0,30,60}, scrollOffset 40, y 10 gives yPos 50, which is item 1 if x <
     * itemWidths[1]. Returns -1 without a layout or when y is outside the screen.
     */
    private synchronized int findItemAt(final int x, final int y) {
	int ret = -1;
	if (this. itemOffsets != null && y >= 0 && y < getHeight()) {
	    final int yPos = this. scrollOffset + y;
	    for (int i = 0; i < this. itemOffsets.length - 1; ++i) {
		final int startY = this. itemOffsets[i];
		final int endY = this. itemOffsets[i + 1];
		final int startX = 0;
		final int endX = startX + this. itemWidths[i];
		if (yPos >= startY && yPos < endY && x >= startX && x < endX) {
		    ret = i;
		    break;
		}
		if (endY > yPos) {
		    break;
		}
	    }
	}
	return ret;
    }
    
    
    /**
     * Requires itemOffsets. Index 0 or below scrolls to the top; an item already fully in view
     * leaves the offset unchanged. Otherwise it aligns the item's bottom with the window bottom
     * and clamps to 0..total-height. Example: offsets {0,30,60,90,120}, height 50, index 3 gives
     * 120-50=70, which equals the maximum of 70.
     */
    private synchronized void ensureVisible(final int index) {
	if (index <= 0) {
	    this.scrollOffset = 0;
	    return;
	}
	final int windowHeight = getHeight();
	final int startY = this. itemOffsets[index];
	final int endY = this. itemOffsets[index + 1];
	final int scrollEnd = this. scrollOffset + windowHeight;
	if (startY >= this. scrollOffset && endY <= scrollEnd) {
	    return;
	}
	this. scrollOffset = this. itemOffsets[index + 1] - windowHeight;
	if (this. scrollOffset < 0) {
	    this. scrollOffset = 0;
	    return;
	}
	final int maxScrollPos = (this. itemOffsets[this. itemOffsets.length - 1] - windowHeight);
	if (maxScrollPos <= 0) {
	    this. scrollOffset = 0;
	    return;
	}
	if (this. scrollOffset > maxScrollPos) {
	    this. scrollOffset = maxScrollPos;
	}
    }
    
    
    /**
     * Throws for indexes outside the items; lays out first because ensureVisible reads
     * itemOffsets.
     */
    public final synchronized void setSelectedIndex(final int selectedIndex) {
	if (selectedIndex < 0 || selectedIndex >= this. items.size()) {
	    throw new IndexOutOfBoundsException(String.valueOf(selectedIndex));
	}
	this. selectedIndex = selectedIndex;
	final int wnd = getHeight();
	if (this. itemOffsets == null) {
	    layoutItems(AQA.getFrame().getRenderer(), getWidth(), wnd);
	}
	ensureVisible(selectedIndex);
    }
    
    
    /**
     * Measures each item with the full screen width and height and accumulates tops. Example:
     * heights 20, 35, 15 give offsets {0,20,55,70}. Also selects the first selectable item when
     * nothing is selected.
     */
    private synchronized void layoutItems(final ScreenLayout ctrl, final int width, final int height) {
	this. itemWidths = new int[this. items.size() + 1];
	this. itemOffsets = new int[this. itemWidths.length];
	int top = 0;
	int i = 0;
	for (final Enumeration e = this. items.elements(); e.hasMoreElements(); ++i) {
	    this. itemOffsets[i] = top;
	    final Widget item = (Widget) e.nextElement();
	    final Dimension itemSize = item.measure(ctrl, width, height);
	    this. itemWidths[i] = itemSize.getWidth();
	    top += itemSize.getHeight();
	    if (this. selectedIndex < 0 && item.isSelectable()) {
		this. selectedIndex = i;
	    }
	}
	this. itemOffsets[this. itemOffsets.length - 1] = top;
    }
    
    
    /**
     * Does nothing before layout or on an empty list. Searches from the current item in the given
     * direction for the next selectable one. When the content is taller than the window, it works
     * out a scroll step dy that brings that item into view; dy is 0 if the item is already
     * visible. If no new item is found, it scrolls by 20% of the window. Steps are capped at 90%
     * of the window, and a capped step keeps the old selection, so a tall item is paged through
     * before it is selected.
     */
    private synchronized void moveSelection(final boolean down) {
        final int numItems = this. items.size();
        if (this. itemOffsets == null || numItems == 0) {
    	return;
        }
        int selIndex = this. selectedIndex;
        final int wndHeight = getHeight();
        final int lastEndY = this. itemOffsets[this. itemOffsets.length - 1];
        final int maxScrollPos = lastEndY - wndHeight;
        final int wndEnd = this. scrollOffset + wndHeight;
        // With no selection, distances are measured from item 0.
        int selStart = this. itemOffsets[selIndex >= 0 ? selIndex : 0];
        int selEnd = this. itemOffsets[(selIndex >= 0 ? selIndex : 0) + 1];
        final int increment = down ? 1 : -1;
        // Find the next selectable item in the given direction
        for (int i = 0, k = selIndex >= 0 ? selIndex : 0; i < this. items.size(); ++i) {
    	if ((k += increment) < 0 || k >= this. items.size()) {
    	    break;
    	}
    	final Widget item = (Widget) this. items.elementAt(k);
    	if (item.isSelectable()) {
    	    selIndex = k;
    	    break;
    	}
        }
        if (this. itemOffsets[this. itemOffsets.length - 1] > wndHeight) {
    	int dy;
    	if (selIndex >= 0 && selIndex != this. selectedIndex) {
    	    final int nextStart = this. itemOffsets[selIndex];
    	    final int nextEnd = this. itemOffsets[selIndex + 1];
    	    if (down) {
    		// Only the visible part of the current item counts, so the step is measured from the
    		// window top when the item starts above it.
    		if (selStart < this. scrollOffset) {
    		    selStart = this. scrollOffset;
    		}
    		dy = nextStart - selStart;
    		final int room = wndEnd - selStart;
    		final int nextHeight = nextEnd - nextStart;
    		// If the next item is taller than the room below selStart, the step grows so that
    		// item's end reaches the window bottom.
    		if (nextHeight > room) {
    		    dy += nextHeight - room;
    		}
    		if (nextEnd < wndEnd) {
    		    dy = 0;
    		}
    	    }
    	    else {
    		// Mirror of the downward case: the step is measured from the visible end of the
    		// current item to the end of the next one.
    		if (selEnd > wndEnd) {
    		    selEnd = wndEnd;
    		}
    		dy = selEnd - nextEnd;
    		if (nextStart >= this. scrollOffset) {
    		    dy = 0;
    		}
    	    }
    	}
    	else {
    	    // Example: a 200 px window scrolls 40 px when there is no further selectable item.
    	    dy = 20 * wndHeight / 100;
    	}
    	// Example: for a 200 px window maxDy is 180; a needed step of 250 becomes 180 and
    	// selectedIndex stays put until a later press.
    	final int maxDy = 90 * wndHeight / 100;
    	if (dy > maxDy) {
    	    dy = maxDy;
    	}
    	else {
    	    this. selectedIndex = selIndex;
    	}
    	if (!down) {
    	    dy = -dy;
    	}
    	// dy is signed by direction and then clamped to 0..maxScrollPos, which is positive because
    	// the content is taller than the window here.
    	this. scrollOffset += dy;
    	if (this. scrollOffset < 0) {
    	    this. scrollOffset = 0;
    	}
    	else if (this. scrollOffset > maxScrollPos) {
    	    this. scrollOffset = maxScrollPos;
    	}
        }
        else {
    	// Content fits the window, so only the selection changes and scrollOffset is left as it
    	// is.
    	this. selectedIndex = selIndex;
        }
        AQA.getFrame().repaint();
    }
    
    
    /**
     * Always re-measures, then pulls scrollOffset back if the content became shorter.
     */
    protected final void onLayout() {
	layoutItems(AQA.getFrame().getRenderer(), getWidth(), getHeight());
	final int maxScroll = getMaxScroll();
	if (this.scrollOffset > maxScroll) {
	    this.scrollOffset = maxScroll;
	}
    }
    
    
    /**
     * Lays out lazily, then walks items and offsets together. Items wholly above or below the
     * window are marked invisible. Others are painted at startY - scrollOffset with their full
     * height, even if part of them is off screen.
     */
    protected final synchronized void paint(final Graphics g) {
	final ScreenLayout ctrl = AQA.getFrame().getRenderer();
	final int wnd = getHeight();
	final int width = getWidth();
	if (this. itemOffsets == null) {
	    layoutItems(ctrl, width, wnd);
	}
	final int wndEnd = this. scrollOffset + wnd;
	int i = 0;
	final Enumeration e = this. items.elements();
	while (i < this. itemOffsets.length - 1) {
	    final Widget item = (Widget) e.nextElement();
	    final int startY = this. itemOffsets[i];
	    final int endY = this. itemOffsets[i + 1];
	    if (startY >= wndEnd) {
		item.setVisible(false);
	    } else if (endY <= this. scrollOffset) {
		item.setVisible(false);
	    } else {
		item.setVisible(true);
		final int y = startY - this. scrollOffset;
		final int h = endY - startY;
		boolean selected = i == this. selectedIndex;
		if (ctrl.isExtended()) {
		    // For extended device draw selected item.. but only while not in motion...
		    selected = i == this. selectedIndex //
			    && !this. dragging //
			    && this. scrollTimer == null //
			    && this. pressedIndex == i //
			    && this. pressed;
		}
		item.paintAt(g, ctrl, this, 0, y, width, h, selected);
	    }
	    ++i;
	}
    }
    
    
    /**
     * The selected item gets the key first. Key -1 moves up; key -6 calls onOverscroll when the
     * last item is already selected and otherwise moves down.
     */
    protected final void onKeyPressed(final int keyCode) {
	Widget item = getItem(this.selectedIndex);
	if (item != null) {
	    item.keyPressed(keyCode);
	}
	if (keyCode == -1) {
	    moveSelection(false);
	} else if (keyCode == -6) {
	    final int pos = this.items.size();
	    if (pos > 0 && this.selectedIndex == pos - 1) {
		onOverscroll();
	    } else {
		moveSelection(true);
	    }
	}
    }
    
    
    /**
     * Expects a valid item index. Scrolls as little as needed: it aligns the top if the item
     * starts above the window and the bottom if it ends below. Unlike ensureVisible, it does not
     * clamp. Example: window 50, offset 0, item spanning 60..90 gives offset 40.
     */
    public final synchronized void scrollToItem(final int index) {
	if (this. itemOffsets == null) {
	    layoutItems(AQA.getFrame().getRenderer(), getWidth(), getHeight());
	}
	int wndHeight = getHeight();
	int wndEnd = this. scrollOffset + wndHeight;
	int startY = this. itemOffsets[index];
	int endY = this. itemOffsets[index + 1];
	if (startY < this. scrollOffset) {
	    this. scrollOffset = startY;
	} else if (endY > wndEnd) {
	    this. scrollOffset = (endY - wndHeight);
	}
	AQA.getFrame().repaint();
    }
    
    
    /**
     * Records the drag origin, then, if an item was hit, selects it and scrolls it into view.
     * dragStartOffset is taken again after that scroll so a drag starts from the new position. The
     * press is forwarded in item-local coordinates.
     */
    protected final void onPointerPressed(final int x, final int y) {
	this.pressY = y;
	this.dragDelta = 0;
	this.dragStartOffset = this.scrollOffset;
	this.dragging = false;
	final int index = findItemAt(x, y);
	if (this.scrollTimer == null) {
	    this.scrollTimer = new Timer();
	    this.scrollTimer.schedule(new RefreshTask(this), 100L);
	}
	this.pressedIndex = index;
	this.pressed = true;
	if (index >= 0) {
	    this.selectedIndex = index;
	    scrollToItem(index);
	    this.dragStartOffset = this.scrollOffset;
	    final Widget item = getItem(index);
	    item.pointerPressed(x - item.getScreenX(), y - item.getScreenY());
	    AQA.getFrame().repaint();
	}
    }
    
    
    /**
     * 0 when there is no layout or the content fits in the window.
     */
    private synchronized int getMaxScroll() {
	if (this. itemOffsets == null) {
	    return 0;
	}
	final int windowHeight = getHeight();
	final int lastEndY = this. itemOffsets[this. itemOffsets.length - 1];
	return Math.max(lastEndY - windowHeight, 0);
    }
    
    
    /**
     * Hook for subclasses, called when the down key is pressed on the last item or a drag goes
     * past the bottom.
     */
    protected void onOverscroll() {
    }
    
    /**
     * Before dragging starts, movement must reach 16 px on selectable items or 2 px otherwise;
     * smaller moves only repaint so the pressed state shows. Crossing the threshold sets pressY to
     * the current y, making dy 0. Example: press at 100 and move to 120 starts the drag, and a
     * later move to 130 gives scrollOffset = dragStartOffset - 10. The offset is not clamped here;
     * release restores it.
     */
    protected final void onPointerDragged(final int x, final int y) {
        if (this. pressedIndex < 0) {
    	return;
        }
        final int index = findItemAt(x, y);
        this. pressed = index == this. pressedIndex;
        int dy = y - this. pressY;
        if (!this. dragging) {
    	final Widget item = (Widget) this. items.elementAt(this. pressedIndex);
    	final int threshold = item.isSelectable() ? 16 : 2;
    	this. dragDelta = y - this. pressY;
    	if (Math.abs(dy) < threshold) {
    	    AQA.getFrame().repaint();
    	    return;
    	}
    	this. pressY += this. dragDelta;
    	dy = y - this. pressY;
        }
        stopScrollTimer();
        this. dragging = true;
        this. scrollOffset = this. dragStartOffset - dy;
        final int maxScroll = this.getMaxScroll();
        if (this. scrollOffset > maxScroll) {
    	onOverscroll();
        }
        AQA.getFrame().repaint();
    }
    
    
    /**
     * A tap that ends on the item it started on repaints at once so the item's state shows, then
     * forwards the release in item coordinates. After a drag, scrollOffset moves 20 px per repaint
     * toward the valid range and is then set exactly. Example: -50 paints at -50, -30 and -10,
     * then ends at 0.
     */
    protected final void onPointerReleased(final int x, final int y) {
	stopScrollTimer();
	
	if (!this.dragging) {
	    final int index = findItemAt(x, y);
	    if (index >= 0 && index == this.pressedIndex) {
		// Animate next repaint
		AQA.getFrame().repaint();
		AQA.getFrame().serviceRepaints();
		final Widget item = getItem(index);
		item.pointerReleased(x - item.getScreenX(), y - item.getScreenY());
	    }
	} else {
	    // Scroll back into range step by step
	    if (this.scrollOffset < 0) {
		while (this.scrollOffset < 0) {
		    AQA.getFrame().repaint();
		    AQA.getFrame().serviceRepaints();
		    this.scrollOffset += 20;
		}
		this.scrollOffset = 0;
	    } else {
		final int maxScroll = getMaxScroll();
		if (this.scrollOffset > maxScroll) {
		    while (this.scrollOffset > maxScroll) {
			AQA.getFrame().repaint();
			AQA.getFrame().serviceRepaints();
			this.scrollOffset -= 20;
		    }
		    this.scrollOffset = maxScroll;
		}
	    }
	}
	this.pressedIndex = -1;
	this.pressed = false;
	
	this.dragging = false;
	AQA.getFrame().repaint();
    }

}
