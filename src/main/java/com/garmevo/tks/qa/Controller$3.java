package com.garmevo.tks.qa;

import javax.microedition.midlet.MIDlet;

import unnamed.Listener;
import unnamed.QuizModel;

class Controller$3 implements Listener {
	private final String url;
	private final String cancelLabel;
	private final Listener listener;

	Controller$3(final Controller controller, final String url,
			final String cancelLabel, final Listener listener) {
		this.url = url;
		this.cancelLabel = cancelLabel;
		this.listener = listener;
	}

	/**
	 * Choice 0 is Update. Success, or any other choice, quits the application. On failure an error
	 * modal appears instead, and its listener quits later.
	 */
	public final void onSelect(final int choice) {
		if (choice == 0) {
			try {
				// Events are suppressed before control passes to the platform request.
				AQA.getFrame().suppressEvents();
				MIDlet midlet = AQA.getInstance();
				QuizModel model = QuizModel.getInstance();
				String target = model.buildUrl(this.url);
				midlet.platformRequest(target);
			} catch (Exception ex) {
				AQA.getFrame().showModal(new StringBuffer().append("Problem updating:\n")
								.append(ex.getMessage()).append("\n")
								.append("Text APP to 12345 or see 12345.example.")
								.toString(),
								this.cancelLabel, null, this.listener);
				return;
			}
		}
		AQA.quit();
	}
}
