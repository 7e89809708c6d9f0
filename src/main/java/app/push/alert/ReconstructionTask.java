/*
 * Runs the server reconstruction of the notifier's connection off the calling thread and passes
 * the result, or null on any exception, to showConnectionAlert, which then runs on this thread.
 */
package app.push.alert;

import android.content.Context;

import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.push.Connection;

public class ReconstructionTask implements Runnable {
    public final ConnectionAlertNotifier notifier;

    public ReconstructionTask(ConnectionAlertNotifier connectionAlertNotifier) {
        this.notifier = connectionAlertNotifier;
    }

    @Override
    public void run() {
        try {
            Context context = notifier.context;
            HttpRequestTask http = new HttpRequestTask(context);
            // Connect and read each allow 10000 ms (10 s); any failure that throws leads to the
            // null path, so the fallback notification is still shown.
            http.connectTimeout = 10000;
            http.readTimeout = 10000;
            Connection connection = HciHelper.reconstructFromConnection(notifier.context, notifier.connection, null, null, http, notifier.new ReconstructionListener());
            notifier.showConnectionAlert(connection);
        } catch (Exception e) {
            notifier.showConnectionAlert(null);
        }
    }
}
