/*
 * Extends the logo panel with a left button and a right exit button, both drawn as sprites. The
 * left SpriteItem is swapped on each paint between the refresh and back sprites, depending on the
 * current page's flags. createListener hands out that same object. Press and release go to both
 * buttons and then to the superclass; drag goes only to the buttons.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class NavigationBar extends LogoPanel {
   private final SpriteItem refreshButton;
   private final SpriteItem exitButton;
   
   private final Sprite refreshSprite;
   private final Sprite backSprite = StringUtils.createSprite("/images/back_sprite.png", 0x26, 0x26);
   
public NavigationBar(int size) {
      super(size);
      this.refreshSprite = StringUtils.createSprite("/images/refresh_sprite.png", 0x26,0x26);
      this.refreshButton = new AnimatedSprite(this.refreshSprite, new UpdateListener(this));
      this.exitButton    = new SpriteItem(StringUtils.createSprite("/images/exit_sprite.png", 0x26, 0x26), new RefreshListener(this));
   }

   /**
    * This returns the refresh button object itself, cast to Callback, so the caller and the drawn
    * left button are the same instance.
    */
   public final Callback createListener() {
      return (Callback) this.refreshButton;
   }

   protected final void drawContent(
         final Graphics graphics, 
         final ScreenLayout screenLayout, 
         final int width, 
         final int height, 
         final boolean selected
   ) {
      // The panel is drawn first, so both buttons paint over it.
      super.drawContent(graphics, screenLayout, width, height, selected);
      
      Sprite sprite = null;
      
		final ServiceHandle bottomItem = this.getPage();
		if (bottomItem != null) {
         // Refresh takes precedence over back. With neither, or no page, the left button is not
         // drawn.
         if (bottomItem.isRefreshEnabled()) {
            sprite = this.refreshSprite;
         }
         else if (bottomItem.isBackEnabled()) {
            sprite = this.backSprite;
         }
		}
      
		if (sprite != null) {
			// The size is measured before the sprite swap; the refresh and back sprites are
			// created with the same size arguments.
			final Dimension size = this.refreshButton.measure(screenLayout, width, height);
			this.refreshButton.setSprite(sprite);
			// The button is inset by the icon width and centred vertically; a height of 48 and a
			// sprite height of 38 give y = 5.
			this.refreshButton.paintAt(graphics, screenLayout, this.getOwner(), screenLayout.getIconSize().getWidth(),
					(height - size.getHeight()) / 2, size.getWidth(), size.getHeight(), false);
		}
      
		final Dimension size = this.exitButton.measure(screenLayout, width, height);
		// The exit button is right-aligned with the same icon-width inset as the left button.
		final int x = width - size.getWidth() - screenLayout.getIconSize().getWidth();
		this.exitButton.paintAt(graphics, screenLayout, this.getOwner(), x, (height - size.getHeight()) / 2, size.getWidth(), size.getHeight(), false);
	}

	public final void pointerPressed(final int x, final int y) {
		this.refreshButton.pointerPressed(x, y);
		this.exitButton.pointerPressed(x, y);
		super.pointerPressed(x, y);
	}

	public final void pointerReleased(final int x, final int y) {
		this.refreshButton.pointerReleased(x, y);
		this.exitButton.pointerReleased(x, y);
		super.pointerReleased(x, y);
	}

	/**
	 * Unlike press and release, drag is not passed to the superclass.
	 */
	public final void pointerDragged(final int x, final int y) {
		this.refreshButton.pointerDragged(x, y);
		this.exitButton.pointerDragged(x, y);
	}
}
