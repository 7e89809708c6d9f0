/*
 * Builds one stop notification, either a departure or an arrival, for one section of a connection.
 * It holds a short text, a long text that adds the platform, the time the alert refers to, and
 * keys for finding the connection again. The context constructor gets the time from timeForStop
 * and both texts from buildDepartureText or buildArrivalText, which format times through
 * formatStopTime. toPreferenceString flattens twelve fields into a "#=#"-joined record, and the
 * string constructor reads them back by the same positions.
 */
package app.reminder.alert;

import android.content.Context;

import app.format.UiHelpers;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.StopInfo;
import app.push.Transfer;
import app.push.Trip;
import app.reminder.alert.ReminderSettings.ReminderType;
import app.util.ConnectionTextFormatter;

import de.talnolor.common.R;
import de.talnolor.data.Platform;

import shared.text.builder.support.ItemHelper;

public class StopNotificationAlert {
    public boolean departure;
    public String connectionId;
    public boolean isEnabled;
    public boolean isJourney;
    public boolean isLastSection;
    public String longText;
    public int minutesBefore;
    /**
     * Copied from connection.getReconstructionKey() and stored unchanged in position 9 of the
     * record.
     */
    public String reconstructionKey;
    public ReminderType reminderType;
    public int sectionIndex;
    public String shortText;
    public DateTime time;

    /**
     * If currentStopIndex is not below getTrainCount(), nothing is assigned. Every field then
     * keeps its Java default, shortText stays null, and toPreferenceString would throw for this
     * alert.
     */
    public StopNotificationAlert(Context context, Connection connection, int currentStopIndex, boolean departure, int minutesBefore, boolean isLastConnection, boolean enabled, boolean alternativeStopTime, boolean isFirstDeparture, boolean isLastArrival, ReminderType reminderType) {
        if (connection.getTrainCount() > currentStopIndex) {
            ConnectionSection connectionSection = connection.getSection(currentStopIndex);
            this.departure = departure;
            this.minutesBefore = minutesBefore;
            this.isJourney = connectionSection instanceof Trip;
            this.sectionIndex = currentStopIndex;
            this.isLastSection = isLastConnection;
            this.reconstructionKey = connection.getReconstructionKey();
            this.connectionId = connection.getNote();
            this.isEnabled = enabled;
            this.reminderType = reminderType;
            // The departure branch returns early, so only one pair of texts is built. A departure
            // uses isFirstDeparture and ignores isLastArrival, and an arrival does the reverse.
            if (departure) {
                this.time = timeForStop(connection, connectionSection, departure, alternativeStopTime);
                this.shortText = buildDepartureText(context, false, isFirstDeparture, connection, currentStopIndex, minutesBefore);
                this.longText = buildDepartureText(context, true, isFirstDeparture, connection, currentStopIndex, minutesBefore);
                return;
            }
            this.time = timeForStop(connection, connectionSection, departure, alternativeStopTime);
            this.shortText = buildArrivalText(context, false, isLastArrival, connection, currentStopIndex, minutesBefore);
            this.longText = buildArrivalText(context, true, isLastArrival, connection, currentStopIndex, minutesBefore);
        }
    }

    /**
     * Uses the planned time when the realtime value is negative or alternativeStopTime is false,
     * and the realtime value otherwise. For example, realtime -1 with planned 830 gives 830 even
     * when alternativeStopTime is true. The day always comes from the connection's date.
     */
    public static DateTime timeForStop(Connection connection, ConnectionSection connectionSection, boolean departure, boolean alternativeStopTime) {
        if (departure) {
            StopInfo stopInfo = connectionSection.getDepartureStop();
            if (stopInfo.getRealtimeDepartureTime() < 0 || !alternativeStopTime) {
                return new DateTime(connection.getDate().getDayCount(), stopInfo.getPlannedDepartureTime());
            }
            return new DateTime(connection.getDate().getDayCount(), stopInfo.getRealtimeDepartureTime());
        }
        StopInfo arrivalStop = connectionSection.getArrivalStop();
        if (arrivalStop.getRealtimeArrivalTime() < 0 || !alternativeStopTime) {
            return new DateTime(connection.getDate().getDayCount(), arrivalStop.getPlannedArrivalTime());
        }
        return new DateTime(connection.getDate().getDayCount(), arrivalStop.getRealtimeArrivalTime());
    }

