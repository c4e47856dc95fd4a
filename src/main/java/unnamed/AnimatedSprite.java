/*
 * Ties a repeating timer to the sprite's start and stop callbacks. onStart schedules a BlinkTask
 * at once and then every 200 ms, and the null check stops a second start from adding another
 * timer. onStop cancels the timer, clears the checked state and asks for a repaint.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite
    extends
    SpriteItem
    implements
    Callback {
    
    
    private volatile Timer timer = null;
    
    
    public AnimatedSprite(final Sprite s, final Callback2 script) {
	super(s, script);
    }
    
    
    public final void onStart() {
	if (this.timer == null) {
	    this.timer = new Timer();
	    this.timer.schedule(new BlinkTask(this), 0, 200);
	}
    }

    
    public final void onStop() {
	if (this.timer != null) {
	    this.timer.cancel();
	    this.timer = null;
	}
	setChecked(false);
	requestRepaint();
    }


    static Timer getTimer(final AnimatedSprite sprite) {
	return sprite.timer;
    }

}
