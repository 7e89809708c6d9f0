package app.connection.details2;

import de.talnolor.common.R;

/**
 * Shows the progress dialog while the push alert is being set up
 */
public class ShowProgressRunnable implements Runnable {

    public final PushSetupCallback callback;

    public ShowProgressRunnable(PushSetupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the main thread, as queued by the callback's onStart, because it touches the
        // dialog.
        callback.dialog.setMessage(callback.screen.getContext()
                .getString(R.string.haf_pushdialog_set_connection_alert));
        callback.dialog.show();
    }
}
