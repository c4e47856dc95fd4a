/*
 * Checks a registered phone's session check, the paged My Qs list, the detail view, a refused
 * session and the MyQuestionsCache numbering. The first four tests share one phone and run in name
 * order, each relying on the page the previous one left open; e and f build their own caches.
 */
package com.garmevo.tks.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AskQuestionBox;
import unnamed.MyQuestionsScreen;
import unnamed.QuestionDetailScreen;
import unnamed.QuizModel;
import unnamed.RecordEntry;

/**
 * A registered touch phone: its session, its questions, and the cache they go through.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyQuestionsTest {

   @BeforeClass
   public static void start() throws Exception {
      Phone.start("jad/registered.jad", "447700900123");
   }

   /**
    * Each list row keeps its RecordEntry in a private field named item; the Loading... row has
    * none, so this returns null for it.
    */
   private static RecordEntry entry(MyQuestionsScreen page, int index) throws Exception {
      return (RecordEntry) Phone.field(page.getItem(index), "item");
   }

   @Test
   public void a_firstAskQShowsConnectingWhileTheSessionIsChecked() throws Exception {
      // Tab 3 opens Ask Q; the Connecting... modal shows until the session check ends and the text
      // box replaces it.
      Phone.tab(3);
      assertEquals("Connecting...", Phone.modalText());
      Phone.waitFor("the Ask Q box", () -> Phone.current() instanceof AskQuestionBox);
      assertNull(Phone.modal());
      assertTrue(QuizModel.getInstance().isSessionOk());
      AskQuestionBox box = (AskQuestionBox) Phone.current();
      box.commandAction((javax.microedition.lcdui.Command) Phone.field(box, "cancelCommand"), box);
      Phone.waitFor("the page again", () -> Phone.current() == Phone.frame());
   }

   @Test
   public void b_myQsListsTheNewestTenNumberedAndLoadsOlderPastTheLast() throws Exception {
      Phone.tab(2);
      final MyQuestionsScreen page = (MyQuestionsScreen) Phone.frame().getCurrentPage();
      Phone.waitFor("My Qs", () -> page.getItemCount() == 10);
      // Newest first: number 12 at the top down to 3 at index 9; an unanswered question shows a
      // placeholder answer.
      assertEquals(12, entry(page, 0).getNumber());
      assertEquals("Why do cats purr?", entry(page, 0).getQuestion());
      assertEquals("[WAITING TO BE ANSWERED]", entry(page, 0).getDisplayAnswer());
      assertEquals(3, entry(page, 9).getNumber());
      assertEquals("The Pacific.", entry(page, 9).getDisplayAnswer());

      page.setSelectedIndex(9);
      // Moving down from the last row adds a Loading... row at index 10 and requests older
      // questions.
      Phone.frame().keyPressed(Phone.frame().getKeyCode(Canvas.DOWN));
      // Dragging on past the end while the Loading... row shows asks for nothing more.
      Phone.frame().pointerPressed(80, 100);
      Phone.frame().pointerDragged(80, 80);
      Phone.frame().pointerDragged(80, 20);
      Phone.frame().pointerReleased(80, 20);
      Phone.paint();
      assertEquals(11, page.getItemCount());
      assertNull("the Loading... row", entry(page, 10));
      // When the older page arrives, index 10 holds entry 2 and index 11 entry 1, making 12 rows.
      Phone.waitFor("older questions", () -> page.getItemCount() == 12 && entry(page, 11) != null);
      assertEquals(2, entry(page, 10).getNumber());
      assertEquals(1, entry(page, 11).getNumber());
   }

   @Test
   public void c_selectingAQuestionOpensItAndBackReturns() throws Exception {
      MyQuestionsScreen page = (MyQuestionsScreen) Phone.frame().getCurrentPage();
      Phone.tap(page.getItem(9));
      assertTrue(Phone.frame().getCurrentPage() instanceof QuestionDetailScreen);
      // The detail title begins with the question number, here Q3 for the tenth row.
      assertTrue(Phone.frame().getCurrentPage().getTitle().startsWith("Q3 ("));
      Phone.headerLeft();
      assertTrue(Phone.frame().getCurrentPage() == page);
   }

   @Test
   public void d_aRejectedSessionBringsTheRegisterPrompt() throws Exception {
      // Changes private model fields directly: a different secret and no session id, so the next
      // request must open a session, which the test expects to be refused.
      java.lang.reflect.Field secret = QuizModel.class.getDeclaredField("secret");
      secret.setAccessible(true);
      secret.set(QuizModel.getInstance(), "123456789abc");
      java.lang.reflect.Field session = QuizModel.class.getDeclaredField("sessionId");
      session.setAccessible(true);
      session.set(QuizModel.getInstance(), null);
      Phone.headerLeft();
      Phone.waitForModal("Register the 63336 app to see your questions and answers.");
      // Choice 0 closes the prompt without registering.
      Phone.choose(0);
   }

   @Test
   public void e_cacheNumbersServerLinesDownFromTheQuestionCountAndAppendsOlderOnes() {
      Controller.MyQuestionsCache cache = new Controller.MyQuestionsCache();
      // Each line holds fields split by $$, and an empty last field leaves the question
      // unanswered; the later update's line is appended after the first two.
      cache.update(new String[] {"12$$1000$$Q12$$", "11$$900$$Q11$$A11"});
      cache.update(new String[] {"10$$800$$Q10$$A10"});
      RecordEntry[] entries = cache.getQuestions();
      assertEquals(3, entries.length);
      assertEquals(12, entries[0].getNumber());
      assertEquals(11, entries[1].getNumber());
      assertEquals(10, entries[2].getNumber());
      assertEquals(10L, entries[2].getRemoteId());
   }

   @Test
   public void f_cacheDropsLocalQuestionsAndRebuildsWhenAServerLineIsKnown() {
      Controller.MyQuestionsCache cache = new Controller.MyQuestionsCache();
      cache.update(new String[] {"12$$1000$$Q12$$", "11$$900$$Q11$$A11"});
      // A local question takes the next number, 12 + 1 = 13, and goes first.
      cache.addQuestion("Local?");
      assertEquals(13, cache.getQuestions()[0].getNumber());
      assertTrue(cache.getQuestions()[0].isLocal());
      assertTrue("a question without an answer leaves a slot free", cache.isSlotFree(0));

      // This update drops the local entry and rebuilds from the server lines, now with Q12
      // answered, so slot 0 is no longer free while index 2, past both entries, still is.
      cache.update(new String[] {"12$$1000$$Q12$$A12", "11$$900$$Q11$$A11"});
      RecordEntry[] entries = cache.getQuestions();
      assertEquals(2, entries.length);
      assertEquals(12, entries[0].getNumber());
      assertEquals("A12", entries[0].getDisplayAnswer());
      assertFalse("all answered", cache.isSlotFree(0));
      assertTrue("past the end", cache.isSlotFree(2));
   }
}