    /**
     * Formats the arrival time, then looks ahead for the first Trip after this section to describe
     * the onward departure. If there is no such Trip, the product, station note, time and
     * direction stay empty strings and still fill their places in the chosen format.
     */
    public final String buildArrivalText(Context context, boolean tts, boolean isLastArrival, Connection connection, int currentSection, int minutesBefore) {
        StopInfo stopInfo = connection.getSection(currentSection).getArrivalStop();
        String arrivalTime = formatStopTime(context, connection.getDate().getDayCount(), stopInfo.getRealtimeArrivalTime(), stopInfo.getPlannedArrivalTime(), stopInfo.isVisible(), stopInfo.getDeparturePlatform(), tts);
        String arrivalLocation = stopInfo.getLocation().getName();
        // the next journey section after this one, if any
        Trip followingTrip = null;
        int nextSection = currentSection + 1;
        // Skips sections that are not Trip and stops at the end of the connection. From section 2
        // of 5, where section 3 is not a Trip and section 4 is, followingTrip becomes section 4.
        while (true) {
            if (nextSection >= connection.getTrainCount()) {
                break;
            }
            ConnectionSection section = connection.getSection(nextSection);
            if (section instanceof Trip) {
                followingTrip = (Trip) section;
                break;
            }
            nextSection++;
        }
        String departureProduct = "";
        String differentStationText = "";
        String departureTime = "";
        String departureInfo = "";
        if (followingTrip != null) {
            departureProduct = followingTrip.getName();
            StopInfo followingDeparture = followingTrip.getDepartureStop();
            departureTime = formatStopTime(context, connection.getDate().getDayCount(), followingDeparture.getRealtimeDepartureTime(), followingDeparture.getPlannedDepartureTime(), followingDeparture.isAdditional(), followingDeparture.getArrivalPlatform(), tts);
            departureInfo = followingTrip.getDirection();
            String departureLocation = followingTrip.getDepartureStop().getLocation().getName();
            // compareTo looks for any character difference, so names that differ only in case also
            // add the different-stop note. The note is prefixed with a space, so it can sit
            // directly after the product in the format.
            if (arrivalLocation.compareTo(departureLocation) != 0) {
                StringBuilder prefix = ItemHelper.newBuilder(" ");
                differentStationText = ItemHelper.appendFormatted(context.getResources(), R.string.haf_notification_different_stop, new Object[]{departureLocation}, prefix);
            }
        }
        // Four format strings are possible. A last arrival uses the last-arrival pair and any
        // other arrival uses the arrival pair, with the long member of the pair chosen when tts is
        // true.
        int formatter = R.string.haf_notification_arrival;
        if (isLastArrival) {
            formatter = tts ? R.string.haf_notification_last_arrival_long : R.string.haf_notification_last_arrival;
        } else if (tts) {
            formatter = R.string.haf_notification_arrival_long;
        }
        // Every format receives the same seven arguments in this order, so a format change must
        // keep these positions.
        return context.getResources().getString(formatter, arrivalLocation, arrivalTime, departureProduct, differentStationText, departureTime, departureInfo, Integer.valueOf(minutesBefore));
    }

    /**
     * Reads only the fields present. A record with ten fields leaves reminderType and connectionId
     * null, and an empty record leaves every field at its default. String.split drops trailing
     * empty fields, so an empty connectionId at the end also leaves it null.
     */
    public StopNotificationAlert(String preferenceString) {
        String[] splitPref = preferenceString.split("#=#");
        for (int i = 0; i < splitPref.length; i++) {
            switch (i) {
                case 0:
                    this.shortText = splitPref[0];
                    break;
                case 1:
                    this.longText = splitPref[1];
                    break;
                case 2:
                    this.time = DateTime.parseIso(splitPref[2]);
                    break;
                case 3:
                    this.departure = splitPref[3].equals("1");
                    break;
                case 4:
                    this.minutesBefore = Integer.parseInt(splitPref[4]);
                    break;
                case 5:
                    this.isJourney = splitPref[5].equals("1");
                    break;
                case 6:
                    this.sectionIndex = Integer.parseInt(splitPref[6]);
                    break;
                case 7:
                    this.isLastSection = splitPref[7].equals("1");
                    break;
                case 8:
                    this.isEnabled = splitPref[8].equals("1");
                    break;
                case 9:
                    this.reconstructionKey = splitPref[9];
                    break;
                case 10:
                    this.reminderType = ReminderType.valueOf(splitPref[10]);
                    break;
                case 11:
                    this.connectionId = splitPref[11];
                    break;
            }
        }
    }

