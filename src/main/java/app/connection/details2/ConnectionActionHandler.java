/*
 * Applies the actions chosen for the connection on the detail screen. It always stores the
 * connection through the holder first. Then, only if the connection has not expired, it may
 * register a push subscription and may add a connection reminder. Push and reminder are
 * independent, so either, both or neither can run. An expired connection is still stored but gets
 * neither.
 */
package app.connection.details2;

import android.content.Context;
import android.widget.Toast;

import app.alert.storage.PushEventStorage;
import app.alerts.ConnectionAlertManager;
import app.base.AppConfig;
import app.convert.ConverterUtils;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.journey.push.PushSendTask;
import app.push.PushAbo;
import app.push.Transfer;
import app.reminder.alert.ReminderSettings;
import app.screens.NavigateOptionsCallback;

import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;

public class ConnectionActionHandler implements NavigateOptionsCallback {
    private final ConnectionDetailScreen.SaveClickListener holder;

    public ConnectionActionHandler(ConnectionDetailScreen.SaveClickListener holder) {
        this.holder = holder;
    }

    public final void applyActions(boolean withPush, boolean withReminder) {
        // Computed once. An expired connection skips both the push and the reminder branches but
        // is still stored on the next line.
        boolean connectionExpired = holder.screen.isConnectionExpired(holder.screen.connection);

        holder.store();

        if (withPush && !connectionExpired) {
            UiHelpers.trackAlarmType(1, 2);
            boolean hasTransitionTrain = false;

            ConnectionDetailScreen screen = holder.screen;
            // The flag becomes true at the first section that is not a Transfer and then stays
            // true. For example, sections [Transfer, train, Transfer] give true, while a
            // connection made only of Transfer sections gives false and so gets no subscription.
            for (int i = 0; i < screen.connection.getTrainCount(); i++) {
                if (hasTransitionTrain || !(screen.connection.getSection(i) instanceof Transfer)) {
                    hasTransitionTrain = true;
                }
            }

            if (AppConfig.instance.hasPushFlag(1) && screen.connectionInfo != null && hasTransitionTrain) {
                // A subscription is sent only when none is stored yet for this connection, so
                // repeating the action does not send a duplicate.
                if (PushEventStorage.findPushId(screen.getContext(), screen.connection) == null) {
                    PushAbo subscription = HciHelper.createSubscriptionFromConnection(screen.getContext(), screen.connection, screen.connectionInfo, true);

                    // A null subscription means the helper could not build one from the connection
                    // data. It is reported as a missing-data error and nothing is sent.
                    if (subscription == null) {
                        UiHelpers.showMissingDataError(screen.getContext(), false);
                    } else {
                        PushSendTask task = new PushSendTask(screen.getContext(), new HttpRequestTask(screen.getContext()));
                        task.startSending(subscription, new ErrorCallback(screen));
                    }
                }
            } else {
                // The toast appears only when connection info is missing. When the push flag is
                // off or only Transfer sections exist, this branch ends without any feedback.
                if (screen.connectionInfo == null) {
                    Toast.makeText(screen.getContext(), "push not possible", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (withReminder && !connectionExpired) {
            UiHelpers.trackSubscriptionEvent(1, ReminderSettings.ReminderType.CONNECTION_REMINDER);
            ConnectionAlertManager alertManager = ConnectionAlertManager.getInstance(holder.screen.getContext());

            ReminderSettings settings = ReminderSettings.createDefault(holder.screen.getContext(), holder.screen.connection, holder.screen.connectionInfo, ReminderSettings.ReminderType.CONNECTION_REMINDER);
            Context context = holder.screen.getContext();
            new ArrayList<>();
            new ArrayList<>();
            new ArrayList<>();
            new ArrayList<>();

            // The reminder is added with the global pause state stored with push events, passed as
            // the last argument.
            alertManager.addAlert(settings, true, false, PushEventStorage.isGlobalPaused(context));
        }
    }
}
