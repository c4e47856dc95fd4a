package com.garmevo.tks.qa;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class UpdateTest {

   @BeforeClass
   public static void start() throws Exception {
      Phone.start("jad/phone.jad", "447700900001");
   }

   @Test
   public void anUpdateReplyShowsTheUpdateDialogAndUpdateQuits() throws Exception {
      Phone.server.setUpdate("mkey");
      Phone.headerLeft();
      Phone.waitForModal("needs to be updated");
      Phone.choose(0);
      assertTrue(Phone.ended());
   }
}
