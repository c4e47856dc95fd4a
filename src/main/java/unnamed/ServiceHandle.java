/*
 * Navigation contract: supplies title, back and refresh labels with enable flags, and performs
 * navigation actions.
 */
package unnamed;

public interface ServiceHandle {
    static String NO_VALUE = null;

    String getBackLabel();

    String getTitle();

    void refresh();

    String getRefreshLabel();

    void back();

    boolean isRefreshEnabled();

    void close();

    boolean isBackEnabled();

    void reset();

    void exit();
}
