/*
 * Fragment that shows a list of ticket entries in one of several modes; in mode 1 a long press can
 * delete an entry. Its root view is inflated once and reused across onCreateView calls. On resume
 * it posts two tasks to the UI thread: one hides the wait text, and the other fills the list
 * through TicketEntryAdapter and attaches the click listeners defined here. Each row carries its
 * TicketEntry as a view tag, and the listeners read it back from there.
 */
package app.ticket.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.base.ScreenHost;
import app.screens.ConfirmDialogBuilder;
import app.ui.BaseFragment;

import de.talnolor.common.R;
import de.talnolor.ticketing.TicketEntryView;

import java.util.ArrayList;
import java.util.List;

public class TicketListFragment extends BaseFragment {

    public View rootView = null;
    public ListView ticketListView = null;
    public TextView waitView = null;
    /**
     * The populator checks for 0 and 1, and the long-press listener acts only when this is 1.
     */
    public int mode;

    public TicketListFragment(ScreenHost host, int mode) {
        super(host);
        this.mode = mode;
        requestMenuSetup();

        scheduleShow(null);
    }

    public static void validateEntry(TicketListFragment fragment, TicketEntry entry) {
        // No action is taken for the selected entry.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same view, which keeps its list
        // and wait text.
        if (rootView == null) {
            rootView = inflater.inflate(de.talnolor.android.R.layout.haf_ticket_list, container, false);

            ticketListView = rootView.findViewById(R.id.list_ticket_view);
            waitView = rootView.findViewById(R.id.text_ticket_wait);

        } else {
            // A retained view that is still attached to an earlier container is detached first,
            // because Android rejects adding a view that already has a parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void markResumed() {
        super.markResumed();

        // The list starts empty and nothing is added to it here, so the populator gets zero
        // entries and shows the empty-list message for the current mode.
        final List<TicketEntry> tickets = new ArrayList<>();

        if (waitView != null && waitView.getVisibility() != View.GONE) {
            // Posting defers the change until the view's message queue runs it on the UI thread.
            waitView.post(new HideWaitViewTask(this));
        }

        if (ticketListView != null) {
            
            ticketListView.post(new TicketListPopulator(this, tickets));
        }
    }

    /**
     * One row of the list. The tag is an arbitrary object carried with the row, and hideInfo makes
     * the adapter skip the info text.
     */
    public class TicketEntry {
        public final String name;
        public final String info;
        public final Object tag;
        public final boolean imageVisible;
        public final boolean hideInfo;

        public TicketEntry(String name, String info, Object tag, boolean hideInfo, boolean imageVisible) {
            this.name = name;
            this.info = info;
            this.tag = tag;
            this.hideInfo = hideInfo;
            this.imageVisible = imageVisible;
        }
    }

    public class TicketEntryAdapter extends ArrayAdapter<TicketEntry> {
        public final Context context;
        public final List<TicketEntry> entries;

        public TicketEntryAdapter(Context context, List<TicketEntry> entries) {
            super(context, de.talnolor.android.R.layout.haf_view_ticket_entry, entries);
            this.context = context;
            this.entries = entries;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TicketEntry entry = entries.get(position);

            // A new TicketEntryView is built for every position, and convertView is not reused.
            TicketEntryView view = new TicketEntryView(context);
            view.setImageVisibility(entry.imageVisible);
            view.setNameText(entry.name);

            if (!entry.hideInfo) {
                view.setInfoText(entry.info);
            }

            // The entry is stored on the view so the click listeners can recover it from the
            // clicked row.
            view.setTag(R.id.tag_ticket_definition, entry);

            return view;
        }
    }

    public class TicketClickListener implements AdapterView.OnItemClickListener {

        /**
         * The confirm listener argument is not stored.
         */
        public TicketClickListener(TicketDeleteConfirmListener confirmListener) {}

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TicketEntry tag = (TicketEntry) view.getTag(R.id.tag_ticket_definition);

            // Rows without an entry tag are ignored; otherwise the entry is passed to
            // validateEntry.
            if (tag != null) {
                validateEntry(TicketListFragment.this, tag);
            }
        }
    }

    public class TicketLongClickListener implements AdapterView.OnItemLongClickListener {

        public TicketLongClickListener(TicketDeleteConfirmListener confirmListener) {}

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            TicketEntry tag = (TicketEntry) view.getTag(R.id.tag_ticket_definition);
            // only the favorites list (mode 1) allows deleting entries
            if (mode != 1) {
                // Returning false leaves the long press unconsumed in the other modes.
                return false;
            }
            ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(getContext(),
                    new TicketDeleteConfirmListener(TicketListFragment.this, tag),
                    R.string.haf_ticket_delete,
                    R.string.haf_ticket_delete_confirm, 0);
            confirmDialogBuilder.dialog.show();
            // Returning true consumes the long press, so Android does not also deliver a normal
            // item click.
            return true;
        }
    }

}