    /**
     * The locationIndex parameter is passed as the day count of the DateTime, and additional takes
     * the realtime value. The output starts with the planned time. The delay text follows after a
     * space when it is non-empty, and the platform follows after ", " only when tts is set and the
     * platform text is non-empty.
     */
    public final String formatStopTime(Context context, int locationIndex, int additional, int plannedTime, boolean prognosed, Platform platform, boolean tts) {
        String output = new DateTime(locationIndex, plannedTime).toIsoTime();
        String delay = new ConnectionTextFormatter(context).formatDelayText(additional, plannedTime, prognosed);
        if (delay.length() > 0) {
            output = ItemHelper.joinToBuilder(output, " ").append(delay).toString();
        }
        if (tts) {
            String platformName = UiHelpers.formatShortPlatform(context, platform, de.talnolor.android.R.string.haf_descr_platform);
            if (platformName.length() > 0) {
                output = ItemHelper.joinToBuilder(output, ", ").append(platformName).toString();
            }
        }
        return output;
    }

    /**
     * Chooses the format from two flags. A first departure from a Transfer section uses the _iv
     * text whatever appendPlatform is. Any other first departure uses first_departure_long only
     * when appendPlatform is set, and otherwise the plain departure text. A later departure uses
     * departure_long when appendPlatform is set. The destination is the arrival stop of the whole
     * connection, not of this section.
     */
    public final String buildDepartureText(Context context, boolean appendPlatform, boolean firstDeparture, Connection connection, int currentSection, int minutesBefore) {
        ConnectionSection connectionSection = connection.getSection(currentSection);
        StopInfo stopInfo = connectionSection.getDepartureStop();
        String departureTime = formatStopTime(context, connection.getDate().getDayCount(), stopInfo.getRealtimeDepartureTime(), stopInfo.getPlannedDepartureTime(), stopInfo.isAdditional(), stopInfo.getArrivalPlatform(), appendPlatform);
        String departureProduct = UiHelpers.getProductName(context, connectionSection);
        String departureLocation = stopInfo.getLocation().getName();
        String destinationName = connection.getArrivalStop().getLocation().getName();
        int nameResource = R.string.haf_notification_departure;
        if (firstDeparture) {
            if (connectionSection instanceof Transfer) {
                nameResource = R.string.haf_notification_first_departure_iv;
            } else if (appendPlatform) {
                nameResource = R.string.haf_notification_first_departure_long;
            }
        } else if (appendPlatform) {
            nameResource = R.string.haf_notification_departure_long;
        }
        return context.getResources().getString(nameResource, departureProduct, departureLocation, departureTime, Integer.valueOf(minutesBefore), destinationName);
    }

    /**
     * Besides shortText, time and reminderType must be non-null, or toIsoString() and toString()
     * throw NullPointerException. Position i here matches case i in the string constructor. The
     * record reads back correctly only if no field contains "#=#".
     */
    public String toPreferenceString() {
        String shortText = this.shortText;
        if (shortText == null) {
            throw new IllegalArgumentException("name was null! StopNotificationManager cannot store alert without name!");
        }
        String[] preference = new String[12];
        String storedAlert = "";
        preference[0] = shortText;
        preference[1] = this.longText;
        preference[2] = this.time.toIsoString();
        preference[3] = this.departure ? "1" : "0";
        preference[4] = String.valueOf(this.minutesBefore);
        preference[5] = this.isJourney ? "1" : "0";
        preference[6] = String.valueOf(this.sectionIndex);
        preference[7] = this.isLastSection ? "1" : "0";
        preference[8] = this.isEnabled ? "1" : "0";
        preference[9] = this.reconstructionKey;
        preference[10] = this.reminderType.toString();
        preference[11] = this.connectionId;
        // Adds the separator before a field only once the accumulated text is non-empty, then
        // appends the field.
        for (int i = 0; i < 12; i++) {
            if (storedAlert.length() > 0) {
                storedAlert = ItemHelper.concat(storedAlert, "#=#");
            }
            storedAlert = ItemHelper.newBuilder(storedAlert).append(preference[i]).toString();
        }
        return storedAlert;
    }
}
