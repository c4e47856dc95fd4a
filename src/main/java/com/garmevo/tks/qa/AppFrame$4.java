package com.garmevo.tks.qa;

import unnamed.Callback2;

/**
 * Menu callback routing to Controller.startRequest; the frame argument is not kept.
 */
class AppFrame$4 implements Callback2 {
	AppFrame$4(final MainCanvas frame) {
	}

	public final void onAction() {
		AQA.getController().startRequest();
	}
}
