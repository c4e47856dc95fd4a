/*
 * Feeds hand-built XML replies straight into the model's handlers, with no fetch involved, and
 * checks the model state and the modal the controller raises. The tests share one start and run in
 * name order: a, b, c, d_, da_, then e, because '_' sorts before 'a'. e must come last because it
 * ends the MIDlet.
 */
package com.garmevo.tks.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Job;
import unnamed.QuizModel;

/**
 * How the model acts on each reply code, with the app's controller listening.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReplyCodesTest {

   private static QuizModel model;

   @BeforeClass
   public static void start() throws Exception {
      Phone.start("jad/phone.jad", "447700900001");
      model = QuizModel.getInstance();
   }

   /**
    * Once e has ended the MIDlet, there is no frame to tap. Otherwise choice 0 closes any modal a
    * test left open.
    */
   @After
   public void dismiss() throws Exception {
      if (!Phone.ended() && Phone.modal() != null) {
         Phone.choose(0);
      }
   }

   /**
    * Wraps a code and any extra elements in the envelope parseResponse reads, giving the same
    * Hashtable a real reply would.
    */
   private static Hashtable reply(String code, String rest) {
      return model.getParser().parseResponse("<?xml version=\"1.0\"?>\n<response>\n<code>" + code
                                                + "</code>\n" + rest + "</response>\n");
   }

   @Test
   public void a_okAppliesTheSessionAndStats() throws Exception {
      model.handleDone(reply("OK", "<start-at>4</start-at>\n<freequestions>2</freequestions>\n<cpq>50</cpq>\n"));
      assertTrue(model.isSessionOk());
      assertEquals(2, model.getFreeQuestions());
      assertEquals(50, model.getQuestionPrice());
      assertTrue(model.getSessionParam().length() > "?sid=".length() + 4);

      // With no free questions, the Ask box title shows the price in pence: a cpq of 12550 shows
      // as £125.50, and in RegisterTest 25 shows as 25p.
      model.handleDone(reply("OK", "<start-at>4</start-at>\n<freequestions>0</freequestions>\n<cpq>12550</cpq>\n"));
      assertEquals("Question (\u00a3125.50)", ((TextBox) Phone.field(AQA.getController(), "askBox")).getTitle());
   }

   @Test
   public void b_reconnectRunsAConnectFirstAndWithdrawsTheJobWhenItFails() throws Exception {
      // An array, so that the anonymous Job can set the flag and the waitFor lambda can read it.
      final boolean[] cancelled = {false};
      Job job = new Job() {
         public void run(QuizModel m) {
         }

         public void cancel(QuizModel m) {
            cancelled[0] = true;
         }
      };
      model.handleQaList(reply("RECONNECT", ""), job);
      assertEquals("?sid=null", model.getSessionParam());
      // This phone is not registered, so the server refuses the connect.
      Phone.waitFor("the job withdrawn", () -> cancelled[0]);
   }

   @Test
   public void c_aRefusedSessionIdBringsTheRegisterPrompt() throws Exception {
      // A null job is accepted; the refused session clears sid and then prompts to register.
      model.handleQaList(reply("ERROR", "<error>sid!=sessionId</error>\n"), null);
      assertEquals("?sid=null", model.getSessionParam());
      Phone.waitForModal("Register the 63336 app to see your questions");
   }

   @Test
   public void da_noReplyTableOrNoCodeFailsWithoutACrash() throws Exception {
      // A null table, and a reply with no code element, must both be handled without an exception.
      // The codeless reply carrying this error still raises the register prompt.
      model.handleDone(null);
      model.handleQaList(model.getParser().parseResponse(
               "<?xml version=\"1.0\"?>\n<response>\n<error>sid!=sessionId</error>\n</response>\n"), null);
      Phone.waitForModal("Register the 63336 app to see your questions");
      Phone.choose(0);
      // A null reply to a registration counts as a failure.
      model.handleRegister(null, "1234");
      Phone.waitForModal("Failed to register");
   }

   @Test
   public void e_anMkeyCodeAsksForAnUpdateAndTheExitLabelQuits() throws Exception {
      model.handleTop5(reply("mkey", ""));
      Phone.waitForModal("app (version 1.0.0) needs to be updated.");
      // Choice 1, the Exit label, quits. In TouchPhoneTest, choice 0 (update) quits as well.
      Phone.choose(1);
      assertTrue(Phone.ended());
   }

   @Test
   public void d_aCancelledRegistrationSaysNothingWhileAnotherErrorFails() throws Exception {
      model.handleRegister(reply("ERROR", "<error>CANCELLED</error>\n"), "1234");
      // Gives a wrongly raised modal time to appear before asserting that there is none.
      Thread.sleep(300);
      assertNull(Phone.modal());
      // The error text is kept raw, &nbsp; included, as ReplyParsingTest shows. Any error other
      // than CANCELLED still fails the registration.
      model.handleRegister(reply("ERROR", "<error>not&nbsp;registered</error>\n"), "1234");
      Phone.waitForModal("Failed to register");
   }
}
