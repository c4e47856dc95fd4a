package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

public final class QuestionDetailScreen extends ItemList {
   private final BaseScreen owner;
   private String titleText = "";
   
   /**
    * @param owner The screen this screen belongs to.
    */
   public QuestionDetailScreen(final BaseScreen owner) {
      super();
      this.owner = owner;
   }
   
   /**
    * Displays the contents of the specified record entry.
    * 
    * @param entry
    */
   public final void showQuestion(final RecordEntry entry) {
      // Clearing and resetting the scroll lets the screen be reused without stacking entries or
      // keeping the old scroll position.
      this.clearItems();
      this.resetScroll();
      
      // Flags 0: no index prefix and no footer line.
      this.addItem(new QuestionAnswerItem(entry, 0));
      
      // The title shows the number and the formatted expiry time.
      this.titleText = "Q" + entry.getNumber() + " (" + TimeStamp.fromMillis(entry.getExpiresAt()).formatTimeOrDate() + ")";
   }
   
   private void goBack() {
      AQA.getFrame().setCurrentPage(this.owner);
   }
   
   public final String getTitle() {
      return this.titleText;
   }
   
   public final String getBackLabel() {
      return "Back";
   }

   /**
    * Back and close both return to the owner screen.
    */
   public final void back() {
      this.goBack();
   }
   
   public final boolean isBackEnabled() {
      return true;
   }

   public final void close() {
      this.goBack();
   }
}
