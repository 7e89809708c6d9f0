/*
 * Contract for opening outside links, with attach and detach bracketing a screen's lifetime.
 */
package app.ticket.web;

import android.content.Context;

public interface TicketBrowserHandler {

    void attach(Context context);
    void openUrl(Context context, String url);
    void detach(Context context);

}
