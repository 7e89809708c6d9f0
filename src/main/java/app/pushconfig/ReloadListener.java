/*
 * Adds a completion signal to progress reporting for reload operations.
 */
package app.pushconfig;

public interface ReloadListener extends ProgressListener {
    void onDone();
}
