package unnamed;

import java.util.TimerTask;

import com.garmevo.tks.qa.MainCanvas;

/**
 * This class implements a task that can be scheduled in a timer.
 *
 * This class extends {@link TimerTask}.
 */
final class LogoTimerTask
        extends TimerTask
{
    private final LogoPanel panel;

    LogoTimerTask(LogoPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Runs on the timer thread. Clearing the panel's timer first lets a later press schedule
     * again.
     */
    public final void run()
    {
        panel.cancelTimer();
        MainCanvas.showDiagnostics();
    }
}
