/*
 * Wraps the refresh call as a Runnable so it can be posted or scheduled; it keeps a strong
 * reference to the fragment.
 */
package app.wellalin.options;

/**
 * Refreshes the dateTimeOptions.
 */
public class RefreshRunnable implements Runnable {

    public final StationTableRequestFragment fragment;

    public RefreshRunnable(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dateTimeOptions.refresh();
    }
}
