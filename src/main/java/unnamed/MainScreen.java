package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

public final class MainScreen extends ItemList {
   private final BaseScreen owner;
   
   /**
    * @param owner The screen this screen belongs to.
    */
	public MainScreen(final BaseScreen owner) {
      super();
      this.owner = owner;
   }
   
   /**
    * Displays the contents of the specified buzz entry.
    * 
    * @param entry
    */
   public final void showEntry(final BuzzItem entry) {
      // Replaces any earlier entry and resets the scroll before repainting.
      this.clearItems();
      this.resetScroll();
      
      this.addItem(new ImageMessageItem(this, entry));
      
      AQA.getFrame().repaint();
   }

   
   public final String getTitle() {
   
	   // The same fixed title is shown whatever the entry.
	   return "63336 Buzz";
   }
   
   public final String getBackLabel() {
      return "Back";
   }

   /**
    * Back and close both return to the owner screen.
    */
   public final void back() {
      AQA.getFrame().setCurrentPage(this.owner);
   }
   
   public final boolean isBackEnabled() {
      return true;
   }

   public final void close() {
      AQA.getFrame().setCurrentPage(this.owner);
   }
}
