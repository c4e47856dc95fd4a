package com.garmevo.tks.qa;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Callback;
import unnamed.Callback2;
import unnamed.CommandMenu;
import unnamed.CommunicatingIcon;
import unnamed.DiagnosticsScreen;
import unnamed.Dimension;
import unnamed.HttpClient;
import unnamed.ItemGroup;
import unnamed.ItemRow;
import unnamed.ItemView;
import unnamed.Listener;
import unnamed.LogoPanel;
import unnamed.MainMenu;
import unnamed.NavigationBar;
import unnamed.OptionDialog;
import unnamed.Rect;
import unnamed.ScreenLayout;
import unnamed.SoftKeyRow;
import unnamed.SpriteButton;
import unnamed.StringUtils;

/**
 * The app's single full-screen canvas. The header is at the top, an optional toolbar and tab bar
 * are at the bottom, and the current page fills the space between them. A modal or the overlay
 * menu is painted on top. Pointer devices get a tab bar, BlackBerry gets a command menu and other
 * key devices get a soft-key toolbar; only one of the three is ever created.
 */
public final class MainCanvas extends Canvas {
   //~ Instance data ----------------------------------------------------------

   /* display device */
   private final Display display;

   /* canvas buffer size */
   private volatile Dimension buffer = null;

   /* true if supports pointer events */
   private boolean pointerEnabled = false;

   /* renderer */
   private ScreenLayout renderer = null;

   /* currently visible screen */
   private BaseScreen currentPage = null;

   /* header panel */
   private LogoPanel header = null;

   /* soft key toolbar, or null */
   private SoftKeyRow toolbar = null;

   /* visible overlay menu, or null */
   private MainMenu overlay = null;

   /* command menu on BlackBerry, or null */
   private CommandMenu commandMenu = null;

   /* tab bar on pointer devices, or null */
   private ItemGroup tabBar = null;

   /* current modal screen */
   private OptionDialog modal = null;

   /* 1 if the graphics arrived translated by one pixel, 0 if not, -1 before the first paint. */
   private int layoutMode = -1;

   /* true to block key events to the page */
   private boolean eventsSuppressed = false;

   //~ Constructors -----------------------------------------------------------

   // Creates the canvas for the given display.
   public MainCanvas(Display _display) {
      display = _display;
   }

   //~ Methods ----------------------------------------------------------------

   public final void activate() {
      // Make canvas current.
      setFullScreenMode(true);
      display.setCurrent(this);
   }

   /**
    * Stays -1 until a paint runs after initialisation, then is fixed at 1 or 0 and never measured
    * again.
    */
   public final int getLayoutMode() {
      return layoutMode;
   }

