package com.garmevo.tks.qa;

import unnamed.Callback2;

/**
 * Menu callback routing to Controller.showQuestion; the frame argument is not kept.
 */
class AppFrame$1 implements Callback2 {
	AppFrame$1(final MainCanvas frame) {
	}

	public final void onAction() {
		AQA.getController().showQuestion();
	}
}
