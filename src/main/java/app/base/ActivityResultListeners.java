package app.base;

import android.content.Intent;

/**
 * {@link ActivityResultListeners} manages listeners for activity results.
 */
public interface ActivityResultListeners {
    /**
     * Registers a callback {@code listener} for activity results.
     */
    void addResultListener(ActivityResultCallback listener);

    /**
     * Removes a previously added {@code listener}.
     */
    void removeResultListener(ActivityResultCallback listener);

    /**
     * Starts a new activity using {@code intent} and notifies the {@code requestCode} on result.
     */
    void startActivityForResult(Intent intent, int requestCode);
}
