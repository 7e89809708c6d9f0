/*
 * Ticket provider for the web shop, driven by the AppConfig settings "TICKETING_WEB_SETTING_URL"
 * and "TICKETING_WEB_SHOP_URL". onResume opens the setting page, sendEvent opens the shop with
 * customer data and leave confirmation, and status 1 opens the ticket overview tagged
 * "ticket_shop".
 */
package app.ticket.web;

import de.talnolor.main.TalnolorApp;

import app.base.AppConfig;
import app.ticket.ui.TicketProvider;
import app.ticket.overview.TicketOverviewFragment;

public class WebTicketHandler extends TicketProvider {

    public TalnolorApp app;

    public WebTicketHandler(TalnolorApp app) {
        super(app);
        this.app = app;
    }

    @Override
    public void onResume() {
        // switch screens to ticket screen

        TicketWebFragment screen = new TicketWebFragment(app,
                AppConfig.instance.settings.getString("TICKETING_WEB_SETTING_URL", null), "", "",
                app.currentScreen, false);
        // The setting page gets an empty shopContext and reconstructionKey and no leave
        // confirmation. It returns to the screen that was current when it opened.
        app.pushScreen(screen, app.currentScreen, 7);
    }

    @Override
    public boolean isReady() {
        String url = AppConfig.instance.settings.getString("TICKETING_WEB_SETTING_URL", null);
        // Ready only when the setting URL is present and non-empty.
        return url != null && url.length() > 0;
    }

    @Override
    public void onStatusChanged(int oldStatus) {
        if (oldStatus == 1) {
            app.pushScreenWithTag(new TicketOverviewFragment(app, null), null, "ticket_shop", 12);
        }
    }

    @Override
    public void notifyListeners(Object... info) {
        // nothing to do
    }

    @Override
    public void sendEvent(Object... data) {
        // Expects the customer id and then the customer key, both Strings, which reach the page as
        // shopContext and reconstructionKey. Anything else is ignored.
        if (data != null && data.length >= 2
                && data[0] instanceof String
                && data[1] instanceof String) {
            String customerId = data[0].toString();
            String customerKey = data[1].toString();

            TicketWebFragment screen = new TicketWebFragment(app,
                    AppConfig.instance.settings.getString("TICKETING_WEB_SHOP_URL", null), customerId, customerKey,
                    app.currentScreen, true);

            app.pushScreen(screen, null, 7);
        }
    }

    @Override
    public boolean isSameTicket(String tarifs, String articles) {
        return false;
    }

    @Override
    public TicketMode getMode() {
        return TicketMode.WEB;
    }

}
