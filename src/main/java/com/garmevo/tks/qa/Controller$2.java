package com.garmevo.tks.qa;

import unnamed.Listener;

/**
 * Any choice quits the application; used after a failed update.
 */
class Controller$2 implements Listener {
	Controller$2(final Controller controller) {
	}

	public final void onSelect(final int choice) {
		AQA.quit();
	}
}
