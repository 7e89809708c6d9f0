package app.history.item;

import android.view.MenuItem;

import app.screens.ConfirmDialogBuilder;

import de.talnolor.common.R;
import de.talnolor.ui.history.view.HistoryItemView;

import androidx.appcompat.widget.PopupMenu;

/**
 * The MenuItemClickListener of the HistoryItemView.
 * Asks for confirmation before deleting the item.
 */
public class HistoryItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The HistoryItemView this listener belongs to.
     */
    public final HistoryItemView item;

    /**
     * Creates a new HistoryItemMenuListener.
     *
     * @param item The HistoryItemView this listener belongs to.
     */
    public HistoryItemMenuListener(HistoryItemView item) {
        this.item = item;
    }

    /**
     * Only the delete entry is handled; every other menu id returns false so the caller can
     * process it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled = false;
        if (itemId == R.id.button_delete_history_item) {
            // Deletion happens only after the user confirms in the dialog, through the delete
            // listener.
            HistoryItemDeleteListener deleteListener = new HistoryItemDeleteListener(this.item);
            new ConfirmDialogBuilder(this.item.getContext(), deleteListener, R.string.haf_delete_history_item_confirm, 0).dialog.show();
            handled = true;
        }
        return handled;
    }
}
