/*
 * Reports progress as either indeterminate or a percentage.
 */
package app.pushconfig;

public interface ProgressListener {
    void onProgress(boolean isIndeterminate, int percent);
}
