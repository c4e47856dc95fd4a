/*
 * When run, stops the list's scroll timer and then repaints the whole frame.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

    private final ItemList screen;
    
    RefreshTask(final ItemList screen) {
        this.screen = screen;
    }
    
    public final void run() {
        screen.stopScrollTimer();
        AQA.getFrame().repaint();
    }
}
