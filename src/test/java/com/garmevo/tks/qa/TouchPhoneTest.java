/*
 * Walks an unregistered touch phone through the app on one shared start, in name order: a, b, c_,
 * cb_, d, e. The home page captured at start is later compared by identity to check that back
 * navigation returns to it. e comes last because the update prompt quits the MIDlet.
 */
package com.garmevo.tks.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.BuzzItem;
import unnamed.HelpMenu;
import unnamed.ItemList;
import unnamed.MainScreen;
import unnamed.NavigationBar;
import unnamed.QuizModel;
import unnamed.RecordEntry;
import unnamed.ScreenLayout;
import unnamed.TopListScreen;
import unnamed.WrappedText;

/**
 * An unregistered touch phone: the start, Diagnostics, Buzz, Top 5 and, last, the update prompt.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TouchPhoneTest {

   /**
    * The HelpMenu page shown at start; the Buzz tests and the back button both check against this
    * same object.
    */
   private static HelpMenu home;

   @BeforeClass
   public static void start() throws Exception {
      Phone.start("jad/phone.jad", "447700900001");
      home = (HelpMenu) Phone.frame().getCurrentPage();
   }

   @Test
   public void a_startsOnTheHomePageWithHeaderAndFourTabs() throws Exception {
      MainCanvas frame = Phone.frame();
      assertTrue(Phone.current() == frame);
      assertTrue(Phone.field(frame, "header") instanceof NavigationBar);
      // The tab bar's private items Vector has four entries, which matches Phone.tab dividing the
      // width by 4.
      assertEquals(4, ((Vector) Phone.field(Phone.field(frame, "tabBar"), "items")).size());
   }

   @Test
   public void b_keyZeroShowsDiagnosticsWithNameVersionAndNumber() throws Exception {
      // '0' is passed as key code 48, MIDP's KEY_NUM0.
      Phone.key('0');
      Phone.waitForModal("Quizline\nVersion: 1.0.0\nMSISDN: 991234000001");
      Phone.choose(1);
      assertNull(Phone.modal());
   }

   @Test
   public void c_buzzRefreshShowsItemsAndSelectingOneOpensItAndClearsItsMarker() throws Exception {
      // On the home page, the header's left button refreshes, which loads four Buzz items from the
      // QaServer.
      Phone.headerLeft();
      Phone.waitFor("the Buzz items", () -> home.getItemCount() == 4);
      BuzzItem first = QuizModel.getInstance().getItems()[0];
      assertEquals("Nipples on men", first.getTitle());
      assertTrue(first.isAvailable());

      Phone.tap(home.getItem(0));
      assertTrue(Phone.frame().getCurrentPage() instanceof MainScreen);
      assertEquals("63336 Buzz", Phone.frame().getCurrentPage().getTitle());
      assertEquals(1, ((ItemList) Phone.frame().getCurrentPage()).getItemCount());
      // Opening an item clears its available flag, the marker of an unread item.
      assertFalse(first.isAvailable());

      // On an item page, the same header button goes back.
      Phone.headerLeft();
      assertTrue(Phone.frame().getCurrentPage() == home);
   }

   @Test
   public void cb_buzzTextBreaksOnceAtCrLfAndWrapsOnRunsOfSpaces() {
      // Uses only the frame's renderer to measure, so the state the other tests depend on is left
      // alone.
      ScreenLayout layout = Phone.frame().getRenderer();
      // CR LF breaks once, giving the same height as a bare LF.
      assertEquals(new WrappedText("Nipples\non men").measure(layout, 176, 400).getHeight(),
                   new WrappedText("Nipples\r\non men").measure(layout, 176, 400).getHeight());
      WrappedText spaced = new WrappedText("Why   so");
      // A width of "Why" plus 1 pixel leaves no room for the spaces and "so", so the run of spaces
      // becomes a break and gives exactly 2 lines.
      spaced.measure(layout, layout.getPlainFont().getFont().stringWidth("Why") + 1, 400);
      assertEquals(2, spaced.getLineCount());
   }

   @Test
   public void d_topFiveIsFetchedOnFirstOpeningShowsItsDateAndRefreshes() throws Exception {
      Phone.tab(1);
      final TopListScreen top = (TopListScreen) Phone.frame().getCurrentPage();
      Phone.waitFor("the Top 5", () -> top.getItemCount() == 5);
      assertEquals("Top 5 (16 Dec)", top.getTitle());

      // Refreshing replaces the array with a new one, so comparing references detects the new
      // fetch.
      final RecordEntry[] before = QuizModel.getInstance().getTop5();
      Phone.headerLeft();
      Phone.waitFor("a new Top 5", () -> QuizModel.getInstance().getTop5() != before);
      assertNotSame(before, QuizModel.getInstance().getTop5());
      assertEquals(5, top.getItemCount());
   }

   @Test
   public void e_anUpdateReplyShowsTheUpdateDialogAndUpdateQuits() throws Exception {
      // Makes the QaServer answer the next fetch with the mkey update code; choice 0 then quits.
      Phone.server.setUpdate("mkey");
      Phone.headerLeft();
      Phone.waitForModal("needs to be updated");
      Phone.choose(0);
      assertTrue(Phone.ended());
   }
}
