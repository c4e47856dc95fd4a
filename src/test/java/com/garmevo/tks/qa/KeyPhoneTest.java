/*
 * Checks the soft-key phone's widgets, the refresh indicator, the overlay menu and a register
 * modal, using key events only. One phone is started for the class, and NAME_ASCENDING order runs
 * a, b and c in turn, each starting on the home page where the last one ended.
 */
package com.garmevo.tks.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AnimatedSprite;
import unnamed.CommunicatingIcon;
import unnamed.HelpMenu;
import unnamed.HelpScreen;
import unnamed.ItemRow;
import unnamed.MainMenu;
import unnamed.MyQuestionsScreen;
import unnamed.SoftKeyRow;
import unnamed.TopListScreen;
import unnamed.Widget;

/**
 * A phone without pointer events, driven by its soft keys, the overlay menu and the keypad.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KeyPhoneTest {

   private static final int LEFT_SOFT = -6;
   private static final int RIGHT_SOFT = -7;

   private static HelpMenu home;

   @BeforeClass
   public static void start() throws Exception {
      Phone.start("jad/phone.jad", "447700900001", "--device", "org/microemu/device/default/keyphone.xml");
      home = (HelpMenu) Phone.frame().getCurrentPage();
   }

   /**
    * Sends the key code the frame maps to a Canvas game action, so the test does not depend on
    * this device's codes.
    */
   private static void game(int action) throws InterruptedException {
      Phone.key(Phone.frame().getKeyCode(action));
   }

   /**
    * The frame's private overlay field: the open MainMenu, or null.
    */
   private static Object overlay() throws Exception {
      return Phone.field(Phone.frame(), "overlay");
   }

   @Test
   public void a_theLeftSoftKeyRefreshesWhileTheHeaderIconBlinks() throws Exception {
      assertTrue(Phone.field(Phone.frame(), "header") instanceof CommunicatingIcon);
      assertTrue(Phone.field(Phone.frame(), "toolbar") instanceof SoftKeyRow);
      assertNull(Phone.field(Phone.frame(), "tabBar"));
      // The indicator is checked while a request runs; the waits see it turn on, the items arrive,
      // then it turn off.
      final AnimatedSprite icon = (AnimatedSprite) Phone.frame().getLoadingIndicator();
      Phone.key(LEFT_SOFT);
      Phone.waitFor("the icon on", () -> icon.isChecked());
      Phone.waitFor("the Buzz items", () -> home.getItemCount() == 4);
      Phone.waitFor("the icon off", () -> !icon.isChecked());
   }

   @Test
   public void b_theMenuOpensMovesRunsEntriesByFireOrDigitAndCloses() throws Exception {
      Phone.key(RIGHT_SOFT);
      assertTrue(overlay() instanceof MainMenu);
      // From entry 0, two downs and fire run the third entry, Top 5, and close the overlay.
      game(Canvas.DOWN);
      game(Canvas.DOWN);
      game(Canvas.FIRE);
      assertNull(overlay());
      final TopListScreen top = (TopListScreen) Phone.frame().getCurrentPage();
      Phone.waitFor("the Top 5", () -> top.getItemCount() == 5);
      Phone.key(RIGHT_SOFT);
      assertTrue("Back", Phone.frame().getCurrentPage() == home);

      Phone.key(RIGHT_SOFT);
      // '6' runs position 5, expected here to be Help.
      Phone.key('6');
      assertTrue(Phone.frame().getCurrentPage() instanceof HelpScreen);
      Phone.key(RIGHT_SOFT);
      assertTrue(Phone.frame().getCurrentPage() == home);

      Phone.key(RIGHT_SOFT);
      game(Canvas.UP);
      // RIGHT_SOFT is not a key handleKey uses, so it closes the menu instead of running the moved
      // selection.
      Phone.key(RIGHT_SOFT);
      assertNull(overlay());
      assertTrue(Phone.frame().getCurrentPage() == home);
   }

   @Test
   public void c_modalsSitAtTheBottomAndAnswerToTheSoftKeys() throws Exception {
      Phone.key(RIGHT_SOFT);
      Phone.key('4');
      assertTrue(Phone.frame().getCurrentPage() instanceof MyQuestionsScreen);
      Phone.waitForModal("Register the 63336 app to see your questions");
      Widget modal = (Widget) Phone.modal();
      assertTrue(modal instanceof ItemRow);
      // The modal's bottom edge must equal the frame's height, so it sits on the screen's bottom.
      assertEquals(Phone.frame().getHeight(), modal.getScreenY() + modal.getHeight());
      // The left soft key picks choice 0, which closes the register prompt without registering.
      Phone.key(LEFT_SOFT);
      assertNull(Phone.modal());
      Phone.key(RIGHT_SOFT);
      assertTrue(Phone.frame().getCurrentPage() == home);
   }
}
