package com.garmevo.tks.qa;

import javax.microedition.lcdui.Graphics;

import unnamed.ServiceHandle;

/**
 * Base for pages. Only paint is required; by default a page offers neither refresh nor back and
 * reports enabled.
 */
public abstract class BaseScreen implements ServiceHandle
{
  /**
   * True while a modal or the overlay menu covers the page. volatile so that markCovered and
   * markUncovered are seen across threads.
   */
  private volatile boolean covered;

  protected abstract void paint(Graphics g);

  protected void onKeyPressed(int keyCode) {
  }

  protected void onPointerPressed(int x, int y)
  {
  }

  protected void onPointerReleased(int x, int y) {
  }

  protected void onPointerDragged(int x, int y) {
  }

  /**
   * Both sizes come from the frame's shared content area, not from the screen itself.
   */
  public static int getWidth() {
    return AQA.getFrame().getContentRect().getWidth();
  }

  public static int getHeight() {
    return AQA.getFrame().getContentRect().getHeight();
  }

  public BaseScreen()
  {
    this.covered = false;
  }

  public String getRefreshLabel()
  {
    return null;
  }

  public void refresh()
  {
  }

  public String getBackLabel()
  {
    return null;
  }

  public void back()
  {
  }

  public boolean isRefreshEnabled()
  {
    return false;
  }

  public void reset()
  {
  }

  public boolean isBackEnabled()
  {
    return false;
  }

  public boolean isEnabled()
  {
    return true;
  }

  public void close()
  {
  }

  /**
   * Final, so every screen's exit ends the application through AQA.quit.
   */
  public final void exit()
  {
    AQA.quit();
  }

  protected void onLayout()
  {
  }

  public final void markCovered()
  {
    this.covered = true;
  }

  public final void markUncovered()
  {
    this.covered = false;
  }

  public final boolean isCovered()
  {
    return this.covered;
  }
}
