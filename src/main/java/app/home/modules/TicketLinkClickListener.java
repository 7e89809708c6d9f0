/*
 * Each click records a press and then passes this listener's index, with the URL at that index, to
 * openTickets.
 */
package app.home.modules;

import android.view.View;

import de.talnolor.home.view.HomeModuleTicketLinkListView;

public class TicketLinkClickListener implements View.OnClickListener {
    public final HomeModuleTicketLinkListView view;
    public final int index;
    public final String[] urls;

    public TicketLinkClickListener(HomeModuleTicketLinkListView view, int urlIndex, String[] urls) {
        this.view = view;
        this.index = urlIndex;
        this.urls = urls;
    }

    @Override
    public void onClick(View v) {
        view.trackPress();
        // index must lie within urls: with two URLs only 0 and 1 work, and 2 throws
        // ArrayIndexOutOfBoundsException.
        HomeModuleTicketLinkListView.openTickets(view, index, urls[index]);
    }
}
