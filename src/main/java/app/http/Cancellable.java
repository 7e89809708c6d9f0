/*
 * Declares a single cancel operation for stopping work already started.
 */
package app.http;

public interface Cancellable {
    void cancel();
}
