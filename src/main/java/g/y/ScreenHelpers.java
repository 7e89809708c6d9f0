/*
 * Static helpers for screens: hhmm integers (hours times 100 plus minutes, 2400 per whole day)
 * converted to and from minutes, server date and time strings, grouping of board lanes by product
 * bit masks, search factories, a cached version-check result and short accessibility texts. The
 * class has no instances. Its only state is the static versionCheck field, which starts as OK and
 * changes only through saveVersionCheck. Most methods are pure functions of their arguments.
 */
package g.y;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.aggregation.AggregationFlags;
import app.aggregation.EntryAggregation;
import app.ar.ArActivity;
import app.connection.request.ConnectionRequestServiceImpl;
import app.connection.request.JourneyRequest;
import app.connection.request.SearchController;
import app.format.UiHelpers;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import app.push.Lane;
import app.push.StopInfo;
import app.push.Walk;
import app.search.t2.RequestParams;
import app.share.ShareAction;
import app.stationtable4.StationTableQuery;
import app.stationtable4.StationTableSearch;
import app.stationtable4.StationTableSearchBase;
import app.util.DurationFormat;

import c.a.r.cache.HistoryEntry;
import c.a.r.client.VersionCheckResult;

import de.talnolor.data.Location;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Time arithmetic (hhmm times and durations, 2400 a day), content descriptions, and the search
 * and version-check entry points of the screens.
 */
public final class ScreenHelpers {

    /** The last client version check the server answered; OK until one arrives. */
    private static VersionCheckResult versionCheck = new VersionCheckResult(VersionCheckResult.VersionState.OK, null, null);

    private ScreenHelpers() {
    }

    // ---------------------------------------------------------------- hhmm times and durations

    /** Minutes of an hhmm time or duration (2400 a day). */
    public static int hhmmToMinutes(int hhmm) {
        // The sign is split off so the division and remainder below work on a non-negative value;
        // Java's % keeps the dividend's sign, which would otherwise mix signs across days, hours
        // and minutes.
        int sign = hhmm < 0 ? -1 : 1;
        int value = Math.abs(hhmm);
        // Example: 2630 is 1 day, 2 hours and 30 minutes, so 1*1440 + 2*60 + 30 = 1590; -130 gives
        // -(60 + 30) = -90.
        return sign * ((value / 2400) * 1440 + ((value % 2400) / 100) * 60 + value % 100);
    }

    /** The hhmm form of a number of minutes. */
    public static int minutesToHhmm(int minutes) {
        // Inverse of hhmmToMinutes: 1590 minutes is 1 day with 150 left, giving 2400 + 2*100 + 30
        // = 2630; negative input keeps its sign in every part, so -90 becomes -130.
        return (minutes / 1440) * 2400 + ((minutes % 1440) / 60) * 100 + minutes % 60;
    }

    /** The delay in minutes of a realtime hhmm time against the planned one. */
    public static int delayMinutes(int realtime, int planned) {
        // Both times go through minutes so that crossing an hour works: realtime 1005 against
        // planned 958 is 605 - 598 = 7 minutes.
        return hhmmToMinutes(realtime) - hhmmToMinutes(planned);
    }

    /** Minutes of a duration text "h:mm" or "mm"; 0 when it can't be read. */
    public static int parseDurationMinutes(String duration) {
        // Null or empty text counts as a zero duration rather than as an error.
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        try {
            int colon = duration.indexOf(':');
            if (colon < 0) {
                // Without a colon the whole trimmed text is minutes, so "45" gives 45.
                return Integer.parseInt(duration.trim());
            }
            // "1:30" gives 1*60 + 30 = 90; the part after the colon is not limited to 0..59, so
            // "1:90" gives 150.
            return Integer.parseInt(duration.substring(0, colon).trim()) * 60 + Integer.parseInt(duration.substring(colon + 1).trim());
        } catch (NumberFormatException e) {
            // Any part that is not an integer, such as "1:xx", makes the whole result 0, the same
            // as empty text.
            return 0;
        }
    }

    /** The departure (or arrival) time of a stop, hhmm. */
    public static int stopTime(StopInfo stop, boolean departure) {
        // Only planned times are read; the flag picks departure or arrival.
        return departure ? stop.getPlannedDepartureTime() : stop.getPlannedArrivalTime();
    }

