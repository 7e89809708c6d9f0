/*
 * No-op SyncCallback for fire-and-forget push sends; the constructor ignores its manager argument
 * and each callback does nothing.
 */
package c.a.navigation;

import app.journey.push.SyncCallback;

public class EmptyCallback implements SyncCallback {
    public EmptyCallback(AutoReminderManager autoReminderManager) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(CharSequence charSequence) {
    }
}
