/*
 * Timer task that flips its sprite's checked state on every run, forcing it unchecked once the
 * sprite's timer has been cleared, then requests a repaint.
 */
package unnamed;

import java.util.TimerTask;

final class BlinkTask extends TimerTask {

    private final AnimatedSprite owner;

    BlinkTask(AnimatedSprite owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.setChecked(!owner.isChecked());
        // Stop blinking once the timer has been cleared
        if (AnimatedSprite.getTimer(owner) == null) {
            owner.setChecked(false);
        }
        owner.requestRepaint();
    }
}
