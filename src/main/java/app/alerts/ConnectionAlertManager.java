/*
 * Keeps a connection's alerts and their alarms in step. The alerts are ReminderSettings saved in
 * ConnectionAlertStorage and keyed by the connection's note. addAlert first clears everything for
 * the connection: its stop alarms, its checkout reminder, its stored alert and the UI. It then
 * runs tryScheduleSections, which arms at most one stop alarm per call through scheduleStopAlert,
 * then scheduleReminder for the checkout reminder, and finally saves the alert. Stop alarms are
 * tracked in the "stopalerts" store and checkout reminders in "mapCheckOutReminders".
 * scheduleAlert reads both stores to decide whether a saved alert should be kept.
 */
package app.alerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.alert.storage.ConnectionAlertStorage;
import app.talnolor.hcihelper.HciHelper;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Trip;
import app.reminder.alert.ReminderSettings;
import app.reminder.alert.StopNotificationAlert;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

public class ConnectionAlertManager {

    /**
     * Created lazily by getInstance; the constructor also fills the shared
     * ConnectionAlertStorage.instance when it is still null.
     */
    public static ConnectionAlertManager instance;

    public Context context;
    public ConnectionAlertStorage alertStore;

    public static ConnectionAlertManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionAlertManager(context);
        }

        return instance;
    }

    public ConnectionAlertManager(Context context) {
        // Holding the application context rather than the passed one keeps this long-lived object
        // from retaining a caller's Activity.
        this.context = context.getApplicationContext();
        if (ConnectionAlertStorage.instance == null) {
            ConnectionAlertStorage.instance = new ConnectionAlertStorage();
        }
        alertStore = ConnectionAlertStorage.instance;
    }

    public synchronized void scheduleAlert(ReminderSettings connectionAlert) {
        // simulate is true, so addAlert always clears and reschedules, even when an alert for this
        // connection is already stored.
        addAlert(connectionAlert, true, true, false);
        if (!hasStopAlert(connectionAlert) &&
                !StorageManager.openStore("mapCheckOutReminders")
                        .contains(connectionAlert.getConnection().getNote())) {
            // If nothing was armed, meaning no stop-alert entry and no checkout-reminder entry for
            // this connection, the alert just saved is removed again. A stored alert therefore
            // always has at least one record behind it.
            clearAlertConnection(connectionAlert);
        }
    }

    /**
     * Returns true if any key in "stopalerts" carries this connection's note as its connection id.
     */
    public boolean hasStopAlert(ReminderSettings connectionAlert) {
        Connection connection = connectionAlert.getConnection();
        for (String key : StorageManager.openStore("stopalerts").keys()) {
            String connectionID = null;
            // only the connection id in the last field is used here
            String[] parameters = key.split("#=#");
            for (int i = 0; i < parameters.length; i++) {
                switch (i) {
                    case 0:
                        String connName = parameters[0];
                        break;
                    case 1:
                        String operator = parameters[1];
                        break;
                    case 2:
                        DateTime time = DateTime.parseIso(parameters[2]);
                        break;
                    case 3:
                        boolean departure = parameters[3].equals("1");
                        break;
                    case 4:
                        int sectionIndex = Integer.parseInt(parameters[4]);
                        break;
                    case 5:
                        boolean isEnabled = parameters[5].equals("1");
                        break;
                    case 6:
                        int preNotificationMinutes = Integer.parseInt(parameters[6]);
                        break;
                    case 7:
                        boolean notificationWithSound = parameters[7].equals("1");
                        break;
                    case 8:
                        boolean notificationWithVibration = parameters[8].equals("1");
                        break;
                    case 9:
                        String soundUri = parameters[9];
                        break;
                    case 10:
                        ReminderSettings.ReminderType type = ReminderSettings.ReminderType.valueOf(parameters[10]);
                        break;
                    case 11:
                        connectionID = parameters[11];
                        break;
                }
            }
            if (connection.getNote().equals(connectionID))
                return true;
        }
        return false;
    }

    public synchronized void removeAlert(ReminderSettings connectionAlert) {
        // Cancels the stop alarms and the checkout reminder but, unlike clearConnectionAlerts,
        // leaves the stored alert and the UI untouched.
        AlertScheduler.cancelAlerts(context, connectionAlert.getConnection());
        HciHelper.cancelCheckoutReminder(context, connectionAlert.getConnection());
    }

    public final void scheduleReminder(ReminderSettings connectionAlert) {

        if (connectionAlert.isCheckOutEnabled()) {
            Connection connection = connectionAlert.getConnection();
            // Trigger time is the planned arrival on the connection's date minus the lead minutes.
            // For example, a 12:00 arrival with a 10 minute lead gives 600000 ms earlier, which is
            // 11:50. The product is computed in int, so it stays exact only up to about 35791
            // minutes.
            long time = new DateTime(connection.getDate().getDayCount(), connection.getArrivalStop().getPlannedArrivalTime()).getLocalMillis() - connectionAlert.getCheckoutReminderMinutes() * 1 * 60 * 1000;
            // A reminder whose time has already passed is not scheduled and gets no store entry.
            if (new DateTime().getLocalMillis() < time) {
                int minutes = connectionAlert.getCheckoutReminderMinutes();
                int requestCode = HciHelper.newRequestCode();
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                        HciHelper.buildCheckoutReminderIntent(context, connection, requestCode, minutes),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                long reminderTime = new DateTime(connection.getDate().getDayCount(), connection.getArrivalStop().getPlannedArrivalTime()).getLocalMillis() - minutes * 1 * 60 * 1000;
                if (alarmManager != null) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminderTime, pendingIntent);
                }
                // The request code is recorded under the connection's note even when no
                // AlarmManager was available; scheduleAlert checks this entry.
                StorageManager.openStore("mapCheckOutReminders").put(connection.getNote(), String.valueOf(requestCode));
            }
        }
    }

    /**
     * Returns true after rescheduling and saving, and false without changes when the alert is
     * already stored and simulate is false.
     */
    public synchronized boolean addAlert(ReminderSettings connectionAlert, boolean isFirstStopForAlert, boolean simulate, boolean triedReissuing) {
        boolean hasAlert = alertStore.hasAlert(connectionAlert.getConnection());
        if (simulate || !hasAlert) {
            // Clearing has to come before saveAlert, because clearConnectionAlerts also removes
            // the stored alert and would otherwise wipe the new one.
            clearAlertConnection(connectionAlert);
            // With triedReissuing set, nothing is scheduled; the alert is only cleared and saved
            // again.
            if (!triedReissuing) {
                // Fresh setup starts at section 0 with origin departed and no first alert sent.
                // With these values every section passes the isFirstAlert test in
                // scheduleStopAlert. isConnectionSetUp is true, so stops already in the past are
                // skipped.
                tryScheduleSections(connectionAlert, 0, true, false, true, isFirstStopForAlert);
                scheduleReminder(connectionAlert);
            }

            alertStore.saveAlert(connectionAlert);
            return true;
        }
        return false;
    }

    public synchronized ReminderSettings getAlertForConnection(Connection connection) {
        ReminderSettings alert = null;
        if (connection != null) {
            // Alerts are keyed by the connection's note; a null connection yields null without
            // touching the store.
            alert = alertStore.loadAlert(connection.getNote());
        }
        return alert;
    }

    /**
     * Returns all alerts of the type CONNECTION_REMINDER.
     *
     * @return A list of all alerts of the type CONNECTION_REMINDER.
     */
    public synchronized List<ReminderSettings> getConnectionReminders() {
        List<ReminderSettings> alerts = new ArrayList<>();
        // Iterates the raw keys of the underlying store; keys whose alert fails to load come back
        // null and are skipped.
        for (String key : alertStore.alertStore.keys()) {
            ReminderSettings alert = alertStore.loadAlert(key);
            if (alert != null && alert.getReminderType() == ReminderSettings.ReminderType.CONNECTION_REMINDER) {
                alerts.add(alert);
            }
        }
        return alerts;
    }

    /**
     * Cancels all stop alerts and the checkout reminder of a {@link Connection},
     * removes its stored alert and notifies the UI.
     *
     * @param connection The {@link Connection}
     */
    public synchronized void clearConnectionAlerts(Connection connection) {
        AlertScheduler.cancelAlerts(context, connection);
        HciHelper.cancelCheckoutReminder(context, connection);
        alertStore.removeAlert(connection);
        // The local broadcast reaches only receivers registered in this app process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    /**
     * Functions basically like
     * {@link #addAlert(app.reminder.alert.ReminderSettings, boolean, boolean, boolean)}
     * but tries to preserve the old settings that haven't passed yet.
     *
     * @param connectionAlert The ConnectionAlert with updated connection data.
     * @return {@code true} if successful, otherwise {@code false}
     */
    public synchronized boolean reissueAlert(ReminderSettings connectionAlert,
                                             int previousFirstUnfinishedSection,
                                             boolean previousIsOriginDeparted,
                                             boolean previousSentFirstAlert) {
        boolean hasAlert = alertStore.hasAlert(connectionAlert.getConnection());
        // Reissuing relies on a saved alert, so an unknown connection throws instead of silently
        // scheduling.
        if (!hasAlert) {
            throw new UnsupportedOperationException(
                    "ConnectionAlert must be scheduled first.");
        }

        // isConnectionSetUp is false, so stops in the past are not filtered out by time. Which
        // sections still qualify is decided only by the previous-progress arguments. The lead-time
        // check is off as well.
        return tryScheduleSections(connectionAlert,
                previousFirstUnfinishedSection,
                previousIsOriginDeparted,
                previousSentFirstAlert,
                false, false);
    }

    public synchronized boolean hasAlert(Connection connection) {
        return alertStore.hasAlert(connection);
    }

    public synchronized void clearAlertConnection(ReminderSettings connectionAlert) {
        // Same full teardown as clearConnectionAlerts, addressed through the alert's connection.
        clearConnectionAlerts(connectionAlert.getConnection());
    }


    /**
     * Schedules alerts for sections of {@link Connection} where some actions (e.g. a change) need
     * to occur or has passed already.
     *
     * @param connectionAlert                   The {@link Connection} for which alerts should be
     *                                          scheduled
     * @param previousFirstUnfinishedSection    The first section which has not passed
     *                                          entirely yet.
     * @param previousIsOriginDeparted          Whether or not the first stop of the first not yet
     *                                          passed section of {@link Connection} has
     *                                          already been passed.
     * @param previousSentFirstAlert            Whether or not an alert for the first not yet
     *                                          passed section of {@link Connection} has
     *                                          already been sent.
     * @param isConnectionSetUp                 true, if we set up a {@link Connection}'s alarms the
     *                                          first time, false, if we re-issue the alarms.
     * @param scheduleWithinLeadTimePossible    true, if alerts that would occur sooner than the
     *                                          lead time are skipped.
     * @return {@code true} if successful, otherwise {@code false}
     */
    public final boolean tryScheduleSections(ReminderSettings connectionAlert,
                                             int previousFirstUnfinishedSection,
                                             boolean previousIsOriginDeparted,
                                             boolean previousSentFirstAlert,
                                             boolean isConnectionSetUp,
                                             boolean scheduleWithinLeadTimePossible) {
        Connection connection = connectionAlert.getConnection();
        if (connection == null) return false;

        // cancel previous alerts for safety
        AlertScheduler.cancelAlerts(context, connection);
        boolean isFirst = true;
        // Each branch returns as soon as one alarm is armed, so a single call arms only the next
        // qualifying alert. Within a Trip section the candidates are tried in order: board,
        // transfer, change, leave.
        for (int i = 0; i < connection.getTrainCount(); i += 1) {
            ConnectionSection section = connection.getSection(i);
            // check for fixed times if necessary
            if (connectionAlert.getSound() &&
                    (section.getDepartureStop().isLast() || section.getArrivalStop().isPassed())) {
                return false;
            }

            // True when no later section is a Trip. For sections [Trip, Walk, Trip, Walk] it is
            // false at index 0 and true at index 2, so index 0 can get a change alert and index 2
            // a leave alert.
            boolean isLastUntilNextTrip = true;
            for (int j = i + 1; j < connection.getTrainCount(); j += 1) {
                if (connection.getSection(j) instanceof Trip) {
                    isLastUntilNextTrip = false;
                    break;
                }
            }

            if (section instanceof Trip) {
                // The board alert is tried only while no earlier candidate has been attempted,
                // because every failed attempt clears isFirst.
                if (isFirst && connectionAlert.getIsBoardAlertEnabled()) {
                    boolean sent = scheduleStopAlert(connection, i, true,
                            connectionAlert.getBoardAlertMinutes(), previousFirstUnfinishedSection,
                            previousIsOriginDeparted, previousSentFirstAlert, isConnectionSetUp,
                            connectionAlert.getConnectionAlertEnabled(), connectionAlert.getVibration(), connectionAlert.getShowAsHeadsUp(),
                            isFirst, isLastUntilNextTrip, scheduleWithinLeadTimePossible,
                            connectionAlert.getReminderType());
                    if (sent) return true;
                    // Reached only when nothing was armed; later candidates are then passed
                    // isFirstActualAlert = false.
                    isFirst = false;
                }
                if (connectionAlert.getIsTransferAlertEnabled()) {
                    boolean sent = scheduleStopAlert(connection, i, true,
                            connectionAlert.getTransferAlertMinutes(), previousFirstUnfinishedSection,
                            previousIsOriginDeparted, previousSentFirstAlert, isConnectionSetUp,
                            connectionAlert.getConnectionAlertEnabled(), connectionAlert.getVibration(), connectionAlert.isNotifyTransferStops(),
                            isFirst, isLastUntilNextTrip, scheduleWithinLeadTimePossible,
                            connectionAlert.getReminderType());
                    if (sent) return true;
                    isFirst = false;
                }
                if (connectionAlert.getIsChangeAlertEnabled() && !isLastUntilNextTrip) {
                    boolean sent = scheduleStopAlert(connection, i, false,
                            connectionAlert.getChangeAlertMinutes(), previousFirstUnfinishedSection,
                            previousIsOriginDeparted, previousSentFirstAlert, isConnectionSetUp,
                            connectionAlert.getConnectionAlertEnabled(), connectionAlert.getVibration(), connectionAlert.isNotifyTransferStops(),
                            isFirst, isLastUntilNextTrip, scheduleWithinLeadTimePossible,
                            connectionAlert.getReminderType());
                    if (sent) return true;
                    isFirst = false;
                }
                if (connectionAlert.getIsLeaveAlertEnabled() && isLastUntilNextTrip) {
                    boolean sent = scheduleStopAlert(connection, i, false,
                            connectionAlert.getLeaveAlertMinutes(), previousFirstUnfinishedSection,
                            previousIsOriginDeparted, previousSentFirstAlert, isConnectionSetUp,
                            connectionAlert.getConnectionAlertEnabled(), connectionAlert.getVibration(),
                            connectionAlert.isNotifyFinalStops(), isFirst, isLastUntilNextTrip,
                            scheduleWithinLeadTimePossible,
                            connectionAlert.getReminderType());
                    if (sent) return true;
                    isFirst = false;
                }
            } else if (i == 0 && connectionAlert.getShowOnLockScreen()) {
                boolean sent = scheduleStopAlert(connection, i, true,
                        connectionAlert.getTransferAlertMinutes(), previousFirstUnfinishedSection,
                        previousIsOriginDeparted, previousSentFirstAlert, isConnectionSetUp,
                        connectionAlert.getConnectionAlertEnabled(), connectionAlert.getVibration(), connectionAlert.getShowAsHeadsUp(),
                        isFirst, isLastUntilNextTrip, scheduleWithinLeadTimePossible,
                        connectionAlert.getReminderType());
                if (sent) return true;
                isFirst = false;
            }
        }
        return false;
    }

    public final boolean scheduleStopAlert(Connection connection, int sectionIdx, boolean departure,
                                           int minutesBefore, int previousFirstUnstartedSection,
                                           boolean previousIsOriginDeparted,
                                           boolean previousSentFirstAlert, boolean isConnectionSetUp,
                                           boolean activeAlert, boolean vibrate, boolean notifyTicker,
                                           boolean isFirstActualAlert, boolean isLast,
                                           boolean scheduleWithinLeadTimePossible,
                                           ReminderSettings.ReminderType type) {
        // A candidate qualifies only at or after the previous first unfinished section. Its own
        // departure is excluded when the origin had not departed. Any candidate whose departure
        // flag equals previousIsOriginDeparted is excluded once the first alert was sent. Example:
        // previous section 2, not departed, not sent. Section 1 fails, section 2 departure fails,
        // section 2 arrival passes.
        boolean isFirstAlert = sectionIdx >= previousFirstUnstartedSection
                && !(sectionIdx == previousFirstUnstartedSection &&
                departure && !previousIsOriginDeparted)
                && !(sectionIdx == previousFirstUnstartedSection
                && departure == previousIsOriginDeparted
                && previousSentFirstAlert);

        // dont schedule alarm for past stops when setting up the connection
        long currentTime = new DateTime().getLocalMillis();
        DateTime time = StopNotificationAlert.timeForStop(connection, connection.getSection(sectionIdx),
                departure, notifyTicker);
        // The past-stop check applies only during initial setup, when isConnectionSetUp is true.
        boolean inPast = isConnectionSetUp && time.getLocalMillis() < currentTime;

        // dont schedule alarm if it would occur in less than leadTime
        // minutes if such alerts are to be skipped
        boolean alertTooFarInAdvance = scheduleWithinLeadTimePossible &&
                (time.getLocalMillis() - minutesBefore * 1 * 60 * 1000) < currentTime;

        if (!inPast && !alertTooFarInAdvance && isFirstAlert) {
            StopNotificationAlert alert = new StopNotificationAlert(context, connection, sectionIdx,
                    departure, minutesBefore, activeAlert, vibrate,
                    notifyTicker, isFirstActualAlert, isLast, type);
            String key = alert.toPreferenceString();
            KeyValueStore stopAlerts = StorageManager.openStore("stopalerts");
            // reuse the request code of an already stored alert so its alarm gets replaced
            int requestCode;
            // Reusing the stored code keeps the ID extra stable for an alert that is scheduled
            // again. The identical action and request code 0 then make FLAG_UPDATE_CURRENT and the
            // new set call replace the earlier alarm.
            if (StorageManager.openStore("stopalerts").contains(alert.toPreferenceString())) {
                requestCode = Integer.valueOf(stopAlerts.getString(key));
            } else {
                requestCode = HciHelper.newRequestCode();
            }
            // The entry is written before arming, so cancelAlerts and hasStopAlert see it even if
            // no AlarmManager is available.
            stopAlerts.put(key, "" + requestCode);
            if (AlertScheduler.alarmManager == null) {
                AlertScheduler.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    AlertScheduler.buildAlertIntent(context, alert, requestCode), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = AlertScheduler.alarmManager;
            if (alarmManager != null) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        alert.time.getLocalMillis() - alert.minutesBefore * 60 * 1000, pendingIntent);
            }
            // Reports true once the entry is stored, whether or not an alarm could be set.
            return true;
        }
        return false;
    }

    public synchronized ReminderSettings getAlertByReconstructionKey(String reconstructionKey) {
        // Looks the alert up directly under the given key, the same lookup getAlertForConnection
        // performs with a connection's note.
        return alertStore.loadAlert(reconstructionKey);
    }

    public synchronized List<ReminderSettings> getAllAlerts() {
        List<ReminderSettings> alerts = new ArrayList<>();
        // Same walk as getConnectionReminders but without the type filter; alerts that fail to
        // load are left out.
        for (String key : alertStore.alertStore.keys()) {
            ReminderSettings alert = alertStore.loadAlert(key);
            if (alert != null) {
                alerts.add(alert);
            }
        }
        return alerts;
    }
}
