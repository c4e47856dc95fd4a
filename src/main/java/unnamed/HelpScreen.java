package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

/**
 * Shows usage information.
 */
public final class HelpScreen extends ItemList {
   //~ Instance data ----------------------------------------------------------

   /* screen that launched this */
   private final BaseScreen parent;

   /* the value the help text was last built for */
   private int lastPrice = -1;

   //~ Constructors -----------------------------------------------------------

   /**
    * Initialises the blank list.
    */
   public HelpScreen(BaseScreen _parent) {
      // The parent is shown again by both back and close.
      parent = _parent;
   }

   //~ Methods ----------------------------------------------------------------

   /**
    * Adds a row.
    */
   private void addItem(String text, FontMetricsHelper font, int margin) {
      addItem(new QuestionRow(text, font, margin));
   }

   /**
    * Adds a header item.
    */
   private void addHeading(String text) {
      addItem(text, AQA.getFrame().getRenderer()
                                         .getHeaderFont(), 0);
   }

   /**
    * Adds a paragraph.
    */
   private void addText(String text) {
      addItem(text, AQA.getFrame().getRenderer().getPlainFont(),
              0);
   }

   /**
    * Adds a list item.
    */
   private void addBullet(String text) {
      addItem(text, AQA.getFrame().getRenderer().getPlainFont(),
              1);
   }

   /**
    * Adds an item with an icon.
    */
   private void addIconItem(String path, String text) {
      // Icon images are cut into 38x38 frames.
      addItem(new QuestionRow(
                 text, AQA.getFrame().getRenderer().getPlainFont(),
                 3,
                 StringUtils.createSprite(path, 38, 38)));
   }

   /**
    * Adds the help text.
    */
   public final void setPrice(int price) {
      // The scroll position is reset on every call, but the text is rebuilt only when the price
      // changes. lastPrice starts at -1, so the first call builds unless it is passed -1.
      resetScroll();
      if (lastPrice == price) {
         return;
      }
      lastPrice = price;
      // The text shows the price, which is why a change of price forces a rebuild.
      String priceMessage = StringUtils.formatPrice(price);

      // The list is cleared first so repeated rebuilds do not duplicate rows.
      clearItems();

      // Add welcome header.
      addHeading("Welcome to the Quizline app");

      addText("The Quizline app lets you:\r");

      addBullet("Easily ask questions via SMS for " + priceMessage
                + " each or use any free questions you have.");
      addBullet(
               "View your history of questions to Quizline, and the answers.");
      addBullet(
               "Stay in touch with the most popular and entertaining items based on questions texted to Quizline.");
      addBullet("See the top 5 questions and answers texted in every day.\r");

      // Add getting started help.
      addHeading("Getting started");
      // Extended layouts explain the icon buttons. Others describe the menu, with wording that
      // differs on BlackBerry.
      boolean extended = AQA.getFrame().getRenderer()
                                                      .isExtended();
      if (extended) {
         addText(
                  "Use the buttons at the bottom of the screen to change screens for: Buzz, Top 5, My Qs and Ask Q. Use:");
         addIconItem(
                  "/images/refresh_sprite.png",
                  " at the top left of each screen to update to the latest info.\r");
         addHeading("Other icons");
         addIconItem(
                  "/images/back_sprite.png",
                  " is the Back button to go to the previous screen.");
         addIconItem(
                  "/images/exit_sprite.png",
                  " is the Exit button to exit the Quizline app.");
         // The sample badge shows a count of 1.
         addItem(new QuestionRow(
                    " shows the number of free questions you have.\r",
                    AQA.getFrame().getRenderer().getPlainFont(),
                    4, new CountBadge(1),
                    38));
      } else {
         String cmd = (AQA.isBlackBerry())
                      ? "Use the BlackBerry menu key"
                      : "Use the menu at the bottom of the screen";
         addText(cmd + " to change screens. Then use the menu option 'Refresh' to update each screen with the latest info.\r");
         addHeading("Menu options");
         addBullet(
                  "Ask Q, Top 5, My Qs: takes you to the screen requested.");
         addBullet("Back: takes you back to the previous screen.");
         addBullet(
                  "Refresh: updates the current screen with the latest info.");

         addBullet(AQA.getFrame().getRenderer().getExitLabel()
                   + ": exits the Quizline app.\r");
      }

      // Add registration help.
      if (QuizModel.isGeneratedNumber()) {
         // This section is added only while the model reports a generated number.
         addHeading("Register (and get a free Q)");
         addText(
                  "In order to access your Q&A history and to get a free question, the Quizline app should be 'registered'. You'll be prompted to register when you use Ask Q or My Qs. You don't enter any information, just select Register - a standard charge text will be sent from your phone and you'll get a free question (if you've not had one yet).\r");
      }

      // Add ask Q help.
      addHeading("Ask Q");
      // The price appears here as well as in the opening bullet; both come from the same price.
      addText(
               "Ask Q is where you can ask a question. Enter literally any question (eg Why do men have nipples?) and press Send. You'll receive an answer as a text message in minutes. It costs "
               + priceMessage
               + " to ask a question but it's free if you have a free question (the cost is shown in the title of the question editor).\r");

      // Add Buzz help.
      addHeading("Buzz");
      addText(
               "Buzz is based on the most popular, entertaining, and weird questions that the British public text to Quizline. It's updated throughout the day - press Refresh to get the latest items.");
      addItem(new QuestionRow(
                 "indicates a new item you haven't read yet.\r",
                 AQA.getFrame().getRenderer().getPlainFont(),
                 2,
                 StringUtils.loadImage("/images/new_indicator.png")));

      // Add Top 5 help.
      addHeading("Top 5");
      addText(
               "Top 5 is the pick of questions that Quizline answered the previous day. You can check you've got the most recent by using Refresh.\r");

      // Add My Qs help.
      addHeading("My Qs");
      addText(
               "My Qs lists your 10 most recent questions and answers, and shows how many questions you've asked. Select any Q&A to see the full content, and scroll down to see older questions.\r");

      // Add contact us info.
      addHeading("Contact us");
      addText(
               "If you'd like to know more about Quizline please visit quizline.example. You can contact us any time by emailing hello@quizline.example.\r");

      // Add version information.
      addHeading("Version");
      addText("Version: " + AQA.getAppVersion()
              + "\rQuizline Ltd " + "\u00a9" + " " + "2010" + "\r");
   }

   public final String getTitle() {
      return "Quizline Help";
   }

   public final String getBackLabel() {
      return "Back";
   }

   public final void back() {
      AQA.getFrame().setCurrentPage(parent);
   }



   /**
    * Always reports true.
    */
   public final boolean isBackEnabled() {
      return true;
   }



   /**
    * The Back command in CommandMenu calls close, which returns to the parent just as back does.
    */
   public final void close() {
      AQA.getFrame().setCurrentPage(parent);
   }

}
