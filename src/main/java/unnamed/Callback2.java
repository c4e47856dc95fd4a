package unnamed;

/**
 * Action run when a button is released.
 */
public interface Callback2 {
    void onAction();
}
