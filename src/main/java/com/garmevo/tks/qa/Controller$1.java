package com.garmevo.tks.qa;

import unnamed.RegisterPrompt;

/**
 * Run through callSerially to show the registration prompt.
 */
class Controller$1 implements Runnable {
	Controller$1(final Controller controller) {
	}

	public void run() {
		new RegisterPrompt().show();
	}
}
