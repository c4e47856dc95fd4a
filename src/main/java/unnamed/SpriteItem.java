/*
 * Button drawn as a sprite, with frame 1 for the selected state and frame 0 otherwise; its size is
 * the sprite's size. Pointer x positions just outside either side are snapped onto that edge
 * before ButtonItem handles them, which widens the touch area horizontally.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Button item consisting of a sprite.
 */
public class SpriteItem extends ButtonItem {
    
    private Sprite sprite;
    
    public SpriteItem(final Sprite sprite, final Callback2 callback) {
        super(false, callback);
        
        this.sprite = sprite;
    }
    
    public final void setSprite(final Sprite sprite) {
        this.sprite = sprite;
    }

    public final Dimension measure(final ScreenLayout layout, final int width, final int height) {
        return new Dimension(sprite.getWidth(), sprite.getHeight());
    }
    
    protected final void drawButton(final Graphics g, final int width, final int height, final boolean isSelectable, final boolean isSelected) {
        sprite.setFrame(isSelected ? 1 : 0);
        sprite.paint(g);
    }
    
    /**
     * E.g. with the left edge at 100, x 70 snaps to 100 while x 61 stays as it is; the same
     * 38-pixel band applies from the right edge outward.
     */
    private int snapX(final int x) {
        final int left = getScreenX();
        if ((x < left) && (x >= left - 38)) {
            return left;
        }
        final int right = getScreenX() + getWidth();
        return ((x >= right) && (x < right + 38)) ? right : x;
    }
    
    public final void pointerPressed(final int x, final int y) {
        super.pointerPressed(snapX(x), y);
    }
    
    public final void pointerReleased(final int x, final int y) {
        super.pointerReleased(snapX(x), y);
    }

    public final void pointerDragged(final int x, final int y) {
        super.pointerDragged(snapX(x), y);
    }
}
