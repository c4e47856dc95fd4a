package unnamed;

/**
 * Implemented by screens whose selected item can be opened.
 */
public interface Activatable {
    void activate();
}
