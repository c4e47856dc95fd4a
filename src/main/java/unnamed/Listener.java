package unnamed;

/**
 * Receives the choice made in a dialog or selector.
 */
public interface Listener {
    void onSelect(int choice);
}
