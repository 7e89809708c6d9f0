/*
 * Sync callback for the detail screen. It shows error text as a short toast on the main thread,
 * ignores the start event and refreshes the details on success.
 */
package app.connection.details2;

import android.widget.Toast;

import app.journey.push.SyncCallback;
import app.util.AppUtils;

public class ErrorCallback implements SyncCallback {

    public final ConnectionDetailScreen screen;

    public ErrorCallback(ConnectionDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onError(final CharSequence s) {
        AppUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(screen.getContext(), s,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        // Unlike onError, the refresh is called directly on the calling thread rather than passed
        // through runOnMainThread.
        screen.refreshDetails();
    }
}
