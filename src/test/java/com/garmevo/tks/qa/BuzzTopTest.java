package com.garmevo.tks.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BuzzItem;
import unnamed.HelpMenu;
import unnamed.ItemList;
import unnamed.MainScreen;
import unnamed.QuizModel;
import unnamed.RecordEntry;
import unnamed.TopListScreen;

public class BuzzTopTest {

   @BeforeClass
   public static void start() throws Exception {
      Phone.start("jad/phone.jad", "447700900001");
   }

   @Test
   public void buzzRefreshShowsItemsAndSelectingOneOpensItAndClearsItsMarker() throws Exception {
      final HelpMenu home = (HelpMenu) Phone.frame().getCurrentPage();
      Phone.headerLeft();
      Phone.waitFor("the Buzz items", () -> home.getItemCount() == 4);
      BuzzItem first = QuizModel.getInstance().getItems()[0];
      assertEquals("Nipples on men", first.getTitle());
      assertTrue(first.isAvailable());

      Phone.tap(home.getItem(0));
      assertTrue(Phone.frame().getCurrentPage() instanceof MainScreen);
      assertEquals("63336 Buzz", Phone.frame().getCurrentPage().getStatus());
      assertEquals(1, ((ItemList) Phone.frame().getCurrentPage()).getItemCount());
      assertFalse(first.isAvailable());

      Phone.headerLeft();
      assertTrue(Phone.frame().getCurrentPage() == home);
   }

   @Test
   public void topFiveIsFetchedOnFirstOpeningShowsItsDateAndRefreshes() throws Exception {
      Phone.tab(1);
      final TopListScreen top = (TopListScreen) Phone.frame().getCurrentPage();
      Phone.waitFor("the Top 5", () -> top.getItemCount() == 5);
      assertEquals("Top 5 (16 Dec)", top.getStatus());

      final RecordEntry[] before = QuizModel.getInstance().getTop5();
      Phone.headerLeft();
      Phone.waitFor("a new Top 5", () -> QuizModel.getInstance().getTop5() != before);
      assertNotSame(before, QuizModel.getInstance().getTop5());
      assertEquals(5, top.getItemCount());
   }
}
