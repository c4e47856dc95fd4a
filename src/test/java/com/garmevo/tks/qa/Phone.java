package com.garmevo.tks.qa;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import qaserver.QaServer;
import unnamed.Widget;
import unnamed.WrappedText;

/**
 * Test helper: starts the server stand-in and the app in MicroEmulator (headless, as the README
 * starts it), then acts as the person holding the phone.
 */
final class Phone {

   static QaServer server;

   private Phone() {
   }

   /**
    * Starts the MIDlet with the descriptor; extra arguments (e.g. --device) go to MicroEmulator.
    */
   static MainCanvas start(String jad, String phoneNumber, String... extra) throws Exception {
      System.setProperty("java.awt.headless", "true");
      System.setProperty("phone.number", phoneNumber);
      server = QaServer.start(8080, "stubs/qaserver.txt");
      List<String> args = new ArrayList<>(Arrays.asList(extra));
      args.addAll(Arrays.asList("--appclassloader", "system", "--rms", "memory",
                                 "--propertiesjad", jad, "com.garmevo.tks.qa.AQA"));
      Headless.main(args.toArray(new String[0]));
      waitFor("the home page", () -> AQA.getController() != null && frame().getCurrentPage() != null);
      return frame();
   }

   static MainCanvas frame() {
      return AQA.getFrame();
   }

   static void waitFor(String what, Callable<Boolean> condition) throws Exception {
      waitFor(what, condition, 10000);
   }

   static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
      long end = System.currentTimeMillis() + millis;
      while (!condition.call()) {
         if (System.currentTimeMillis() > end) {
            throw new AssertionError("Timed out waiting for " + what);
         }
         Thread.sleep(50);
      }
      paint();
   }

   /**
    * Gives the canvas time to paint what changed, so widgets know where they are. Tests ask for
    * no paint themselves: MicroEmulator's paint queue can fail when paints are asked for, or
    * waited for, from several threads at once.
    */
   static void paint() throws InterruptedException {
      Thread.sleep(150);
   }

   /** A raw key press, as the device sends it. */
   static void key(int keyCode) throws InterruptedException {
      frame().keyPressed(keyCode);
      paint();
   }

   static void tap(int x, int y) throws InterruptedException {
      frame().pointerPressed(x, y);
      frame().pointerReleased(x, y);
      paint();
   }

   /** Taps a widget where it was last painted. */
   static void tap(Widget widget) throws InterruptedException {
      paint();
      tap(widget.getScreenX() + widget.getWidth() / 2, widget.getScreenY() + widget.getHeight() / 2);
   }

   /** Taps one of the four tabs at the bottom of a touch screen. */
   static void tab(int index) throws InterruptedException {
      int w = frame().getWidth() / 4;
      tap(w * index + w / 2, frame().getHeight() - 8);
   }

   /** The header's left button (refresh or back) and right button (exit). */
   static void headerLeft() throws InterruptedException {
      tap(20, 12);
   }

   static void headerRight() throws InterruptedException {
      tap(frame().getWidth() - 20, 12);
   }

   static Object field(Object target, String name) throws Exception {
      Class<?> type = target.getClass();
      while (true) {
         try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
         } catch (NoSuchFieldException e) {
            type = type.getSuperclass();
            if (type == null) {
               throw e;
            }
         }
      }
   }

   static Object modal() throws Exception {
      return field(frame(), "modal");
   }

   /** The text of the modal shown, or null. */
   static String modalText() throws Exception {
      Object modal = modal();
      if (modal == null) {
         return null;
      }
      Object text = field(modal, modal.getClass().getSimpleName().equals("ItemView") ? "headerText" : "title");
      return ((WrappedText) text).getText();
   }

   /** Waits for a modal whose text contains the words. */
   static void waitForModal(String words) throws Exception {
      waitForModal(words, 10000);
   }

   static void waitForModal(String words, long millis) throws Exception {
      waitFor("a modal saying " + words, () -> modalText() != null && modalText().contains(words), millis);
   }

   /** Taps choice 0 or 1 of a touch-screen modal. */
   static void choose(int choice) throws Exception {
      Object body = field(modal(), "body");
      tap((Widget) field(body, choice == 0 ? "primaryLabel" : "secondaryLabel"));
   }

   /** What the phone shows, or null once the MIDlet has ended. */
   static Displayable current() {
      return ended() ? null : Display.getDisplay(AQA.getInstance()).getCurrent();
   }

   static boolean ended() {
      return MIDletBridge.getMIDletContext(AQA.getInstance()) == null;
   }
}
