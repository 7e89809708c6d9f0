/*
 * Shows the tickets from TicketStore in a RecyclerView, latest validity begin first. Each row
 * binds price, title, two validity texts, and a status icon and text that depend on the ticket
 * state. A tap opens a ticket screen or, for a failed ticket, a web screen. A long press offers a
 * popup menu whose delete item goes through TicketMenuClickListener and TicketDeleteListener,
 * which swap and re-sort the tickets list and redraw.
 */
package app.ticket.overview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.push.DateTime;
import app.ticket.web.TicketFragment;
import app.ticket.web.TicketStore;
import app.ticket.web.TicketWebFragment;
import app.util.DurationFormat;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ticketing.web.Ticket;
import de.talnolor.ticketing.web.ui.TicketWebTicketView;

import java.util.Collections;
import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Read from the store and sorted in the constructor. TicketDeleteListener replaces it after a
     * delete, and holders read the current list through the adapter.
     */
    public List<Ticket> tickets;

    public TicketListAdapter(Activity activity) {
        this.activity = activity;
        this.tickets = TicketStore.getInstance().getTickets();
        Collections.sort(this.tickets, new TicketDateComparator(this));
    }

    public class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        public TicketWebTicketView ticketView;
        // Enclosing adapter, used by the menu and delete listeners
        public final TicketListAdapter adapter = TicketListAdapter.this;

        /**
         * Both the long press and the tap on the row view are routed to this holder.
         */
        public TicketViewHolder(TicketWebTicketView ticketWebTicketView) {
            super(ticketWebTicketView);
            this.ticketView = ticketWebTicketView;
            ticketWebTicketView.setOnLongClickListener(this);
            this.ticketView.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            Ticket ticket = tickets.get(getAdapterPosition());
            // Taps on a loading ticket do nothing.
            if (!ticket.state.equals(Ticket.State.LOADING)) {
                if (ticket.state.equals(Ticket.State.FAILED)) {
                    // In the validityEnd text, the configured error-status token, if one is
                    // configured, is replaced by the ticket's statusIconRes value. The result is
                    // opened in a web screen.
                    String statusIcon = String.valueOf(ticket.statusIconRes);
                    String errorStatusToken = AppConfig.instance.settings.getString("TICKETING_WEB_ERROR_STATUS", null);
                    // The adapter's activity must be a TalnolorApp for these casts, since both the
                    // screen context and the parent screen are taken from it.
                    TicketWebFragment ticketWebFragment = new TicketWebFragment((TalnolorApp) activity, errorStatusToken == null ? ticket.validityEnd : ticket.validityEnd.replace(errorStatusToken, statusIcon), "", "", ((TalnolorApp) activity).getScreenOrRoot(true), false);
                    TalnolorApp talnolorApp = (TalnolorApp) activity;
                    talnolorApp.pushScreenWithTag(ticketWebFragment, talnolorApp.currentScreen, talnolorApp.currentStackName, 7);
                } else {
                    TalnolorApp talnolorApp = (TalnolorApp) activity;
                    // Only a String id leads to a lookup, and a ticket no longer in the store
                    // opens nothing; the found instance, not the row's, goes into TicketFragment.
                    Object[] params = {ticket.id};
                    if (params[0] instanceof String) {
                        Ticket findTicket = TicketStore.getInstance().findTicket(params[0].toString());
                        if (findTicket != null) {
                            talnolorApp.pushScreen(new TicketFragment(talnolorApp, talnolorApp.currentScreen, findTicket), null, 7);
                        }
                    }
                }
            }
        }

        @Override // android.view.View.OnLongClickListener
        public boolean onLongClick(View view) {
            // The menu is only shown if the inflated menu has a visible item, yet the long press
            // is consumed by returning true in both cases.
            PopupMenu popupMenu = new PopupMenu(activity, this.ticketView);
            popupMenu.getMenuInflater().inflate(de.talnolor.android.R.menu.haf_ticketweb_overview_item_menu, popupMenu.getMenu());
            if (popupMenu.getMenu().hasVisibleItems()) {
                popupMenu.setOnMenuItemClickListener(new TicketMenuClickListener(this));
                popupMenu.show();
            }
            return true;
        }
    }

    /**
     * Formats a timestamp as "valid from" text when validFrom is true, otherwise as "valid until"
     * text. A value of 0 means no time and gives an empty string.
     */
    public final String formatValidity(long millis, boolean validFrom) {
        if (millis == 0) {
            return "";
        }
        DateTime dateTime = new DateTime();
        dateTime.millis = millis;
        dateTime.fieldsComputed = false;
        dateTime.fieldsSet = false;
        dateTime.millisDirty = true;
        Activity activity = this.activity;
        // The chosen string gets the relative date and then the time of that same DateTime.
        return activity.getString(validFrom ? R.string.haf_ticket_valid_from : R.string.haf_ticket_valid_until, UiHelpers.formatDateWithRelative(activity, dateTime, true, DurationFormat.SHORT_NODAY), UiHelpers.formatTime(activity, dateTime));
    }

    @Override // RecyclerView.Adapter
    public int getItemCount() {
        return tickets.size();
    }

    @Override // RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TicketViewHolder ticketViewHolder = (TicketViewHolder) holder;
        List<Ticket> list = this.tickets;
        // An empty or null list binds nothing, leaving the view as it was.
        if (list != null && list.size() > 0) {
            Ticket ticket = this.tickets.get(i);
            ticketViewHolder.ticketView.setTextTicketPrice(ticket.price);
            ticketViewHolder.ticketView.setTextTicketTitle(ticket.title);
            ticketViewHolder.ticketView.setTextTicketValidityBegin(formatValidity(ticket.validityBeginTime, true));
            // The end text uses updatedAt rather than a validity end field, and a 0 there gives an
            // empty text.
            ticketViewHolder.ticketView.setTextTicketValidityEnd(formatValidity(ticket.updatedAt, false));
            String statusText = "";
            // The parameter i is reused to hold the icon resource. Ordinal 0 shows no icon with
            // the loading text and loading on, 1 the valid icon, and 2 the reload icon with error
            // on. Any other ordinal shows no icon and empty text, and leaves the loading and error
            // flags as an earlier bind set them.
            int ordinal = ticket.state.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    i = de.talnolor.android.R.drawable.haf_ic_ticket_valid;
                    statusText = activity.getString(R.string.haf_ticket_valid);
                    ticketViewHolder.ticketView.setLoading(false);
                    ticketViewHolder.ticketView.setError(false);
                } else if (ordinal != 2) {
                    i = 0;
                } else {
                    i = de.talnolor.android.R.drawable.haf_ic_ticket_reload;
                    statusText = activity.getString(R.string.haf_ticket_reload);
                    ticketViewHolder.ticketView.setLoading(false);
                    ticketViewHolder.ticketView.setError(true);
                }
            } else {
                i = 0;
                statusText = activity.getString(R.string.haf_ticket_loading);
                ticketViewHolder.ticketView.setLoading(true);
                ticketViewHolder.ticketView.setError(false);
            }
            ticketViewHolder.ticketView.setImageTicketStatus(i);
            ticketViewHolder.ticketView.setTextTicketStatus(statusText);
        }
    }

    @Override // RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each holder wraps a new TicketWebTicketView built on the adapter's activity.
        return new TicketViewHolder(new TicketWebTicketView(this.activity));
    }
}
