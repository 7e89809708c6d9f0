package app.base;

import android.content.Intent;

/**
 * Callback notifying listeners of incoming activity results.
 */
public interface ActivityResultCallback {
    /**
     * Receives the request code used when the activity was started.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
