/*
 * Base for painted widgets: subclasses supply measure and drawContent, and callers paint them
 * through paintAt. paintAt records where the widget last landed on screen, translates and clips
 * the Graphics to the widget box, resets colour, font and stroke to defaults, calls drawContent,
 * then restores the caller's state. The recorded owner and bounds drive hit-testing in contains
 * and partial repaints in requestRepaint. Pointer and key handlers do nothing unless overridden.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base class for user interface widgets.
 */
public abstract class Widget {

    /**
     * Used by WrappedText as the horizontal anchor.
     */
    private int anchor = Graphics.LEFT;
    private boolean visible = true;
    
    /**
     * owner, screenX, screenY, width and height are set only by a paint that passes the visibility
     * checks; before that, contains tests an empty box at the origin and requestRepaint does
     * nothing.
     */
    private BaseScreen owner = null;
    private int screenX = 0;
    private int screenY = 0;
    private int width = 0;
    private int height = 0;
    
    public Widget() {
        super();
    }
    
    public final boolean isOwnerCovered() {
        return (owner == null) ? false : owner.isCovered();
    }
    
    public final void paintIn(final Graphics g, final BaseScreen owner, final Rect r) {
        paintAt(g, AQA.getFrame().getRenderer(), owner, r.getX(), r.getY(), r.getWidth(), r.getHeight(), false);
    }
    
    public final void paintAt(final Graphics g, final ScreenLayout layout, final BaseScreen owner, final int left, final int top, final int width, final int height, final boolean isFocused) {
        // Hidden widgets and boxes that HttpClient.isVisible rejects are skipped entirely, which
        // keeps the bounds recorded by the previous paint.
        if (visible && HttpClient.isVisible(g, left, top, width, height)) {
            this.owner = owner;
            screenX = left + g.getTranslateX();
            // The screen position adds the current translation; the y value also subtracts the
            // frame's getLayoutMode.
            screenY = top + g.getTranslateY() - AQA.getFrame().getLayoutMode();
            this.width = width;
            this.height = height;
            
            // Clip, colour, font and stroke are saved so drawContent may change them freely; all
            // four are put back after it returns.
            final int ofsX = g.getClipX();
            final int ofsY = g.getClipY();
            final int clipWidth = g.getClipWidth();
            final int clipHeight = g.getClipHeight();
            
            g.translate(left, top);
            
            // clipRect intersects with the existing clip, so a widget never draws outside its
            // parent's area.
            g.clipRect(0, 0, width, height);
            
            final int color = g.getColor();
            g.setColor(0);
            final Font font = g.getFont();
            g.setFont(layout.getPlainFont().getFont());
            final int strokeStyle = g.getStrokeStyle();
            g.setStrokeStyle(Graphics.SOLID);
            
            drawContent(g, layout, width, height, isFocused);
            
            g.translate(-left, -top);
            
            g.setClip(ofsX, ofsY, clipWidth, clipHeight);
            g.setColor(color);
            g.setFont(font);
            g.setStrokeStyle(strokeStyle);
        }
    }
    
    public abstract Dimension measure(final ScreenLayout layout, final int containerWidth, final int containerHeight);
    protected abstract void drawContent(final Graphics g, final ScreenLayout layout, final int width, final int height, final boolean isFocused);
    public boolean isSelectable() {
        return false;
    }
    
    public final BaseScreen getOwner() {
        return owner;
    }
    
    public final int getScreenX() {
        return screenX;
    }
    
    public final int getScreenY() {
        return screenY;
    }
    
    public final boolean contains(final int x, final int y) {
        return new Rect(screenX, screenY, width, height).contains(x, y);
    }
    
    public final int getAnchor() {
        return anchor;
    }
    
    public final void setCentered() {
        anchor = Graphics.HCENTER;
    }
    
    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public void pointerPressed(final int x, final int y) {
        // ignore
    }
    
    public void pointerReleased(final int x, final int y) {
        // ignore
    }
    
    public void pointerDragged(final int x, final int y) {
        // ignore
    }
    
    public void keyPressed(final int key) {
        // ignore
    }
    
    public final void requestRepaint() {
        if (visible && (owner != null)) {
            AQA.getFrame().repaint(screenX, screenY, width, height);
        }
    }
    
    /**
     * Not final: WrappedText overrides it to report its laid-out height.
     */
    public int getHeight() {
        return height;
    }
    
    public final int getWidth() {
        return width;
    }
}
