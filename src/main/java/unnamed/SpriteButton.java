/*
 * Draws a button face as a gradient background with a two-frame sprite centred on it. The button
 * adds padding around the sprite to get its size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A button that shows a sprite on the button face.
 */
public final class SpriteButton extends ButtonItem {
   //~ Instance data ----------------------------------------------------------

   /* sprite image */
   private final Sprite sprite;

   //~ Constructors -----------------------------------------------------------

   /**
    * Creates a sprite button.
    */
   public SpriteButton(boolean enabled, Sprite sprite,
                       Callback2 listener) {
      super(enabled, listener);
      this.sprite = sprite;
   }

   //~ Methods ----------------------------------------------------------------

   public final Dimension measure(ScreenLayout renderer, int maxW, int maxH) {
      Dimension padding = renderer.getIconSize();
      // Padding is added on both sides. For example, a 40 by 44 sprite with 4 by 4 padding
      // measures 48 by 52.
      return new Dimension(sprite.getWidth() + (padding.getWidth() << 1),
                           sprite.getHeight() + (padding.getHeight() << 1));
   }

   protected final void drawButton(Graphics g, int w, int h,
                                   boolean pressed,
                                   boolean hilite) {
      // A pressed or highlighted button uses the lighter start colour.
      int bgStart = !pressed && !hilite ? 0x555555 : 0xC0C0C0;
      HttpClient.drawHorizontalGradient(g, 0, 0, w, h, true, 0, bgStart,
                       0);
      // Frame 1 shows the active state, so each sprite passed in needs at least two frames.
      sprite.setFrame(pressed || hilite ? 1 : 0);
      int x = (w - sprite.getWidth()) / 2;
      int y = (h - sprite.getHeight()) / 2;
      g.translate(x, y);
      sprite.paint(g);
      g.translate(-x, -y);
   }
}
