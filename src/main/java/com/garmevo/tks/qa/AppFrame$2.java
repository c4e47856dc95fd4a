package com.garmevo.tks.qa;

import unnamed.Callback2;

/**
 * Menu callback routing to Controller.showList; the frame argument is not kept.
 */
class AppFrame$2 implements Callback2 {
	AppFrame$2(final MainCanvas frame) {
	}

	public final void onAction() {
		AQA.getController().showList();
	}
}