   /**
    * Paints the current screen onto the display.
    */
   protected final void paint(Graphics g) {
      // Initialisation depends on currentPage rather than a flag. Every paint before
      // setCurrentPage has run rebuilds the header and bars, calls AQA.initController again and
      // returns without drawing.
      if (currentPage == null) {
         // Initialise the first time.
         int w, h;
         h = getHeight();
         w = getWidth();
         // Pointer support is read once here, and the choice of header and bars below depends on
         // it.
         boolean pointerEnabled = hasPointerEvents();
         buffer = new Dimension(w, h);
         this.pointerEnabled = pointerEnabled;
         renderer = new ScreenLayout(buffer, this.pointerEnabled);

         // Pointer devices get the navigation bar header and a four-button tab bar, with no
         // toolbar or command menu.
         if (pointerEnabled) {
            header = new NavigationBar(renderer.getSizeClass());
            toolbar = null;
            commandMenu = null;

            ItemGroup tabs = new ItemGroup(true);
            // Each tab image is cut into 40x44 frames; SpriteButton shows frame 1 while pressed or
            // highlighted and frame 0 otherwise.
            Sprite buzzSprite = StringUtils.createSprite("/images/buzz_sprite.png",
                                                         40, 44);
            tabs.addItem(new SpriteButton(true, buzzSprite,
                         new Callback2() {
                            public final void onAction() {
                               AQA.getController().showBuzz();
                            }
                         }));
            Sprite top5Sprite = StringUtils.createSprite("/images/top5_sprite.png",
                                                         40, 44);
            tabs.addItem(new SpriteButton(true, top5Sprite,
                         new Callback2() {
                            public final void onAction() {
                               AQA.getController().showTop5();
                            }
                         }));
            Sprite myQsSprite = StringUtils.createSprite("/images/my_qs_sprite.png",
                                                         40, 44);
            tabs.addItem(new SpriteButton(true, myQsSprite,
                         new Callback2() {
                            public final void onAction() {
                               AQA.getController().showMyQuestions();
                            }
                         }));
            Sprite askSprite = StringUtils.createSprite("/images/ask_q_sprite.png",
                                                        40, 44);
            // The ask tab is created with its enabled flag false, unlike the other three.
            tabs.addItem(new SpriteButton(false, askSprite,
                         new Callback2() {
                            public final void onAction() {
                               AQA.getController().askQuestion();
                            }
                         }));
            tabs.focusFirst(0);
            tabBar = tabs;
         } else {
            // Key devices get the icon header; the bottom control depends on whether this is a
            // BlackBerry.
            header = new CommunicatingIcon(renderer.getSizeClass());
            tabBar = null;
            if (AQA.isBlackBerry()) {
               // Use a command menu on BlackBerry.
               commandMenu = new CommandMenu();
               toolbar = null;
            } else {
               commandMenu = null;
               toolbar = new SoftKeyRow();
            }
         }

         // Controller initialisation
         AQA.initController();
         return;
      }

      // A Y translation of exactly 1 on the incoming Graphics gives mode 1; any other value, 0 or
      // 2 included, gives mode 0.
      if (layoutMode == -1) {
         int screenHeight = g.getTranslateY();
         layoutMode = (screenHeight == 1) ? 1 : 0;
      }

      try {
         int w, h;
         h = getHeight();
         w = getWidth();

         // The size is compared before buffer is replaced, and buffer is replaced on every paint
         // so getBuffer always reflects the latest canvas size.
         boolean sizeChanged = ((w != buffer.getWidth() ||
                                 h != buffer.getHeight()));
         buffer = new Dimension(w, h);
         renderer.applyScreenSize(buffer);
         // The page is laid out again only when the width or height changed, and this paint call
         // blocks for 400 ms before that happens.
         if (sizeChanged) {
            // Wait before laying out the page again.
            Thread.sleep(400);
            currentPage.onLayout();
         }

         /*
          * Paint the content for the active page. The clip region is restricted
          * to the content area.
          */
         Rect contentRect = getContentRect();
         // The caller's clip is saved because the content is drawn with a translated origin, while
         // the header, bars and modal are drawn in screen coordinates afterwards.
         int clipX = g.getClipX();
         int clipY = g.getClipY();
         int clipWidth = g.getClipWidth();
         int clipHeight = g.getClipHeight();
         // After the translate, (0,0) is the content area's top-left. clipRect intersects with the
         // existing clip, so it can only shrink it.
         g.translate(contentRect.getX(), contentRect.getY());
         g.clipRect(0, 0, contentRect.getWidth(), contentRect.getHeight());

         // Check region visibility.
         if (HttpClient.isVisible(g, 0, 0, contentRect.getWidth(),
                                  contentRect.getHeight())) {
            // Only the current clip is filled, so a partial repaint clears just its own region.
            g.setColor(0xffffff);
            g.fillRect(g.getClipX(), g.getClipY(),
                       g.getClipWidth(), g.getClipHeight());
            g.setFont(renderer.getPlainFont().getFont());
            g.setColor(0x000000);
            currentPage.paint(g);
         }

         // Restore clip region.
         g.translate(-contentRect.getX(), -contentRect.getY());
         // setClip replaces the clip rather than intersecting it, which restores exactly the saved
         // region.
         g.setClip(clipX, clipY, clipWidth, clipHeight);

         // Paint header.
         header.paintIn(g, currentPage,
                        new Rect(0, 0, measureHeader()));

         // Paint toolbar and tab bar.
         if (toolbar != null) {
            // The toolbar sits directly above the tab bar, but the tab bar height is always empty
            // here because the two are never created together. For example, on a 320-high screen a
            // 30-high toolbar starts at y 290.
            toolbar.paintIn(g, currentPage,
                                 new Rect(0,
                                          buffer.getHeight() -
                                          measureTabBar().getHeight() -
                                          measureToolbar().getHeight(),
                                          measureToolbar()));
         }
         if (tabBar != null) {
            tabBar.paintIn(g, currentPage,
                                new Rect(0,
                                         buffer.getHeight() -
                                         measureTabBar().getHeight(),
                                         measureTabBar()));
         }

         // Paint modal.
         if (modal != null) {
            Dimension size;
            if (modal == null) {
               size = new Dimension();
            } else {
               size = modal.measure(renderer,
                                    buffer.getWidth(), buffer.getHeight());
            }

            // Pointer devices and BlackBerry centre the modal. Other devices put it at x 0,
            // bottom-aligned above the tab bar.
            boolean centered = false; // Default option.
            if (pointerEnabled || AQA.isBlackBerry()) {
               centered = true; // Always centre on BlackBerry.
            }

            // For example, a 200x100 modal on a 240x320 screen is centred at (20,110).
            int x = (centered) ? ((buffer.getWidth() - size.getWidth()) / 2) : 0;
            int y = (centered) ? ((buffer.getHeight() - size.getHeight()) / 2) :
                    buffer.getHeight() -
                    measureTabBar().getHeight() - size.getHeight();
            modal.paintIn(g, currentPage, new Rect(x, y, size));
         }

         // Paint overlay.
         if (overlay != null) {
            // The overlay is anchored to the right edge just above the toolbar. For example, a
            // 100x80 menu on 240x320 with a 30-high toolbar is drawn at (140,210).
            Dimension size = overlay.measure(renderer,
                                             buffer.getWidth(),
                                             buffer.getHeight());
            int x = buffer.getWidth() - size.getWidth();
            int y = buffer.getHeight() - measureToolbar().getHeight() -
                    size.getHeight();
            overlay.paintIn(g, currentPage, new Rect(x, y, size));
         }
      } catch (Throwable e) {
         // Ignore errors.
      }
   }

