package app.talnolor.journey;

import android.content.DialogInterface;

/**
 * Cancel listener for the progress dialog of an export task.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    private final ExportTask task;

    /**
     * Creates a new listener associated with the given task.
     */
    public ProgressCancelListener(ExportTask task) {
        this.task = task;
    }

    /**
     * Cancels the task and also its network session so a running request stops, not just the
     * result delivery.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.task.cancel(true);
        // The session is set only inside doInBackground, so it may still be null when the dialog
        // is cancelled early.
        if (this.task.session != null) {
            this.task.session.cancel();
        }
    }
}