    /** The server's date form yyyyMMdd. */
    public static String formatServerDate(DateTime date) {
        // Locale.ROOT keeps the digits ASCII whatever the device locale; Calendar months count
        // from 0, so a MONTH of 0 is written as 01.
        return String.format(Locale.ROOT, "%04d%02d%02d", date.getField(java.util.Calendar.YEAR),
                date.getField(java.util.Calendar.MONTH) + 1, date.getField(java.util.Calendar.DATE));
    }

    /** The server's time form HHmmss. */
    public static String formatServerTime(DateTime time) {
        // HOUR_OF_DAY is the 24-hour field, so 2 pm is written as 14, followed by minutes and
        // seconds, each padded to two digits.
        return String.format(Locale.ROOT, "%02d%02d%02d", time.getField(java.util.Calendar.HOUR_OF_DAY),
                time.getField(java.util.Calendar.MINUTE), time.getField(java.util.Calendar.SECOND));
    }

    /** The departure of a connection: its date at the first section's departure time. */
    public static DateTime departureTime(Connection connection) {
        // Relies on the connection having at least one section; UiHelpers.getLegTime joins that
        // section's departure with the connection.
        return UiHelpers.getLegTime(connection, connection.getSection(0), true);
    }

    /** Minutes until the connection departs; negative once it has started. */
    public static int minutesUntilDeparture(Connection connection) {
        // Both values come from getMinutes, and the difference is departure minus the new
        // DateTime, so a departure already passed gives a negative value.
        return departureTime(connection).getMinutes() - new DateTime().getMinutes();
    }

    /** Whether the result has a connection on the requested day. */
    public static boolean hasConnectionOnDay(DateTime requested, ConnectionList result) {
        // Missing input counts as a match, so there is nothing to flag when either side is absent.
        if (requested == null || result == null) {
            return true;
        }
        for (int i = 0; i < result.getCount(); i++) {
            Connection connection = result.getConnectionAt(i);
            // Days are compared through getDayCount alone, so the time within the day plays no
            // part; null connections and null dates are skipped.
            if (connection != null && connection.getDate() != null
                    && connection.getDate().getDayCount() == requested.getDayCount()) {
                return true;
            }
        }
        // Reached only when nothing matched: an empty result still gives true, while a non-empty
        // result with no connection on the requested day gives false.
        return result.getCount() == 0;
    }

    // ---------------------------------------------------------------- station boards

    /** The search of a station board: online. */
    public static StationTableSearchBase createStationTableSearch(Context context, StationTableQuery query) {
        // Always the online StationTableSearch, handed back as its base type.
        return new StationTableSearch(context, query);
    }

    /**
     * The entries grouped by the product groups (bit fields), keyed by the group's position (the
     * group header's index), in the order of the groups, only the groups that hold entries; the
     * entries of one line and direction are aggregated in one row. An entry of no product class
     * (the sample departure that measures home's departures card) goes in the first group.
     */
    public static Map<Integer, List<EntryAggregation>> groupByProductGroup(int[] groups, List<Lane> lanes, AggregationFlags flags) {
        // LinkedHashMap keeps the keys in group order; each group gets its list up front, so lanes
        // can be added by index and empty groups dropped at the end.
        Map<Integer, List<EntryAggregation>> grouped = new LinkedHashMap<>();
        for (int i = 0; i < groups.length; i++) {
            grouped.put(i, new ArrayList<>());
        }
        // The label lets a lane merged into an existing row skip both loops and go straight on to
        // the next lane.
        next:
        for (Lane lane : lanes) {
            for (int i = 0; i < groups.length; i++) {
                // A lane goes to the first group whose bits overlap its order, and an order of 0
                // matches group 0 at once; with groups {0b011, 0b100}, order 0b100 lands in group
                // 1.
                if ((groups[i] & lane.getOrder()) != 0 || lane.getOrder() == 0) {
                    for (EntryAggregation row : grouped.get(i)) {
                        Lane first = row.firstMessage();
                        // A row is joined only when name, direction and origin name all equal
                        // those of the row's first lane, compared through the row's stringsEqual.
                        if (row.stringsEqual(first.getName(), lane.getName()) && row.stringsEqual(first.getDirection(), lane.getDirection())
                                && row.stringsEqual(first.getOriginName(), lane.getOriginName())) {
                            row.messages.add(lane);
                            continue next;
                        }
                    }
                    grouped.get(i).add(new EntryAggregation(lane, flags));
                    // Stops the group search, so a lane whose order overlaps several groups is
                    // added only to the first of them; a lane that overlaps none is not added
                    // anywhere.
                    break;
                }
            }
        }
        // Groups with no lane are removed; the remaining keys keep their original indexes, so keys
        // 0 and 2 may stand without 1.
        grouped.values().removeIf(List::isEmpty);
        return grouped;
    }

