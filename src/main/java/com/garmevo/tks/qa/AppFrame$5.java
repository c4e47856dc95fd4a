package com.garmevo.tks.qa;

import unnamed.Listener;

class AppFrame$5 implements Listener {
	private final Listener listener;
	private final MainCanvas frame;

	AppFrame$5(final MainCanvas frame, final Listener listener) {
		this.frame = frame;
		this.listener = listener;
	}

	/**
	 * The modal is cleared before the wrapped listener runs; with a null listener a selection only
	 * dismisses it.
	 */
	public final void onSelect(final int choice) {
		MainCanvas.clearModal(this.frame);
		if (null != this.listener) {
			this.listener.onSelect(choice);
		}
	}
}
