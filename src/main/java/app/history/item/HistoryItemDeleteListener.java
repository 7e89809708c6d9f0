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
     * Only the confirmed flag matters here; which is ignored and unconfirmed reports do nothing.
     */
    @Override
    public void onProgress(boolean confirmed, int which) {
        if (confirmed) {
            item.onDelete();
        }
    }

}
