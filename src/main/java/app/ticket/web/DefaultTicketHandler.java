/*
 * Fallback browser handler with no lifecycle work. It hands each non-null URL to AppUtils.openUri
 * with a flag of 0 and ignores null URLs.
 */
package app.ticket.web;

import android.content.Context;

import app.util.AppUtils;

public class DefaultTicketHandler implements TicketBrowserHandler {

    @Override
    public void attach(Context context) {
        // nothing
    }

    @Override
    public void openUrl(Context context, String url) {
        if (url != null) {
            AppUtils.openUri(context, url, 0);
        }
    }

    @Override
    public void detach(Context context) {
        // nothing
    }
}
