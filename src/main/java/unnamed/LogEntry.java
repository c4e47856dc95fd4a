/*
 * Holds a log level and its text with the time they were set. setEntry replaces all three, so one
 * entry can be reused. toString renders "[level] text" without the time.
 */
package unnamed;

public final class LogEntry {

    public long timestamp;

    private LogLevel type;

    private String text;


    protected LogEntry(final LogLevel cmdType, final String text) {
	setEntry(cmdType, text);
    }

    
    protected final void setEntry(final LogLevel cmdType, final String text) {
	this.type = cmdType;
	this.text = text;
	this.timestamp = System.currentTimeMillis();
    }


    public final String toString() {
	final StringBuffer sb = new StringBuffer();
	sb.append("[");
	sb.append(this.type);
	sb.append("] ");
	sb.append(this.text);
	return sb.toString();
    }

}
