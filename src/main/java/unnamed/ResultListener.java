/*
 * A callback that receives a ButtonItem and a boolean when a button result is reported.
 */
package unnamed;

public interface ResultListener {
    public void onResult(ButtonItem item, boolean clickedButtonIndex);
}
