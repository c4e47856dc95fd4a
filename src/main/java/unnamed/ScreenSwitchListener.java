/*
 * Shows the given question box on the frame's display when option 1 is chosen; other codes do
 * nothing.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

final class ScreenSwitchListener implements Listener {

    private final AskQuestionBox box;

    ScreenSwitchListener(AskQuestionBox box) {
        this.box = box;
    }

    public final void onSelect(int optionRank) {
        if (optionRank == 1) {
            AQA.getFrame().getDisplay().setCurrent(box);
        }
    }
}
