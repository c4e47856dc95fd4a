/*
 * Declares a yes-or-no availability check for implementing types to answer.
 */
package unnamed;

public interface Availability {
    public boolean isAvailable();
}