   /**
    * Displays the free question count.
    */
   public final void setFreeCount(int count) {
      // On BlackBerry the count relabels the ask command. On pointer devices the tab bar shows it
      // on a badge.
      if (commandMenu != null) {
         commandMenu.setFreeCount(count);
      }
      if (tabBar != null) {
         tabBar.setFreeCount(count);
      }
      repaint();
   }

   /**
    * Returns the device display.
    */
   public final Display getDisplay() {
      return display;
   }

   /**
    * Returns the size of the drawable buffer.
    */
   public final Dimension getBuffer() {
      return buffer;
   }

   /**
    * Returns the layout manager.
    */
   public final ScreenLayout getRenderer() {
      return renderer;
   }

   /**
    * Returns the currently active page.
    */
   public final BaseScreen getCurrentPage() {
      return currentPage;
   }

   /**
    * Determines whether the current screen matches the specified page.
    */
   public final boolean isCurrentPage(BaseScreen page) {
      return (page == currentPage);
   }

   /**
    * Changes the current screen to another page.
    */
   public final void setCurrentPage(BaseScreen page) {
      // header is created by the first paint, so this must not run before that. The page swap and
      // the updates to the header, toolbar and command menu happen under the display lock.
      synchronized (display) {
         currentPage = page;
         header.setPage(page);
         if (toolbar != null) {
            toolbar.setHandler(page);
         }
         if (commandMenu != null) {
            commandMenu.showPage(page);
         }
         setFullScreenMode(true);
         display.setCurrent(this);
         repaint();
      }
   }

   /**
    * Obtains the content shown between the header and toolbar.
    */
   public final Rect getContentRect() {
      // A bar that is absent contributes nothing. For example, with a 320 height, a 40 header and
      // a 44 tab bar, the content area is y 40, height 236.
      int top = measureHeader().getHeight();
      int bottom = measureToolbar().getHeight() + measureTabBar().getHeight();
      int height = buffer.getHeight() - top - bottom;
      return new Rect(0, top, buffer.getWidth(), height);
   }

