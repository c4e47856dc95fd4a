/*
 * Declares paired start and stop notifications for implementing types to receive.
 */
package unnamed;

public interface Callback {
        void onStart();

        void onStop();
}
