/*
 * Screen that shows one stored ticket in a WebView with JavaScript enabled. The constructor reads
 * ticket.title for the screen title, so the ticket must not be null there, and it schedules the
 * screen to show over parentScreen. Only a ticket of type HTML with non-null content is loaded;
 * any other ticket leaves the page blank.
 */
package app.ticket.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.base.ScreenHost;
import app.ui.BaseFragment;

import de.talnolor.android.R;
import de.talnolor.ticketing.web.Ticket;

public class TicketFragment extends BaseFragment {

    public Ticket ticket;

    public TicketFragment(ScreenHost host, BaseFragment parentScreen, Ticket ticket) {
        super(host);

        this.ticket = ticket;
        setTitle(ticket.title);
        requestMenuSetup();

        scheduleShow(parentScreen);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_ticket, container, false);

        WebView webView = view.findViewById(de.talnolor.common.R.id.ticket_web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // fill content
        if (ticket != null
                && ticket.ticketType != null && ticket.content != null
                && ticket.ticketType.equals(Ticket.TicketType.HTML)) {
            // The stored HTML is rendered straight from memory, so no network request is made for
            // the page itself.
            webView.loadDataWithBaseURL(null, ticket.content, "text/html", "utf-8", null);
        }

        return view;
    }

}
