package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;
import com.garmevo.tks.qa.Controller;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Builds the command menu.
 */
public final class CommandMenu implements CommandListener {
   //~ Commands ---------------------------------------------------------------

   private final Command cancelCommand =
   new Command("Cancel", Command.CANCEL, 1);
   /**
    * Lower priority values come first in the device menu. Ask is rebuilt with priority 1 in
    * showPage, and Close, at 7, comes last.
    */
   private final Command refreshCommand =
   new Command("Refresh", Command.ITEM, 2);
   private final Command topCommand =
   new Command("Top 5", Command.ITEM, 3);
   private final Command myQsCommand =
   new Command("My Qs", Command.ITEM, 4);
   private final Command backCommand =
   new Command("Back", Command.CANCEL, 5);
   private final Command helpCommand =
   new Command("Help", Command.ITEM, 6);
   private final Command closeCommand =
   new Command("Close", Command.EXIT, 7);

   //~ Instance data ----------------------------------------------------------

   /* the ask command, rebuilt with the free count */
   private Command askCommand = null;

   /* number of free questions */
   private int freeCount = 0;

   /* the active page */
   private BaseScreen page = null;

   /* switches between menu and modal states */
   private int mode = 0;

   //~ Constructors -----------------------------------------------------------

   /**
    * Builds the command menu.
    */
   public CommandMenu() {
   }

   //~ Methods ----------------------------------------------------------------

   /**
    * Switches between the menu and modal states.
    */
   public final void setMode(int mode) {
      // Changing the mode rebuilds the commands at once. Mode 1 shows Cancel only; any other value
      // shows the full menu.
      this.mode = mode;
      showPage(this.page);
   }

   /**
    * Updates the free questions count.
    */
   public final void setFreeCount(int count) {
      freeCount = count;
      showPage(page);
   }

   /**
    * Displays commands for the active page.
    */
   public final void showPage(BaseScreen page) {
      // Removal uses the previous askCommand before it is replaced. The first call, with no page
      // yet, removes nothing.
      if (this.page != null) {
         Displayable d = AQA.getFrame();
         d.removeCommand(cancelCommand);
         d.removeCommand(askCommand);
         d.removeCommand(refreshCommand);
         d.removeCommand(topCommand);
         d.removeCommand(myQsCommand);
         d.removeCommand(backCommand);
         d.removeCommand(helpCommand);
         d.removeCommand(closeCommand);
      }

      this.page = page;
      Displayable d = AQA.getFrame();
      d.setCommandListener(this);
      if (mode == 1) {
         // Show only the cancel command in the modal state.
         d.addCommand(cancelCommand);
      } else {
         String freeText = "";
         if (freeCount > 0) {
            freeText = " (" + freeCount + " free)";
         }
         // A new Command is built because its label cannot change. For example, a count of 2 gives
         // "Ask Q (2 free)", and 0 or below gives "Ask Q".
         askCommand = new Command("Ask Q" + freeText,
                                  Command.ITEM, 1);
         d.addCommand(askCommand);
         d.addCommand(refreshCommand);
         d.addCommand(topCommand);
         d.addCommand(myQsCommand);
         // Back is offered only when a page is set and reports isEnabled.
         if (this.page != null && this.page.isEnabled()) {
            d.addCommand(backCommand);
         }
         d.addCommand(helpCommand);
         d.addCommand(closeCommand);
      }
   }

   /**
    * Commands are matched by identity. Back closes the page only if one is set.
    */
   public final void commandAction(Command c, Displayable d) {
      Controller controller = AQA.getController();
      if (c == cancelCommand) {
         AQA.getFrame().cancelModal();
      } else if (c == askCommand) {
         controller.askQuestion();
      } else if (c == refreshCommand) {
         controller.refresh();
      } else if (c == topCommand) {
         controller.showTop5();
      } else if (c == myQsCommand) {
         controller.showMyQuestions();
      } else if (c == backCommand) {
         if (page != null) {
            page.close();
         }
      } else if (c == helpCommand) {
         controller.showHelp();
      } else if (c == closeCommand) {
         AQA.quit();
      }
   }
}