   /**
    * Returns the header's callback.
    */
   public final Callback getLoadingIndicator() {
      return header.createListener();
   }

   /**
    * Calculates the size of the header.
    */
   private Dimension measureHeader() {
      return header.measure(renderer, buffer.getWidth(), buffer.getHeight());
   }

   /**
    * Calculates the size of the toolbar.
    */
   private Dimension measureToolbar() {
      // An absent bar is measured as a new Dimension, so callers can subtract its height without a
      // null check.
      if (toolbar == null) {
         return new Dimension();
      }
      return toolbar.measure(renderer, buffer.getWidth(), buffer.getHeight());
   }

   /**
    * Calculates the size of the tab bar.
    */
   private Dimension measureTabBar() {
      if (tabBar == null) {
         return new Dimension();
      }
      return tabBar.measure(renderer, buffer.getWidth(), buffer.getHeight());
   }

   /**
    * Displays a modal screen.
    */
   public final void showModal(String title, String primaryLabel, String secondaryLabel,
                               final Listener listener) {
      // Hide the overlay if currently visible.
      hideMenu();

      // Change the command menu to cancel only.
      if (commandMenu != null) {
         // Mode 1 leaves only Cancel in the command menu; clearModal sets mode 0 again.
         commandMenu.setMode(1);
      }

      // Wraps the listener so that the modal gets cleared first; with a null listener a selection
      // only dismisses it.
      Listener wrappedListener = new Listener() {
         public final void onSelect(final int choice) {
            MainCanvas.clearModal(MainCanvas.this);
            if (null != listener) {
               listener.onSelect(choice);
            }
         }
      };

      // Pointer and BlackBerry devices use ItemView with different style values; all others use
      // ItemRow.
      if (pointerEnabled) {
         modal = new ItemView(title, primaryLabel, secondaryLabel,
                             1, wrappedListener);
      } else if (AQA.isBlackBerry()) {
         modal = new ItemView(title, primaryLabel, secondaryLabel,
                             2, wrappedListener);
      } else {
         modal = new ItemRow(title, primaryLabel, secondaryLabel, wrappedListener);
      }
      // The page is marked covered while a modal or the overlay is shown, and uncovered again
      // when it is cleared.
      currentPage.markCovered();
      repaint();
   }

   /**
    * Clears the modal.
    */
   static void clearModal(MainCanvas frame) {
      // This method is static and takes the canvas explicitly. It also sets the command menu back
      // to its full mode.
      frame.modal = null;
      frame.currentPage.markUncovered();
      if (frame.commandMenu != null) {
         frame.commandMenu.setMode(0);
      }
      frame.repaint();
   }

   /**
    * Cancels any active modal.
    */
   public final void cancelModal() {
      if (modal != null) {
         // The modal is not nulled here; clearing is left to the modal's own dismissal path.
         modal.dismiss(-1);
      }
   }

   /**
    * Displays the diagnostic details.
    */
   public static void showDiagnostics() {
      new DiagnosticsScreen().show();
   }

   /**
    * Toggles the visibility of the overlay menu.
    */
   public final void toggleMenu() {
      // A second toggle hides the overlay. hideMenu does nothing when no overlay is shown, so the
      // page is never marked inactive twice.
      if (overlay == null) {
         // Show the overlay.
         currentPage.markCovered();
         overlay = new MainMenu();
         repaint();
      } else {
         // Hide the overlay.
         hideMenu();
      }
   }

   /**
    * Hides the overlay menu.
    */
   public final void hideMenu() {
      if (overlay != null) {
         overlay = null;
         currentPage.markUncovered();
         repaint();
      }
   }

   /**
    * Suppresses key events from going to the pages.
    */
   public final void suppressEvents() {
      // No method here clears this flag. Once it is set, pages stop receiving key presses for the
      // canvas's lifetime.
      eventsSuppressed = true;
   }

