/*
 * Connects the delete confirmation dialog to TicketListFragment: it keeps the fragment and the
 * entry and, on a confirmed outcome, passes both to the static validateEntry; the which argument
 * is never read.
 */
package app.ticket.ui;

import app.pushconfig.ProgressListener;

/**
 * Reacts to the delete confirmation dialog for one ticket entry.
 */
public class TicketDeleteConfirmListener implements ProgressListener {
    public final TicketListFragment fragment;
    public final TicketListFragment.TicketEntry entry;
    public TicketDeleteConfirmListener(TicketListFragment fragment, TicketListFragment.TicketEntry entry) {this.fragment = fragment; this.entry = entry;}

    @Override
    public void onProgress(boolean confirmed, int which) {
        // Only a true flag passes the entry to validateEntry; other outcomes are ignored.
        if (confirmed) {
            TicketListFragment.validateEntry(fragment, entry);
        }
    }
}
