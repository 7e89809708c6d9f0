package app.history.item;

import app.pushconfig.ProgressListener;

import de.talnolor.ui.history.view.HistoryItemView;

/**
 * Deletes the HistoryItemView once the confirmation reports success.
 */
public class HistoryItemDeleteListener implements ProgressListener {

    /**
     * The HistoryItemView this listener belongs to.
     */
    public final HistoryItemView item;

    /**
     * Creates a new HistoryItemDeleteListener.
     *
     * @param item The HistoryItemView this listener belongs to.
     */
    public HistoryItemDeleteListener(HistoryItemView item) {
        this.item = item;
    }

    /**
     * Only the finished flag matters here; bytesRead is ignored and unfinished reports do nothing.
     */
    @Override
    public void onProgress(boolean finished, int bytesRead) {
        if (finished) {
            item.onDelete();
        }
    }

}