   /**
    * Handles the key pressed event.
    */
   protected final void keyPressed(int keyCode) {
      // Key routing order: a modal takes every key. An open overlay comes next and passes
      // unhandled keys to the toolbar. With neither shown, key 0 opens diagnostics. Otherwise the
      // toolbar gets the key and so does the page, unless events are suppressed.
      keyCode = translateKey(keyCode);
      if (modal != null) {
         modal.keyPressed(keyCode);
      } else if (overlay != null) {
         boolean handled = overlay.handleKey(keyCode);
         if (!handled && toolbar != null) {
            toolbar.keyPressed(keyCode);
         }
      } else if (keyCode == Canvas.KEY_NUM0) {
         showDiagnostics();
      } else {
         if (toolbar != null) {
            toolbar.keyPressed(keyCode);
         }
         if (!eventsSuppressed) {
            currentPage.onKeyPressed(keyCode);
         }
      }
   }

   /**
    * Handles the pointer pressed event.
    */
   protected final void pointerPressed(int x, int y) {
      // A modal takes every press. Otherwise the toolbar, header and tab bar all see each event,
      // and the page gets y relative to the content top. For example, y 100 under a 40-pixel
      // header reaches the page as 60.
      if (modal != null) {
         modal.pointerPressed(x, y);
      } else {
         if (toolbar != null) {
            toolbar.pointerPressed(x, y);
         }
         header.pointerPressed(x, y);
         tabBar.pointerPressed(x, y);
         int ty = y - getContentRect().getY();
         currentPage.onPointerPressed(x, ty);
      }
   }

   /**
    * Handles the pointer dragged event.
    */
   protected final void pointerDragged(int x, int y) {
      if (modal != null) {
         modal.pointerDragged(x, y);
      } else {
         if (toolbar != null) {
            toolbar.pointerDragged(x, y);
         }
         header.pointerDragged(x, y);
         tabBar.pointerDragged(x, y);
         int ty = y - getContentRect().getY();
         currentPage.onPointerDragged(x, ty);
      }
   }

   /**
    * Handles the pointer released event.
    */
   protected final void pointerReleased(int x, int y) {
      if (modal != null) {
         modal.pointerReleased(x, y);
      } else {
         if (toolbar != null) {
            toolbar.pointerReleased(x, y);
         }
         header.pointerReleased(x, y);
         tabBar.pointerReleased(x, y);
         int ty = y - getContentRect().getY();
         currentPage.onPointerReleased(x, ty);
      }
   }

   /**
    * Maps a raw key code to the app's key codes: negated game actions, and
    * -21 and -22 for the two soft keys.
    */
   private int translateKey(int keyCode) {
      // Keypad enter (13) maps straight to -8. Codes above 6, such as the digit keys, are returned
      // unchanged without calling getGameAction.
      if (keyCode == 13) {
         keyCode = -8; // Convert keypad enter to fire.
         return keyCode;
      } else if (keyCode > 6) {
         return keyCode;
      }
      int keyAction;
      try {
         // getGameAction throws on codes the device does not recognise; raw -6 and -7 are still
         // mapped to the soft keys.
         keyAction = getGameAction(keyCode);
      } catch (Exception e) {
         // Invalid key code.
         if (keyCode == -6) {
            return -21; // Soft key 1.
         } else if (keyCode == -7) {
            return -22; // Soft key 2.
         } else {
            return keyCode;
         }
      }
      // Devices that report a soft key as FIRE still get -21 or -22, not -8.
      if (keyAction == Canvas.FIRE) {
         if (keyCode == -6) {
            // Soft key 1.
            return -21;
         } else if (keyCode == -7) {
            // Soft key 2.
            return -22;
         }
      }
      // For example, UP (1) becomes -1 and LEFT (2) becomes -2.
      if (keyAction != 0) {
         // Negated game action.
         return keyAction * (-1);
      }
      // Edge cases.
      if ((keyCode == -6) || (keyCode == -21) || (keyCode == -1)) {
         // Soft key 1.
         return -21;
      } else if ((keyCode == -7) || (keyCode == -22) || (keyCode == -4)) {
         // Soft key 2.
         return -22;
      }
      // Return unaltered keyCode.
      return keyCode;
   }
}
