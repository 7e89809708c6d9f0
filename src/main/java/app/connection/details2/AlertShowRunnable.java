/*
 * Posted to the main thread by SubscriptionCallback when a send starts; it puts the
 * connection-alert text on the shared progress dialog and shows it.
 */
package app.connection.details2;

import de.talnolor.common.R;

public class AlertShowRunnable implements Runnable {
    public final SubscriptionCallback callback;

    public AlertShowRunnable(SubscriptionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.dialog.setMessage(this.callback.screen.getContext().getString(R.string.haf_pushdialog_set_connection_alert));
        this.callback.dialog.show();
    }
}
