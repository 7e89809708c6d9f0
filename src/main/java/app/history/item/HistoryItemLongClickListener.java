package app.history.item;

import android.view.View;

import de.talnolor.ui.history.view.HistoryItemView;

/**
 * Long click listener of a HistoryItemView that opens its context menu.
 */
public class HistoryItemLongClickListener implements View.OnLongClickListener {

    /**
     * The HistoryItemView this listener belongs to.
     */
    public final HistoryItemView item;

    /**
     * Creates a new HistoryItemLongClickListener.
     *
     * @param item The HistoryItemView this listener belongs to.
     */
    public HistoryItemLongClickListener(HistoryItemView item) {
        this.item = item;
    }

    /**
     * Consumes the long click by returning true, so no regular click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        // Opens the context menu for the bound item.
        HistoryItemView.showContextMenu(item);
        return true;
    }

}
