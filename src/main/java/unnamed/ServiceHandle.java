package unnamed;

public interface ServiceHandle {
    static String NO_VALUE = null;

    String getId();

    String getStatus();

    void start();

    String getMessage();

    void stop();

    boolean isReady();

    void close();

    boolean isActive();

    void reset();

    void refresh();
}
