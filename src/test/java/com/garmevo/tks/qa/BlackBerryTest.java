/*
 * Drives the command menu through each command, then checks that quitting and restarting keep the
 * connection that worked. Both tests share one started phone, and NAME_ASCENDING order makes b run
 * after a, on the state a leaves.
 */
package com.garmevo.tks.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.CommandMenu;
import unnamed.HelpMenu;
import unnamed.HelpScreen;
import unnamed.ItemView;
import unnamed.QuizModel;
import unnamed.TopListScreen;

/**
 * A BlackBerry (the UI stand-in is on this run's class path): its command menu and its network
 * fallback.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BlackBerryTest {

   private static HelpMenu home;
   private static CommandMenu menu;

   @BeforeClass
   public static void start() throws Exception {
      Phone.start("jad/phone.jad", "447700900001", "--device", "org/microemu/device/default/keyphone.xml");
      home = (HelpMenu) Phone.frame().getCurrentPage();
      // The commands are private fields of this menu, fetched by name in command().
      menu = (CommandMenu) Phone.field(Phone.frame(), "commandMenu");
   }

   private static Command command(String name) throws Exception {
      return (Command) Phone.field(menu, name);
   }

   /**
    * Fires the command as if chosen from the device menu, then paints so its effects show before
    * the asserts.
    */
   private static void choose(String name) throws Exception {
      menu.commandAction(command(name), Phone.frame());
      Phone.paint();
   }

   @Test
   public void a_theCommandMenuRunsEachCommand() throws Exception {
      assertTrue(AQA.isBlackBerry());
      assertEquals("Ask Q", command("askCommand").getLabel());
      choose("refreshCommand");
      Phone.waitFor("the Buzz items", () -> home.getItemCount() == 4);
      // The client's URL index stays 0 when the first URL tried answered.
      assertEquals("the direct connection worked first", 0, QuizModel.getInstance().getHttpClient().getUrlIndex());
      // Feeding a reply with freequestions 2 straight to the model is enough to relabel Ask Q.
      QuizModel.getInstance().handleDone(QuizModel.getInstance().getParser().parseResponse(
               "<response><code>OK</code><freequestions>2</freequestions></response>"));
      assertEquals("Ask Q (2 free)", command("askCommand").getLabel());

      choose("topCommand");
      final TopListScreen top = (TopListScreen) Phone.frame().getCurrentPage();
      Phone.waitFor("the Top 5", () -> top.getItemCount() == 5);
      choose("backCommand");
      assertTrue(Phone.frame().getCurrentPage() == home);

      choose("helpCommand");
      assertTrue(Phone.frame().getCurrentPage() instanceof HelpScreen);
      choose("backCommand");

      choose("askCommand");
      Phone.waitForModal("Register the 63336 app to get a free question");
      assertTrue(Phone.modal() instanceof ItemView);
      // This prompt takes a dismissal as Register.
      choose("cancelCommand");
      // Registering shows a Registering. modal; the next Cancel closes it.
      Phone.waitForModal("Registering.");
      choose("cancelCommand");
      assertNull(Phone.modal());

      choose("myQsCommand");
      Phone.waitForModal("Register the 63336 app to see your questions");
      // Cancel is choice 0 here, so this prompt closes without registering.
      choose("cancelCommand");
      assertNull(Phone.modal());
   }

   @Test
   public void b_closeQuitsAndTheWorkingConnectionIsKept() throws Exception {
      assertEquals("Close", command("closeCommand").getLabel());
      choose("closeCommand");
      assertTrue(Phone.ended());
      // Starting the controller again must pick up the URL index that worked before the quit.
      AQA.initController();
      assertEquals(0, QuizModel.getInstance().getHttpClient().getUrlIndex());
   }
}
