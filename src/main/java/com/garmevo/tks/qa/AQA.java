/*
 * MIDlet entry point that keeps its own instance, the main canvas and the controller in static
 * fields so other classes reach them through static getters. The first startApp sets debug
 * logging, probes for BlackBerry and activates the canvas; the controller exists only after
 * initController runs. quit saves the model through destroyApp and then ends the MIDlet.
 */
package com.garmevo.tks.qa;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Log;
import unnamed.LogLevel;
import unnamed.QuizModel;

public class AQA extends MIDlet {
	private static AQA instance = null;
	private static MainCanvas frame = null;
	private static Controller controller = null;
	private static boolean blackBerry = false;

	public AQA() {
		instance = this;
	}

	// BlackBerry devices expose the RIM UI API
	private static boolean checkBlackBerry() {
		try {
			Class.forName("net.rim.device.api.ui.UiApplication");
			return true;
		} catch (Throwable x) {
			return false;
		}
	}

	public void startApp() {
		// frame doubles as a started flag, so resuming after pauseApp does not build a second
		// canvas.
		if (null == frame) {
			Log.setLevel(LogLevel.DEBUG);
			Log.debug("Start app");
			blackBerry = checkBlackBerry();
			frame = new MainCanvas(Display.getDisplay(this));
			frame.activate();
		}
	}

	public static void initController() {
		controller = new Controller();
		controller.initialize();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean uncond) {
		// Skipped before initController, since only Controller.initialize opens the model.
		if (null != controller) {
			QuizModel.getInstance().persist();
		}
	}

	public static void quit() {
		// destroyApp runs first so the model is saved before notifyDestroyed.
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	public static AQA getInstance() {
		return instance;
	}

	public static MainCanvas getFrame() {
		return frame;
	}

	public static Controller getController() {
		return controller;
	}

	public static boolean isBlackBerry() {
		return blackBerry;
	}

	public static String getAppName() {
		return instance.getAppProperty("MIDlet-Name");
	}

	public static String getAppVersion() {
		return instance.getAppProperty("MIDlet-Version");
	}

	public static boolean isSigned() {
		// Only the attribute's presence counts; its value is not checked.
		if (null != instance.getAppProperty("MIDlet-Jar-RSA-SHA1")) {
			return true;
		}
		return false;
	}

	public static String getServer() {
		return instance.getAppProperty("SERVER");
	}

	public static String getHash() {
		return instance.getAppProperty("HASH");
	}

	public static String getMsisdn() {
		return instance.getAppProperty("MSISDN");
	}
}
