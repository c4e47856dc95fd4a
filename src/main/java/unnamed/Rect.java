/*
 * Immutable rectangle with a hit test.
 */
package unnamed;

/**
 * A rectangle: position and size.
 */
public final class Rect {

   private final int x;
   private final int y;
   private final int width;
   private final int height;

   public Rect(final int x, final int y, final int width, final int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   /**
    * Same as the four-int form, with the size taken from a Dimension.
    */
   public Rect(final int x, final int y, final Dimension size) {
      this(x, y, size.getWidth(), size.getHeight());
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   /**
    * The right and bottom edges are outside.
    */
   public final boolean contains(final int px, final int py) {
      // Half-open on both axes: Rect(10, 20, 30, 40) holds x 10 to 39 and y 20 to 59, so (40, 20)
      // is outside.
      return (px >= this.x) && (px < this.x + this.width)
             && (py >= this.y) && (py < this.y + this.height);
   }
}
