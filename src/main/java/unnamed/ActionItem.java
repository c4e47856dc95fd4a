package unnamed;

import com.garmevo.tks.qa.AQA;

/**
 * Fires an action when activated.
 */
public abstract class ActionItem extends Widget {

    private final Activatable listener;
    
    public ActionItem(final Activatable listener) {
        super();
        
        this.listener = listener;
    }
    
    public boolean isSelectable() {
        return true;
    }
    
    public final void pointerReleased(final int x, final int y) {
        listener.activate();
    }
    
    public final void keyPressed(final int key) {
        // key codes -2 and -5 only count when not on BlackBerry
        if ((key == -8) || ((key == -2) || (key == -5)) && (!AQA.isBlackBerry())) {
            listener.activate();
        }
    }
}
