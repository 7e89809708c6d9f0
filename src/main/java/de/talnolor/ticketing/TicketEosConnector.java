/*
 * Defines the contract a ticketing backend implements: setup with base URL, API key, language and
 * sandbox flag, product availability checks, tracking, valid-ticket lookup, and opening its
 * screens. The core operations are abstract. Optional features such as extra screens, backend
 * selection, login, listeners and request codes have defaults that do nothing or return false,
 * null or 0, so a subclass overrides only what it supports.
 */
package de.talnolor.ticketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.ticket.ui.TicketEventListener;
import app.ticket.ui.TicketObserver;

import de.talnolor.data.TariffProductData;

import java.util.List;

public abstract class TicketEosConnector {

    /**
     * Selectors for the ticketType argument of showTicketsScreen, distinct values from 0 to 5.
     */
    public static final int TICKETS_ALL = 0;
    public static final int TICKETS_PURCHASED = 1;
    public static final int TICKETS_SUGGESTIONS = 2;
    public static final int TICKETS_FAVORITES = 3;
    public static final int TICKETS_BUY = 4;
    public static final int TICKETS_DASHBOARD = 5;

    public abstract void initialize(Context context, String baseUrl, String apiKey, String defaultLanguage, boolean isSandboxModeEnabled);

    public abstract boolean isTicketAvailable(Context context, TariffProductData tariffProductData);

    public abstract void initTracking(Context context, TicketObserver backendTrackingObserver, String eventPrefix);

    public abstract List<String> getValidTicketsList(Context context);

    public abstract void showTicketsScreen(Activity context, int ticketType);

    public abstract void showSettingsScreen(Activity context, boolean usable);

    public abstract void showProduct(Activity context, TariffProductData tariffProductData);

    public abstract void showPurchasedTicket(Context context, String ticketId);

    public void showTicketListScreen(Activity context, boolean usable) {

    }

    public void showProductListScreenByCategoryId(Activity context, boolean usable, String categoryId, String categoryName) {

    }

    public void showPersonalDataScreen(Activity context, boolean usable) {

    }

    /**
     * By default the user cannot select a backend and none is required, so the two backend getters
     * below return null. Callers must handle null unless a subclass overrides them.
     */
    public boolean hasFeatureBackendSelectableByUser(Context context) {
        return false;
    }

    public boolean isBackendSelectionRequired(Context context) {
        return false;
    }

    public String getSelectedBackend(Context context) {
        return null;
    }

    public AlertDialog getBackendSelectionDialog(Context context, boolean preselectSelectedBackend) {
        return null;
    }

    /**
     * Without an override, no user is ever logged in and getCurrentUser returns null.
     */
    public boolean isUserLoggedIn(Context context) {
        return false;
    }

    public String getCurrentUser(Context context) {
        return null;
    }

    public void showLoginScreen(Activity context, boolean usable) {
    }

    /**
     * Both listener methods discard their argument by default, so a subclass that supports login
     * or purchase events must store the listeners itself.
     */
    public void addLoginEventListener(EosLoginEventListener loginEventListener) {

    }

    public void addPurchaseEventListener(EosPurchaseEventListener loginEventListener) {

    }

    /**
     * Both codes are 0 unless a subclass supplies its own.
     */
    public int getBackPressResultCode() {
        return 0;
    }

    public int getRequestCode() {
        return 0;
    }

    public void addExternalProductReceiver(TicketEventListener listener) {

    }

    public void removeExternalProductReceiver(TicketEventListener listener) {

    }
}
