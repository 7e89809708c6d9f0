/*
 * Stand-in for the ticketing SDK's EOS connector (an outside billing service that can't be had
 * here), found by UiHelpers.createTicketingConnector under this name when TICKETING_SYSTEM is 2.
 * It sells nothing and answers unpaid: no ticket is available or valid, no user is logged in, and
 * each of its screens is one plain dialog saying that no ticket is bought.
 */
package de.talnolor.ticketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.base.NavigationStack;
import app.ticket.ui.TicketObserver;

import de.talnolor.data.TariffProductData;

import java.util.Collections;
import java.util.List;

public class TicketEosConnectorImpl extends TicketEosConnector {

    public TicketEosConnectorImpl() {
    }

    public TicketEosConnectorImpl(NavigationStack navigation) {
    }

    @Override
    public void initialize(Context context, String baseUrl, String apiKey, String defaultLanguage, boolean isSandboxModeEnabled) {
    }

    @Override
    public boolean isTicketAvailable(Context context, TariffProductData tariffProductData) {
        return false;
    }

    @Override
    public void initTracking(Context context, TicketObserver backendTrackingObserver, String eventPrefix) {
    }

    @Override
    public List<String> getValidTicketsList(Context context) {
        return Collections.emptyList();
    }

    @Override
    public void showTicketsScreen(Activity context, int ticketType) {
        show(context, "No ticket bought.");
    }

    @Override
    public void showSettingsScreen(Activity context, boolean usable) {
        show(context, "No ticket account.");
    }

    @Override
    public void showProduct(Activity context, TariffProductData tariffProductData) {
        show(context, "Not paid: no ticket bought.");
    }

    @Override
    public void showPurchasedTicket(Context context, String ticketId) {
    }

    @Override
    public void showTicketListScreen(Activity context, boolean usable) {
        show(context, "No ticket bought.");
    }

    private static void show(Activity context, String message) {
        new AlertDialog.Builder(context).setTitle("Tickets").setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
