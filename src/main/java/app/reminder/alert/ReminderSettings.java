/*
 * Holds one connection's reminder options: an on/off flag and a lead time in minutes for the
 * board, change, leave, check-out and transfer alerts, plus switches for how the notification is
 * shown. An instance comes from createDefault, which reads default minutes from resource arrays
 * through readMinutes, from the string constructor, which parses a "#=#"-separated record, or from
 * the three-argument constructor with the field defaults below. The getters only expose fields, so
 * any change to a field's meaning must match what the string constructor reads into it.
 */
package app.reminder.alert;

import android.content.Context;

import app.push.Connection;
import app.connection.request.JourneyRequest;

import de.talnolor.common.R;

public class ReminderSettings {
    /**
     * Set by both constructors; createDefault derives activeConnectionAlert from it, and no other
     * method reads it.
     */
    public ReminderType reminderType;

    public enum ReminderType {
        DEFAULT,
        ACTIVE_CONNECTION_ALERT,
        CONNECTION_REMINDER
    }

    /**
     * Both constructors assign request and connection exactly once.
     */
    public final JourneyRequest request;
    /**
     * The field defaults here apply only when the three-argument constructor is used on its own.
     * createDefault overwrites all but transferMinutes, and the string constructor overwrites
     * every option.
     */
    public boolean boardEnabled = true;
    public int boardMinutes = 5;
    public boolean changeEnabled = true;
    public int changeMinutes = 5;
    public boolean checkOutEnabled = false;
    public int checkOutMinutes = 0;
    public final Connection connection;
    public boolean activeConnectionAlert = true;
    public boolean vibrate = true;
    public boolean sound = true;
    public boolean repeat = true;
    public boolean showOnLockScreen = false;
    public boolean showHeadsUp = true;
    public boolean transferEnabled = false;
    /**
     * createDefault turns transfer alerts off but leaves this value at 5, so it stays 5 until a
     * parsed record replaces it.
     */
    public int transferMinutes = 5;
    public boolean leaveEnabled = true;
    public int leaveMinutes = 5;
    public boolean notifyLastStop = true;

    /**
     * Each alert kind is switched on exactly when its resource default is positive. For example, a
     * board default of 0 gives boardEnabled false and boardMinutes 0, and a default of 10 gives
     * true and 10. The presentation switches are then fixed, with sound on and the rest off.
     */
    public static ReminderSettings createDefault(Context context, Connection connection, JourneyRequest request, ReminderType reminderType) {
        ReminderSettings settings = new ReminderSettings(connection, request, reminderType);
        int board = readMinutes(context, R.array.haf_push_reminder_time_board_minutes, R.integer.haf_push_reminder_time_board_minutes_default_index);
        int change = readMinutes(context, R.array.haf_push_reminder_time_change_minutes, R.integer.haf_push_reminder_time_change_minutes_default_index);
        int leave = readMinutes(context, R.array.haf_push_reminder_time_leave_minutes, R.integer.haf_push_reminder_time_leave_minutes_default_index);
        int check_out = readMinutes(context, R.array.haf_push_reminder_time_check_out_minutes, R.integer.haf_push_reminder_time_check_out_minutes_default_index);
        settings.boardEnabled = board > 0;
        settings.boardMinutes = board;
        settings.changeEnabled = change > 0;
        settings.changeMinutes = change;
        settings.leaveEnabled = leave > 0;
        settings.leaveMinutes = leave;
        settings.checkOutEnabled = check_out > 0;
        settings.checkOutMinutes = check_out;
        // Only ACTIVE_CONNECTION_ALERT gives true. DEFAULT and CONNECTION_REMINDER both give
        // false.
        settings.activeConnectionAlert = reminderType == ReminderType.ACTIVE_CONNECTION_ALERT;
        settings.vibrate = false;
        settings.sound = true;
        settings.repeat = false;
        settings.showOnLockScreen = false;
        settings.showHeadsUp = false;
        settings.transferEnabled = false;
        settings.notifyLastStop = false;
        return settings;
    }

    public ReminderSettings(Connection connection, JourneyRequest request, ReminderType reminderType) {
        this.reminderType = reminderType;
        this.request = request;
        this.connection = connection;
    }

    /**
     * Picks the array element at the index held by the integer resource. With an array {0, 5, 10}
     * and an index of 1 it returns 5. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int readMinutes(Context context, int arrayId, int defaultIndexId) {
        return context.getResources().getIntArray(arrayId)[context.getResources().getInteger(defaultIndexId)];
    }

    /**
     * Needs at least 18 fields in this exact order. A shorter record throws
     * ArrayIndexOutOfBoundsException, an unknown type name makes valueOf throw
     * IllegalArgumentException, and a non-numeric minutes field throws NumberFormatException. A
     * flag is true only for exactly "1", so "true" or " 1" reads as false.
     */
    public ReminderSettings(Connection connection, JourneyRequest request, String serialized) {
        this.connection = connection;
        this.request = request;
        String[] data = serialized.split("#=#");
        this.reminderType = ReminderType.valueOf(data[0]);
        this.activeConnectionAlert = data[1].equals("1");
        this.vibrate = data[2].equals("1");
        this.sound = data[3].equals("1");
        this.repeat = data[4].equals("1");
        this.boardEnabled = data[5].equals("1");
        this.boardMinutes = Integer.parseInt(data[6]);
        this.showOnLockScreen = data[7].equals("1");
        this.showHeadsUp = data[8].equals("1");
        this.transferEnabled = data[9].equals("1");
        this.transferMinutes = Integer.parseInt(data[10]);
        this.changeEnabled = data[11].equals("1");
        this.changeMinutes = Integer.parseInt(data[12]);
        this.notifyLastStop = data[13].equals("1");
        this.leaveEnabled = data[14].equals("1");
        this.leaveMinutes = Integer.parseInt(data[15]);
        this.checkOutEnabled = data[16].equals("1");
        this.checkOutMinutes = Integer.parseInt(data[17]);
    }

    public Connection getConnection() {
        return connection;
    }

    public ReminderType getReminderType() {
        return reminderType;
    }

    public boolean getConnectionAlertEnabled() {
        return activeConnectionAlert;
    }

    public boolean getVibration() {
        return vibrate;
    }

    public boolean getSound() {
        return sound;
    }

    public boolean isNotifyTransferStops() {
        return repeat;
    }

    public boolean getIsBoardAlertEnabled() {
        return boardEnabled;
    }

    public int getBoardAlertMinutes() {
        return boardMinutes;
    }

    public boolean getShowOnLockScreen() {
        return showOnLockScreen;
    }

    public boolean getShowAsHeadsUp() {
        return showHeadsUp;
    }

    public boolean getIsTransferAlertEnabled() {
        return transferEnabled;
    }

    public int getTransferAlertMinutes() {
        return transferMinutes;
    }

    public boolean getIsChangeAlertEnabled() {
        return changeEnabled;
    }

    public int getChangeAlertMinutes() {
        return changeMinutes;
    }

    public boolean isNotifyFinalStops() {
        return notifyLastStop;
    }

    public boolean getIsLeaveAlertEnabled() {
        return leaveEnabled;
    }

    public int getLeaveAlertMinutes() {
        return leaveMinutes;
    }

    public boolean isCheckOutEnabled() {
        return checkOutEnabled;
    }

    public int getCheckoutReminderMinutes() {
        return checkOutMinutes;
    }
}
