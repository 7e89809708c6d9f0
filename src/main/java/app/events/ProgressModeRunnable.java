/*
 * Switches the adapter's footer view between progress and message display; the events load task
 * posts it before and after loading.
 */
package app.events;

public class ProgressModeRunnable implements Runnable {
    public final EventListAdapter adapter;
    public final boolean progressMode;

    public ProgressModeRunnable(EventListAdapter adapter, boolean progressMode) {
        this.adapter = adapter;
        this.progressMode = progressMode;
    }

    @Override
    public void run() {
        adapter.emptyView.setProgressMode(progressMode);
    }
}
