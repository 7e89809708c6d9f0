/*
 * Keeps the navigated connection in the shared route store and swaps the reminders tied to it when
 * it changes. updateConnection first clears the active-connection alerts and the push subscription
 * of the previous connection. It then records the new connection as the store's first entry, and
 * may send a new push subscription and add a default active-connection alert. getCurrentConnection
 * reads that first store entry, so the removal steps only work if they run before the new
 * connection is added.
 */
package c.a.navigation;

import android.content.Context;

import app.base.AppConfig;
import app.base.BaseConfig;
import app.push.Connection;
import app.push.PushAbo;
import app.push.Transfer;
import c.a.r.cache.ActiveConnectionList;
import c.a.r.cache.ConnectionListCache.ConnectionParams;
import c.a.r.cache.HistoryRegistry;
import app.connection.request.JourneyRequest;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.alerts.ConnectionAlertManager;
import app.reminder.alert.ReminderSettings;
import app.reminder.alert.ReminderSettings.ReminderType;
import app.alert.storage.PushEventStorage;
import app.journey.push.PushSendTask;
import app.journey.push.SyncCallback;
import app.format.UiHelpers;

import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;

import app.convert.ConverterUtils;

import java.util.Iterator;

public class AutoReminderManager {
    public final Context context;
    /**
     * Shared store from HistoryRegistry; its first entry is what this class treats as the current
     * connection.
     */
    public final ActiveConnectionList routeStore;

    public AutoReminderManager(Context context) {
        this.context = context;
        this.routeStore = HistoryRegistry.getRouteStore();
    }

    public void updateConnection(Connection connection, JourneyRequest request) {
        if (connection == null) {
            throw new IllegalArgumentException("provided connection must not be null!");
        }
        // A null current connection counts as differing, so the first call with any connection
        // takes the subscribe and alert branch below.
        boolean connectionDiffers = !connection.equals(getCurrentConnection());
        // Cleanup must run before the new entry is added, because removeAutoSubscription looks up
        // the push id of whatever getCurrentConnection returns at that moment.
        if (getCurrentConnection() != null && connectionDiffers) {
            removeActiveAlerts();
            removeAutoSubscription();
        }
        // The store is updated even when the connection equals the current one; only the reminder
        // work below is skipped in that case.
        this.routeStore.add(new ConnectionParams(request, connection, null));
        if (connectionDiffers) {
            // A subscription is built only when no push id is stored for this connection yet; a
            // null result from the helper shows a missing-data error instead of sending.
            if (shouldShowReminder(connection, request) && PushEventStorage.findPushId(this.context, connection) == null) {
                PushAbo event = HciHelper.createSubscriptionFromConnection(this.context, connection, request, true);
                if (event == null) {
                    UiHelpers.showMissingDataError(this.context, true);
                } else {
                    event.setActive(true);
                    // Sent with a callback that ignores start, success and error, so the outcome
                    // of this send is not reported anywhere.
                    new PushSendTask(this.context, new HttpRequestTask(this.context)).startSending(event, new EmptyCallback(this));
                }
            }
            if (BaseConfig.instance.settings.getBoolean("NAVIGATION_WITH_AUTO_REMINDERS", false)) {
                // A default alert is added only when none exists for the connection, and not when
                // the connection is a single Transfer section.
                if (ConnectionAlertManager.getInstance(this.context).getAlertForConnection(connection) == null && (connection.getTrainCount() != 1 || !(connection.getSection(0) instanceof Transfer))) {
                    ReminderSettings newAlert = ReminderSettings.createDefault(this.context, connection, request, ReminderType.ACTIVE_CONNECTION_ALERT);
                    ConnectionAlertManager.getInstance(this.context).addAlert(newAlert, true, true, false);
                }
            }
        }
    }

    /**
     * Returns true only when push flag 1 is set, a request is given, no push id exists for the
     * connection, and at least one section is not a Transfer.
     */
    public boolean shouldShowReminder(Connection connection, JourneyRequest request) {
        boolean isFirstLeg = false;
        if (!AppConfig.instance.hasPushFlag(1)) {
            return false;
        }
        if (request == null) {
            return false;
        }
        if (PushEventStorage.findPushId(this.context, connection) != null) {
            return false;
        }
        for (int i = 0; i < connection.getTrainCount(); i++) {
            // Once true the flag stays true, so the loop tests whether any section is a
            // non-Transfer: [Transfer, Trip] gives false then true; [Transfer] alone gives false;
            // zero sections give false.
            isFirstLeg = !isFirstLeg && (connection.getSection(i) instanceof Transfer) ? false : true;
        }
        return isFirstLeg;
    }

    /**
     * Unsubscribes the current connection's push id only when its stored event exists and is
     * active; the result callbacks are empty, so this method leaves the stored event as it is.
     */
    public final void removeAutoSubscription() {
        Connection currentConnection = getCurrentConnection();
        if (currentConnection != null) {
            String findPushId = PushEventStorage.findPushId(this.context, currentConnection);
            if (findPushId != null) {
                PushAbo loadEvent = PushEventStorage.loadEvent(this.context, findPushId);
                if (loadEvent != null && loadEvent.isActive()) {
                    HciHelper.createRequestHandler(this.context, new HttpRequestTask(this.context)).unsubscribeAsync(findPushId, new SyncCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(CharSequence message) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Clears each alert of type ACTIVE_CONNECTION_ALERT held by the alert manager; alerts of other
     * types stay.
     */
    public final void removeActiveAlerts() {
        ConnectionAlertManager manager = ConnectionAlertManager.getInstance(this.context);
        Iterator it = manager.getAllAlerts().iterator();
        while (it.hasNext()) {
            ReminderSettings alert = (ReminderSettings) it.next();
            if (alert.reminderType == ReminderType.ACTIVE_CONNECTION_ALERT) {
                manager.clearAlertConnection(alert);
            }
        }
    }

    /**
     * Value of the route store's first entry, or null when the store has no entries.
     */
    public Connection getCurrentConnection() {
        return this.routeStore.first() != null ? this.routeStore.first().getValue() : null;
    }
}
