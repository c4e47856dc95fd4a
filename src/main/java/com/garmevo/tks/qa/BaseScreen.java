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
   * volatile so that markActive and markInactive are seen across threads. isActive2 reads this
   * field; isActive does not.
   */
  private volatile boolean active;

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
    this.active = false;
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

  public final void markActive()
  {
    this.active = true;
  }

  public final void markInactive()
  {
    this.active = false;
  }

  public final boolean isActive2()
  {
    return this.active;
  }
}
