/*
 * Handles the ticket row's popup menu. Any item but the delete button returns false and is left to
 * other handling. Delete opens a confirmation dialog whose answer goes to a TicketDeleteListener
 * for the same row holder, and returns true.
 */
package app.ticket.overview;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.screens.ConfirmDialogBuilder;

import de.talnolor.common.R;

public class TicketMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final TicketListAdapter.TicketViewHolder holder;

    public TicketMenuClickListener(TicketListAdapter.TicketViewHolder holder) {
        this.holder = holder;
    }

    @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.ticketweb_menu_del_ticket_button) {
            return false;
        }
        TicketListAdapter.TicketViewHolder ticketViewHolder = this.holder;
        TicketDeleteListener ticketDeleteListener = new TicketDeleteListener(ticketViewHolder);
        // The dialog is built on the adapter's activity with the remove-confirm message.
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(ticketViewHolder.adapter.activity, ticketDeleteListener, R.string.haf_ticket_remove_confirm, 0);
        confirmDialogBuilder.dialog.show();
        return true;
    }
}
