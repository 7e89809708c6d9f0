/*
 * Enumerates three reminder kinds: SMS, mail and calendar.
 */
package app.push;

public enum ReminderType {
    SMS,
    MAIL,
    CALENDAR;
}
