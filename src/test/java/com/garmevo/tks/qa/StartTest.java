package com.garmevo.tks.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.HelpMenu;
import unnamed.NavigationBar;

public class StartTest {

   @BeforeClass
   public static void start() throws Exception {
      Phone.start("jad/phone.jad", "447700900001");
   }

   @Test
   public void touchPhoneStartsOnTheHomePageWithHeaderAndFourTabs() throws Exception {
      MainCanvas frame = Phone.frame();
      assertTrue(frame.getCurrentPage() instanceof HelpMenu);
      assertTrue(Phone.current() == frame);
      assertTrue(Phone.field(frame, "header") instanceof NavigationBar);
      assertEquals(4, ((Vector) Phone.field(Phone.field(frame, "tabBar"), "items")).size());
   }

   @Test
   public void keyZeroShowsDiagnosticsWithNameVersionAndNumber() throws Exception {
      Phone.key('0');
      Phone.waitForModal("Quizline\nVersion: 1.0.0\nMSISDN: 991234000001");
      Phone.choose(1);
      assertEquals(null, Phone.modal());
   }
}
