/*
 * Receives an intent to act on; handlers of this type are registered with a screen navigator.
 */
package app.base;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
