/*
 * Screen listing saved tickets: it sets up the RecyclerView with a TicketListAdapter, a footer
 * summarising the tickets, and an empty-list text. Redraws flow one way: a TICKET_FETCH_RESULT
 * local broadcast calls notifyDataSetChanged. Its onChanged event reaches the data observer, which
 * refreshes the footer and the empty text from TicketStore. When a load URL is configured, a menu
 * action opens that URL in a web screen.
 */
package app.ticket.overview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.push.DateTime;
import app.ui.BaseFragment;
import app.ticket.web.TicketStore;
import app.ticket.web.TicketWebFragment;
import app.util.DurationFormat;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ticketing.web.Ticket;

import java.util.ArrayList;

public class TicketOverviewFragment extends BaseFragment {
    public TicketListAdapter adapter;
    public TextView footerText;
    public TextView noTicketsText;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so broadcasts only trigger
     * redraws while the view exists.
     */
    public TicketResultReceiver resultReceiver = new TicketResultReceiver();
    public RecyclerView ticketList;

    /**
     * Observes the adapter so any full data change, including a delete from the list, also
     * refreshes the footer.
     */
    public class TicketAdapterObserver extends RecyclerView.AdapterDataObserver {
        public TicketAdapterObserver() {
        }

        @Override
        public void onChanged() {
            TicketOverviewFragment.this.refreshFooter();
        }
    }

    public class TicketResultReceiver extends BroadcastReceiver {
        public TicketResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            TicketOverviewFragment.this.adapter.notifyDataSetChanged();
        }
    }

    public TicketOverviewFragment(ScreenHost screenHost, BaseFragment baseFragment) {
        super(screenHost);
        scheduleShow(baseFragment);
        requestMenuSetup();
        String loadUrl = AppConfig.instance.settings.getString("TICKETING_WEB_LOAD_TICKETS_URL", null);
        // A null or empty URL adds no reload action. The action pushes the web screen on top of
        // the navigation stack, with this fragment passed in.
        if(loadUrl != null && loadUrl.length() > 0) {
            addMenuActionWithIcon(R.string.haf_ticket_reload, de.talnolor.android.R.drawable.haf_action_ticket_reload, 0, () -> {
                TicketWebFragment ticketWebFragment = new TicketWebFragment(this.talnolorContext, loadUrl, "", "", this, false);
                NavigationStack navigationStack = this.talnolorContext.getNavigationStack();
                navigationStack.pushScreen(ticketWebFragment, navigationStack.getTopScreen(), 9);
            });
        }
    }

    /**
     * The footer counts tickets whose updatedAt lies after the current time and shows the latest
     * validityBeginTime among all tickets. For updatedAt values of now+1 h and now-1 h the count
     * is 1, and the plural form is chosen by that count. An empty store gives an empty footer.
     */
    public void refreshFooter() {
        TextView textView = this.footerText;
        String footer = "";
        ArrayList<Ticket> tickets = (ArrayList<Ticket>) TicketStore.getInstance().getTickets();
        if(tickets.size() > 0) {
            long latestBegin = 0;
            int upToDateCount = 0;
            for (Ticket ticket : tickets) {
                // A new DateTime is read on each pass, so the current time is taken per ticket.
                if (ticket.updatedAt > new DateTime().getMillis()) {
                    upToDateCount++;
                }
                long begin = ticket.validityBeginTime;
                if (begin > latestBegin) {
                    latestBegin = begin;
                }
            }
            DateTime dateTime = new DateTime();
            dateTime.setMillis(latestBegin);
            footer = getContext().getResources().getQuantityString(de.talnolor.android.R.plurals.haf_ticket_footer_text, upToDateCount, new Object[]{Integer.valueOf(upToDateCount), UiHelpers.formatDateWithRelative(getContext(), dateTime, true, DurationFormat.SHORT_NODAY), UiHelpers.formatTime(getContext(), dateTime)});
        }
        ViewUtils.setText(textView, footer);
        // The no-tickets text is tied to an empty store, and is gone in the other case.
        ViewUtils.setVisibilityOr(this.noTicketsText, TicketStore.getInstance().getTickets().size() == 0, View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup view = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_ticket_web_overview, viewGroup, false);
        this.ticketList = (RecyclerView) view.findViewById(R.id.ticketweb_tickets_recyclerview);
        this.footerText = (TextView) view.findViewById(R.id.ticketweb_footer_text);
        this.noTicketsText = (TextView) view.findViewById(R.id.ticketweb_no_tickets_text);
        this.ticketList.setLayoutManager(new LinearLayoutManager(getContext()));
        if (this.ticketList != null) {
            // The adapter is built on the activity returned by getMapDialogs, and the footer
            // observer is attached only after the adapter is set on the list.
            TicketListAdapter ticketListAdapter = new TicketListAdapter(this.talnolorContext.getMapDialogs());
            this.adapter = ticketListAdapter;
            this.ticketList.setAdapter(ticketListAdapter);
            this.adapter.registerAdapterDataObserver(new TicketAdapterObserver());
        }
        // Fills the footer at once, since the observer only fires on later data changes.
        refreshFooter();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(this.resultReceiver, new IntentFilter("TICKET_FETCH_RESULT"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(this.resultReceiver);
    }
}
