/*
 * Tests one app that is started once and shared by every test in the class. The tests run in name
 * order, so each one relies on what the earlier ones left behind: a and b leave the phone
 * unregistered, c registers it, d spends the free question that registration grants, e finds none
 * left, and f exits and restarts. Each step drives the app through Phone's taps, tabs and modal
 * choices, then checks the model, the modal text or the QaServer.
 */
package com.garmevo.tks.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AnimatedSprite;
import unnamed.AskQuestionBox;
import unnamed.HelpMenu;
import unnamed.ItemList;
import unnamed.MyQuestionsScreen;
import unnamed.QuizModel;
import unnamed.RecordEntry;
import unnamed.TopListScreen;

/**
 * An unregistered touch phone registers from Ask Q, asks a question, and exits.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegisterTest {

   /**
    * Passed to Phone.start as phone.number. Tests a and e clear that property and restore this
    * value in finally, and c and f expect the model to end up holding this value.
    */
   private static final String NUMBER = "447700900002";

   @BeforeClass
   public static void start() throws Exception {
      Phone.start("jad/phone.jad", NUMBER);
   }

   @Test
   public void a_registrationWhoseTextFailsSaysFailedToRegister() throws Exception {
      System.clearProperty("phone.number");
      try {
         // On an unregistered phone, the fourth tab opens the register prompt instead of the Ask Q
         // box. Choice 1 there starts registering, and choice 0 closes the result.
         Phone.tab(3);
         Phone.waitForModal("Register the 63336 app to get a free question");
         Phone.choose(1);
         Phone.waitForModal("Failed to register");
         Phone.choose(0);
         assertNull(Phone.modal());
      } finally {
         System.setProperty("phone.number", NUMBER);
      }
   }

   @Test
   public void b_cancelStopsTheRegistration() throws Exception {
      Phone.tab(3);
      Phone.waitForModal("Register");
      Phone.choose(1);
      Phone.waitForModal("Registering.");
      Phone.choose(0);
      // Gives the cancelled registration time to finish, so that a modal raised late would be
      // caught by the next assertion.
      Thread.sleep(1500);
      assertNull(Phone.modal());
      assertTrue(QuizModel.getInstance().hasGeneratedNumber());
   }

   @Test
   public void c_registerFromAskQWhileTheHeaderIconBlinks() throws Exception {
      Phone.tab(3);
      Phone.waitForModal("Register");
      Phone.choose(1);
      Phone.waitForModal("Registering.");
      // Waiting first for on and then for off checks that the header icon blinks while
      // registering, rather than only lighting up.
      final AnimatedSprite icon = (AnimatedSprite) Phone.frame().getLoadingIndicator();
      Phone.waitFor("the icon on", () -> icon.isChecked());
      Phone.waitFor("the icon off", () -> !icon.isChecked());
      // Allows 40 s instead of the default 10 s for the registration reply.
      Phone.waitForModal("63336 app registered OK.\nYou have 1 free question.", 40000);
      Phone.choose(0);
      assertFalse(icon.isChecked());
      assertEquals(NUMBER, QuizModel.getInstance().getPhoneNumber());
      // This is the reverse of b, where the cancelled registration left the model with a generated
      // number.
      assertFalse(QuizModel.getInstance().hasGeneratedNumber());
   }

   /**
    * After c has registered the phone, tab 3 replaces the canvas with the Ask Q TextBox, so this
    * waits on Display's current Displayable, not on the page.
    */
   private static AskQuestionBox askQ() throws Exception {
      Phone.tab(3);
      Phone.waitFor("the Ask Q box", () -> Phone.current() instanceof AskQuestionBox);
      return (AskQuestionBox) Phone.current();
   }

   /**
    * Fires a command by reading the box's private Command field of that name and calling
    * commandAction directly. The name must match the field.
    */
   private static void command(AskQuestionBox box, String name) throws Exception {
      box.commandAction((Command) Phone.field(box, name), box);
   }

   @Test
   public void d_askQSendsTheQuestionWhichHeadsMyQs() throws Exception {
      AskQuestionBox box = askQ();
      // The 1 comes from the free question granted in c.
      assertEquals("Question (1 free)", box.getTitle());
      command(box, "sendCommand");
      assertTrue("empty text is not sent", Phone.current() == box);

      box.setString("Why is grass green?");
      // Cancelling asks first. Choice 1 keeps the question, which returns to the box with its text
      // intact, so the next send carries "Why is grass green?".
      command(box, "cancelCommand");
      Phone.waitForModal("Cancel the question?");
      Phone.choose(1);
      Phone.waitFor("the box again", () -> Phone.current() == box);

      command(box, "sendCommand");
      Phone.waitFor("the page again", () -> Phone.current() == Phone.frame());
      Phone.waitForModal("Question sent.");
      Phone.choose(0);
      // Sending uses up the only free question, which is why e shows a price.
      assertEquals(0, QuizModel.getInstance().getFreeQuestions());
      // The \A delimiter makes Scanner read the whole reply as one token. The server keeps one
      // tab-separated line per question.
      try (InputStream in = new URL("http://localhost:8080/questions?msisdn=" + NUMBER).openStream()) {
         assertEquals("1\tWhy is grass green?\t\n", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
      }

      Phone.tab(2);
      final MyQuestionsScreen myQs = (MyQuestionsScreen) Phone.frame().getCurrentPage();
      Phone.waitFor("My Qs", () -> myQs.getItemCount() == 1);
      // Each row of My Qs holds its RecordEntry in a private field named item.
      RecordEntry head = (RecordEntry) Phone.field(myQs.getItem(0), "item");
      assertEquals("Why is grass green?", head.getQuestion());
      assertEquals("[WAITING TO BE ANSWERED]", head.getDisplayAnswer());
   }

   @Test
   public void e_aFailedSendSaysSo() throws Exception {
      System.clearProperty("phone.number");
      try {
         AskQuestionBox box = askQ();
         // With no free questions left after d, the title shows the price, 25p.
         assertEquals("Question (25p)", box.getTitle());
         box.setString("Is this sent?");
         command(box, "sendCommand");
         Phone.waitForModal("Failed to send the question");
         Phone.choose(0);
      } finally {
         System.setProperty("phone.number", NUMBER);
      }
   }

   @Test
   public void f_exitSavesTheModelForTheNextStart() throws Exception {
      // Opening the Top 5 and refreshing Buzz gives the model something to save. Tapping item 1
      // and then going back marks only that item read.
      Phone.tab(1);
      final TopListScreen top = (TopListScreen) Phone.frame().getCurrentPage();
      Phone.waitFor("the Top 5", () -> top.getItemCount() == 5);
      Phone.tab(0);
      final HelpMenu home = (HelpMenu) Phone.frame().getCurrentPage();
      Phone.headerLeft();
      Phone.waitFor("the Buzz items", () -> home.getItemCount() == 4);
      Phone.tap(home.getItem(1));
      Phone.headerLeft();

      // The header's right button exits, which ends the MIDlet.
      Phone.headerRight();
      assertTrue(Phone.ended());

      // The next start: the frame's first paint creates the controller, which opens the model.
      AQA.initController();
      QuizModel model = QuizModel.getInstance();
      assertEquals(NUMBER, model.getPhoneNumber());
      assertEquals(5, model.getTop5().length);
      assertEquals(4, ((ItemList) Phone.frame().getCurrentPage()).getItemCount());
      // Only item 1 was opened, so item 0 is still marked available after the restart.
      assertTrue(model.getItems()[0].isAvailable());
      assertFalse("a read item stays read", model.getItems()[1].isAvailable());
   }
}
