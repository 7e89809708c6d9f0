/*
 * Sync callback for setting up a push alert on the detail screen. The UI work for each event is
 * handed to ShowProgressRunnable, ShowErrorRunnable and SuccessRunnable, which read the screen and
 * dialog back from this object.
 */
package app.connection.details2;

import android.app.ProgressDialog;

import app.format.UiHelpers;
import app.journey.push.SyncCallback;
import app.push.PushAbo;
import app.util.AppUtils;

public class PushSetupCallback implements SyncCallback {

    public final ConnectionDetailScreen screen;
    public final PushAbo connection;
    public final ProgressDialog dialog;

    public PushSetupCallback(ConnectionDetailScreen screen, ProgressDialog dialog, PushAbo connection) {
        this.screen = screen;
        this.dialog = dialog;
        this.connection = connection;
    }

    @Override
    public void onError(CharSequence s) {
        AppUtils.runOnMainThread(new ShowErrorRunnable(this, s));
    }

    @Override
    public void onStart() {
        AppUtils.runOnMainThread(new ShowProgressRunnable(this));
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnMainThread(new SuccessRunnable(this));
        // Tracking uses the alert's own type and runs on the calling thread, outside the posted
        // SuccessRunnable.
        UiHelpers.trackAlarmType(1, connection.getType());
    }
}
