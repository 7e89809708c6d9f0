/*
 * Runnable that fills the fragment's list view from the given entries and then installs a new
 * TicketEntryAdapter over them.
 */
package app.ticket.ui;

import android.content.res.Resources;

import de.talnolor.common.R;

import java.util.List;

public class TicketListPopulator implements Runnable {
    public final TicketListFragment fragment;
    public final List entries;
    public TicketListPopulator(TicketListFragment fragment, List entries) {
        this.fragment = fragment;
        this.entries = entries;
    }
    @Override
    public void run() {
        // When entries are present, clicks are enabled, and long presses only in mode 1. When
        // there are none, one placeholder is added to the same list object, so the caller's list
        // grows by one.
        if (entries.size() > 0) {
            fragment.ticketListView.setOnItemClickListener(fragment.new TicketClickListener(null));
            // mode 1 is the favorites list
            if (fragment.mode == 1) {
                fragment.ticketListView.setOnItemLongClickListener(fragment.new TicketLongClickListener(null));
            }
        } else {
            Resources res = fragment.getContext().getResources();
            // mode 0 is the top seller list
            if (fragment.mode == 0) {
                // The placeholder has tag -1, hidden info and no image, so the empty message is
                // the only row shown.
                entries.add(fragment.new TicketEntry(res.getString(R.string.haf_ticket_topseller_empty), "", -1, true, false));
            } else {
                entries.add(fragment.new TicketEntry(res.getString(R.string.haf_ticket_favorites_empty), "", -1, true, false));
            }
        }

        TicketListFragment.TicketEntryAdapter teAdapter = fragment.new TicketEntryAdapter(fragment.getContext(), entries);
        fragment.ticketListView.setAdapter(teAdapter);
    }
}
