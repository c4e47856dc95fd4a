/*
 * Fixed set of log levels, each pairing the label toString returns with a severity rising from
 * Debug at 1 to Off at 5; the private constructor allows no others.
 */
package unnamed;

public final class LogLevel {
    public static final LogLevel DEBUG = new LogLevel("Debug", 1);
    public static final LogLevel INFO = new LogLevel("Info", 2);
    public static final LogLevel ERROR;

    private String label;
    protected final int severity;

    static {
        new LogLevel("Warn", 3);
        ERROR = new LogLevel("Error", 4);
        new LogLevel("Off", 5);
    }

    private LogLevel(String label, int severity) {
        this.label = label;
        this.severity = severity;
    }

    public final String toString() {
        return label;
    }
}
