/*
 * Main-thread runnable that builds and shows the history update dialog for a HistorySyncTask and
 * ties the sync to the dialog's lifetime. The sync starts in the show listener and is cancelled in
 * the dismiss listener, which also submits the owner. The Cancel button, a back press and
 * DismissDialogTask therefore all end the step the same way.
 */
package app.startup.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

/**
 * Show dialog message explaining the update and why it is needed
 */
public class HistoryUpdateDialog implements Runnable {

    public final HistorySyncTask owner;

    public HistoryUpdateDialog(HistorySyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final Activity activity = this.owner.getContext();
        if (activity == null) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String title = activity.getString(R.string.haf_history_update_title);
        builder.setTitle(title);
        final String text = activity.getString(R.string.haf_history_update_text);
        builder.setMessage(text);
        builder.setNeutralButton(R.string.haf_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        final DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Submitting first means the owner is submitted even if cancelling the sync
                // throws.
                owner.submit();
                owner.syncTask.cancel();
            }
        };
        builder.setOnDismissListener(onDismissListener);
        // Kept on the owner so DismissDialogTask can close it from elsewhere.
        this.owner.dialog = builder.create();
        // only start the sync task when the dialog is shown
        this.owner.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                owner.syncTask.start();
            }
        });
        this.owner.dialog.show();
    }
}
