/*
 * Callback that reports a Request together with whether it is running.
 */
package cloud.evberex;

public interface Listener {
    void onStateChanged(Request request, boolean running);
}