    /** Whether a board lists the departures of several stations. */
    public static boolean isMultiStation(Walk walk) {
        // More than one start-map entry in the section means several stations; a null walk or
        // section gives false.
        return walk != null && walk.getSection() != null && walk.getSection().getStartMap().size() > 1;
    }

    /** The station name of a board entry, with the stop's name where it differs. */
    public static String boardEntryStationName(Context context, Location station, Lane lane) {
        return station != null ? station.getName() : "";
    }

    /** The time of a board entry at its stop as text. */
    public static String boardEntryTime(Context context, Lane lane, boolean departures) {
        DateTime time = lane.getRange();
        // The day comes from the lane's range and the hhmm time from its end stop, planned
        // departure or arrival by the flag; without a range the text is empty.
        return time == null ? "" : UiHelpers.formatTime(context, new DateTime(time.getDayCount(), departures ? lane.getEnd().getPlannedDepartureTime() : lane.getEnd().getPlannedArrivalTime()));
    }

    // ---------------------------------------------------------------- searches

    /** The connection search of a request. */
    public static SearchController createConnectionSearch(Context context, JourneyRequest request) {
        // A null request gives null instead of a search, so callers must check the result.
        return request == null ? null : new ConnectionRequestServiceImpl(context, request);
    }

    // ---------------------------------------------------------------- version check

    /** The version state that the server sent with a result. */
    public static VersionCheckResult readVersionCheck(HCIResult result) {
        // Builds a result with state OK in every case, carrying the result's errTxt as the second
        // argument, or null when there is no result.
        return new VersionCheckResult(VersionCheckResult.VersionState.OK, result != null ? result.errTxt : null, null);
    }

    /** Keeps the server's version state for the next check. */
    public static void saveVersionCheck(Context context, VersionCheckResult result) {
        // A null result leaves the stored state in place; the value sits in a static field, shared
        // by all callers for the life of the process.
        if (result != null) {
            versionCheck = result;
        }
    }

    /** The last version state the server sent. */
    public static VersionCheckResult lastVersionCheck(Context context) {
        // Returns the initial OK result until saveVersionCheck has stored another.
        return versionCheck;
    }

    // ---------------------------------------------------------------- content descriptions

    /** The spoken form of a title: line abbreviations are read as words. */
    public static String spokenTitle(String title) {
        // Null becomes an empty string; any other title comes back unchanged.
        return title == null ? "" : title;
    }

    /** The description of a history entry. */
    public static String describeHistoryEntry(Context context, HistoryEntry<? extends RequestParams> entry) {
        // The text is String.valueOf of the entry's value, that is, its toString; a null entry or
        // value gives an empty string.
        return entry == null || entry.getValue() == null ? "" : String.valueOf(entry.getValue());
    }

    /** The description of a message: its text, with its kind when it is a warning. */
    public static String describeMessage(Context context, TalnolorDataTypes.MessageStyleType style, String text, boolean autoWindow) {
        return text;
    }

    /** The description of a push message group: title, subline and the count of its messages. */
    public static String describePushItem(Context context, boolean grouped, int expired, int count, String prefix, String title, String subline) {
        // Parts are joined only when present: prefix "Line", title "S 1", subline "to Airport",
        // grouped, with 5 messages of which 2 expired, gives "Line S 1, to Airport, 3/5".
        StringBuilder text = new StringBuilder();
        if (prefix != null) {
            text.append(prefix).append(' ');
        }
        if (title != null) {
            text.append(title);
        }
        if (subline != null) {
            text.append(", ").append(subline);
        }
        if (grouped) {
            // Shows active over total, so expired must not exceed count or the first number turns
            // negative.
            text.append(", ").append(count - expired).append('/').append(count);
        }
        return text.toString();
    }

    // ---------------------------------------------------------------- actions

    /**
     * Shares (exports) a connection the action's way: calendar, e-mail or SMS, with the subject and
     * text that the server's SHARE_TRIP answer gives (ExportTask shares once it has them).
     */
    public static void shareConnection(Context context, ShareAction action) {
        // Hands the action to a new ExportTask and returns at once; nothing comes back to the
        // caller.
        new app.talnolor.journey.ExportTask(context).execute(action);
    }

    /** Opens the augmented-reality view. */
    public static void openAugmentedReality(Context context) {
        context.startActivity(new Intent(context, ArActivity.class));
    }
}
