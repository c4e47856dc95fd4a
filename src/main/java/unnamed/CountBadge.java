/*
 * Draws a background image with a one- or two-digit count centred on it. The digits come from
 * frames of a digit sprite, one frame per digit value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Renders a count on a round icon.
 */
public class CountBadge {
   //~ Instance data ----------------------------------------------------------

   /* image for the background */
   private final Image icon;

   /* digit frames */
   private final Sprite digits;

   /* count shown, at most 99 */
   private int count = 0;



   //~ Constructors

   /**
    * Creates the icon and digit sprite.
    */
   public CountBadge() {
      // Frames are 7 by 11 pixels, matching DIGIT_WIDTH and DIGIT_HEIGHT in paint.
      digits = StringUtils.createIconSprite("/images/white_digits_sprite.png",7,11);
      icon = StringUtils.loadImage("/images/red_circle.png");
   }

    public CountBadge(int count) {
        this();
        this.setCount(count);
    }

   //~ Methods ----------------------------------------------------------------

   public Dimension getSize() {
      return new Dimension(icon.getWidth(), icon.getHeight());
   }

   public void paint(Graphics g, int x, int y) {
      g.drawImage(icon, x, y, Graphics.TOP | Graphics.LEFT);

      final int DIGIT_WIDTH = 7;
      final int DIGIT_HEIGHT = 11;
      // For a count of 42, tens is 4 and units is 2, so two frames fill 14 pixels. For 7, tens is
      // 0 and only one 7-pixel frame is drawn.
      int tens = count / 10;
      int units = count - tens * 10;
      int w = (tens > 0) ? (DIGIT_WIDTH * 2) : DIGIT_WIDTH;
      x = x + (icon.getWidth() - w) / 2;
      y = y + (icon.getHeight() - DIGIT_HEIGHT) / 2;
      g.translate(x, y);
      if (tens > 0) {
         digits.setFrame(tens);
         digits.paint(g);
         x += DIGIT_WIDTH;
         g.translate(DIGIT_WIDTH, 0);
      }
      digits.setFrame(units);
      digits.paint(g);
      // x already includes the extra DIGIT_WIDTH when tens was drawn, so this undoes both
      // translates.
      g.translate(-x, -y);
   }

   /**
    * Updates the count.
    */
   public void setCount(int count) {
      // Values above 99 are clamped to 99, so at most two digits are ever drawn.
      this.count = (count > 99) ? 99 : count;
   }
}
