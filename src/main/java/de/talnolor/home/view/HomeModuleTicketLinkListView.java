/*
 * Builds a list of ticket links from two string arrays, item labels and descriptors, and routes
 * ticket opening to the ticketing system the app is configured for. Each row gets a
 * TicketLinkClickListener that holds the module, the row index and the whole descriptor array. The
 * static openTickets takes the module, a position and an item id. It then opens tickets through a
 * LIB connector or an EOS connector, depending on which ticketing type UiHelpers reports.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.ScreenHost;
import app.format.UiHelpers;
import app.home.modules.TicketLinkClickListener;
import app.ticket.ui.TicketConnectorType;
import app.ticket.ui.TicketProvider;

import de.talnolor.android.R;
import de.talnolor.ticketing.TicketEosConnector;

public class HomeModuleTicketLinkListView extends HomeModuleView {

    public ScreenHost talnolorContext;

    public HomeModuleTicketLinkListView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_ticketlink_list);
        LinearLayout ticketLinkList = contentView.findViewById(de.talnolor.common.R.id.home_module_ticketlink_list);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Full width and one pixel high: the layout used for each divider row.
        LinearLayout.LayoutParams separatorLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        String[] items = getContext().getResources().getStringArray(R.array.haf_ticketlink_items);
        String[] icons = getContext().getResources().getStringArray(R.array.haf_ticketlink_descriptors);
        // A divider goes only between rows, so three items give two dividers.
        for (int i = 0; i < items.length; i++) {
            // Divider
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), de.talnolor.style.R.color.haf_divider));
                ticketLinkList.addView(divider, separatorLp);
            }
            // Inflated without attaching (false) so the text and listener are set before it is
            // added to the list.
            TextView itemView = (TextView) inflater.inflate(R.layout.haf_view_ticketlink_item, ticketLinkList, false);
            itemView.setText(items[i]);
            itemView.setOnClickListener(new TicketLinkClickListener(this, i, icons));
            ticketLinkList.addView(itemView);
        }
    }

    public static void openTickets(HomeModuleTicketLinkListView homeModuleTicketLinkListView, int position, Object itemId) {
        if (UiHelpers.isTicketingSystem(TicketConnectorType.LIB)) {
            // The LIB connector is created with the navigation stack; if creation returns null,
            // nothing happens.
            TicketProvider connector = UiHelpers.createTicketingConnector(TicketProvider.class, new Object[]{homeModuleTicketLinkListView.talnolorContext.getNavigationStack()});
            if (connector != null) {
                // A null or empty id reports status 0 to the connector; any other id is sent as a
                // one-element event.
                if (itemId == null || itemId.equals("")) {
                    connector.onStatusChanged(0);
                } else {
                    connector.sendEvent(new Object[]{itemId});
                }
            }
        } else if (UiHelpers.isTicketingSystem(TicketConnectorType.EOS)) {
            // The EOS connector takes no arguments.
            TicketEosConnector connector = UiHelpers.createTicketingConnector(TicketEosConnector.class, new Object[0]);
            if (connector != null) {
                // Only a null or empty id opens the EOS ticket screen; other ids do nothing on
                // this path.
                if (itemId == null || itemId.equals("")) {
                    connector.showTicketsScreen(homeModuleTicketLinkListView.talnolorContext.getMapDialogs(), 0);
                }
            }
        }
    }
}
