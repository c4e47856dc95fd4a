package unnamed;

import java.util.TimerTask;

final class BlinkTask extends TimerTask {

    private final AnimatedSprite owner;

    BlinkTask(AnimatedSprite owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.setBlinkOn(!owner.isBlinkOn());
        // Stop blinking once the timer has been cleared
        if (AnimatedSprite.getTimer(owner) == null) {
            owner.setBlinkOn(false);
        }
        owner.redraw();
    }
}
