package unnamed;

/**
 * A simple data transfer object which contains the width and height.
 */
public final class Dimension {
  
   /** Width of the drawn object */
   private int width;
   /** Height of the drawn object */
   private int height;
   
   /**
    * Default constructor for this object.
    */
   public Dimension() {
      super();
      // Defaults to 0 x 0.
      this.width = 0;
      this.height = 0;
   }
   
   public Dimension(final int width, final int height) {
      super();
      this.width = width;
      this.height = height;
   }
   
   /**
    * @return the width
    */
   public final int getWidth() {
      return this.width;
   }

   /**
    * @return the height
    */
   public final int getHeight() {
      return this.height;
   }
   
   public final void grow(final int width, final int height) {
   
      this.width  += width;
      this.height += height;
   }
   
   public final String toString() {
   
      // For example "320x240".
      return this.width + "x" + this.height;
   }
}
