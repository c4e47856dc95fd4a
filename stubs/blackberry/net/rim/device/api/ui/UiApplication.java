/*
 * Stand-in for the BlackBerry device API's UiApplication. The app only checks that the class
 * exists to know it runs on a BlackBerry, so this folder goes on the class path of a BlackBerry
 * run alone.
 */
package net.rim.device.api.ui;

public class UiApplication {
}
