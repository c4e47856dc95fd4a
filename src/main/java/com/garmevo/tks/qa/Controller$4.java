package com.garmevo.tks.qa;

/**
 * Calls showUpdateDialog with the given text once callSerially reaches it.
 */
class Controller$4 implements Runnable {
	private final String text;
	private final Controller controller;

	Controller$4(final Controller controller, final String text) {
		this.controller = controller;
		this.text = text;
	}

	public void run() {
		Controller.showUpdateDialog(this.controller, this.text);
	}
}
