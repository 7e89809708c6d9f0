package app.startup.tasks;

/**
 * Closes the history update dialog, if it is shown
 */
public class DismissDialogTask implements Runnable {

    public final HistorySyncTask owner;

    public DismissDialogTask(HistorySyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Null when the history dialog was never built.
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
        }
    }
}
