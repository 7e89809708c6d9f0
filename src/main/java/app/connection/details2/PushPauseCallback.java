/*
 * Shows progress while a push alert is paused or resumed, and brings the overview's push section
 * up to date afterwards. The pause flag picks the message: haf_push_ov_pausetoday when true,
 * haf_push_ov_resumetoday when false. All UI work for start, error and success runs on the main
 * thread.
 */
package app.connection.details2;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import app.journey.push.SyncCallback;
import app.util.AppUtils;

import de.talnolor.common.R;

public class PushPauseCallback implements SyncCallback {
    /**
     * The context comes from the caller rather than the screen, and is used for both the progress
     * message and the error toast.
     */
    public final Context context;
    public final ProgressDialog dialog;
    public final boolean pause;
    public final ConnectionOverviewScreen screen;

    public PushPauseCallback(ConnectionOverviewScreen screen, ProgressDialog dialog, Context context,
                             boolean pause) {
        this.screen = screen;
        this.dialog = dialog;
        this.context = context;
        this.pause = pause;
    }

    @Override
    public void onStart() {
        AppUtils.runOnMainThread(() -> {
            dialog.setMessage(context.getString(pause ? R.string.haf_push_ov_pausetoday :
                    R.string.haf_push_ov_resumetoday));
            dialog.show();
        });
    }

    @Override
    public void onError(final CharSequence s) {
        AppUtils.runOnMainThread(() -> {
            dialog.dismiss();
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            // The push section is refreshed on error as well as on success, so it shows the
            // current state after a failed attempt too.
            screen.updatePushSection();
        });
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnMainThread(() -> {
            dialog.dismiss();
            screen.updatePushSection();
        });
    }
}
