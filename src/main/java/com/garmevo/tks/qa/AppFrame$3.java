package com.garmevo.tks.qa;

import unnamed.Callback2;

/**
 * Menu callback routing to Controller.showStatus; the frame argument is not kept.
 */
class AppFrame$3 implements Callback2 {
	AppFrame$3(final MainCanvas frame) {
	}

	public final void onAction() {
		AQA.getController().showStatus();
	}
}
