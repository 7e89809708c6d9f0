/*
 * Static helpers that turn server (HCI) values into app values and back. They cover index lookups
 * into the common lists, and dates and times between the server's strings and the app's day count
 * and hhmm integers. They also convert messages, locations, colours and service days, compute
 * connection checksums, and call into the histories and search tasks. Many public names are
 * aliases that forward to one implementation, such as getOrNull, toHciDate, parseDate or
 * toServiceResult, so a change there reaches every alias.
 */
package app.convert;

import app.journey.JourneyJson;
import app.journey.data.ServicePeriod;
import app.journey.data.SimpleMessage;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Icon;
import app.push.Line;
import app.push.Message;
import app.push.Plan;
import app.push.RouteGroup;
import app.push.RouteKey;
import app.push.Trip;
import app.push.ValidityPeriod;
import app.search.t2.ServiceResult;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConnectionScoringType;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGraph;
import de.talnolor.hci.model.HCIGraphNode;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIMessageTagType;
import de.talnolor.hci.model.HCIPlatform;
import de.talnolor.hci.model.HCIRealtimeMode;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceDays;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCISubGraph;
import de.talnolor.hci.model.HCISubGraphNode;
import de.talnolor.hci.model.HCIView;
import de.talnolor.hci.model.HCIViewNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Conversions between the server's data (HCI model) and the app's data.
 * <p>
 * The server writes dates as "yyyyMMdd" and times as "[dd]HHmmss" (dd: days after the date); the
 * app keeps a date as its day count since 1980 and a time as hhmm, a day later adding 2400.
 */
public final class ConverterUtils {

    /**
     * Private and empty, because the class holds only static members.
     */
    private ConverterUtils() {
    }

    // ---- elements of the common lists, addressed by index

    /** The element at the index, or null for a null list, a null index or one out of range. */
    public static <T> T getOrNull(List<T> list, Integer index) {
        // index is an Integer, so a missing server index can be passed straight in. The null check
        // comes before the comparisons because they unbox it. Example: for a list of 3, an index
        // of 3 or -1 gives null.
        if (list == null || index == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * An alias of getOrNull, as are the seven one-liners that follow; they differ only in name.
     */
    public static <T> T get(List<T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T getItem(List<T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T getByIndex(List<T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T findByIndex(List<T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T findById(List<T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T findIcon(List<T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T resolveRemark(List<T> list, Integer index) {
        return getOrNull(list, index);
    }

    // ---- dates and times

    /** "yyyyMMdd" of the date. */
    public static String toHciDate(DateTime dateTime) {
        // Calendar.MONTH counts from 0, hence the +1. Each part is left-padded with zeros to its
        // width, so a month index of 2 yields "03".
        return pad(dateTime.getField(Calendar.YEAR), 4) + pad(dateTime.getField(Calendar.MONTH) + 1, 2)
                + pad(dateTime.getField(Calendar.DATE), 2);
    }

    /** "HHmmss" of the time. */
    public static String toHciTime(DateTime dateTime) {
        // HOUR_OF_DAY runs from 0 to 23, so this form never carries a day offset;
        // toHciTimeRelative adds one.
        return pad(dateTime.getField(Calendar.HOUR_OF_DAY), 2) + pad(dateTime.getField(Calendar.MINUTE), 2)
                + pad(dateTime.getField(Calendar.SECOND), 2);
    }

    /**
     * "HHmmss" of the time; with days "00HHmmss" (the day offset as two digits, here none), as
     * toHciTimeRelative writes a time against itself.
     */
    public static String toHciTime(DateTime dateTime, boolean days) {
        // Passing the time as its own base makes the offset 0, so days only decides whether the
        // "00" prefix appears: 9:05:07 gives "090507" or "00090507".
        return toHciTimeRelative(dateTime, dateTime, days);
    }

    /**
     * "[dd]HHmmss" of the time counted from the day of base (as parseTime reads it): the days
     * after base's day as two digits before the time when there are any, or always with days.
     */
    public static String toHciTimeRelative(DateTime dateTime, DateTime base, boolean days) {
        // Offsets are whole days from getDayCount, not elapsed hours: 23:50 on the day two after
        // base gives offset 2 and "02235000". A null base counts as the same day.
        int offset = base == null ? 0 : dateTime.getDayCount() - base.getDayCount();
        // Without days, a time on base's day or earlier gets no prefix and stays six characters
        // long.
        return (days || offset > 0 ? pad(offset, 2) : "") + toHciTime(dateTime);
    }

    /** The travel time of a tariff search: "yyyyMMddHHmmss". */
    public static String toHciTravel(DateTime dateTime) {
        // Date and time are simply joined: 14 characters with no separator.
        return toHciDate(dateTime) + toHciTime(dateTime);
    }

    /**
     * This method and the next three forward to toHciDate or toHciTime unchanged.
     */
    public static String toTalnolorDate(DateTime dateTime) {
        return toHciDate(dateTime);
    }

    public static String toTalnolorTime(DateTime dateTime) {
        return toHciTime(dateTime);
    }

    public static String formatDate(DateTime dateTime) {
        return toHciDate(dateTime);
    }

    public static String formatTime(DateTime dateTime) {
        return toHciTime(dateTime);
    }

    /** The date of "yyyyMMdd". */
    public static DateTime parseDate(String date) {
        // The time fields are zeroed so the result stands for midnight of that date. The string
        // needs at least eight characters, or substring throws.
        DateTime result = new DateTime();
        result.setField(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
        // Minus one turns the written month into Calendar's zero-based month.
        result.setField(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
        result.setField(Calendar.DATE, Integer.parseInt(date.substring(6, 8)));
        result.setField(Calendar.HOUR_OF_DAY, 0);
        result.setField(Calendar.MINUTE, 0);
        result.setField(Calendar.SECOND, 0);
        result.setField(Calendar.MILLISECOND, 0);
        return result;
    }

    public static DateTime toDateTime(String date) {
        return parseDate(date);
    }

    /** The time of "[dd]HHmmss" as hhmm, each day after the date adding 2400; seconds are dropped. */
    public static int parseTime(String time) {
        int days = 0;
        // Only the characters before the last six form the day prefix: "083000" gives 830, and
        // "01083000" gives 2400 + 830 = 3230.
        if (time.length() > 6) {
            days = Integer.parseInt(time.substring(0, time.length() - 6));
            time = time.substring(time.length() - 6);
        }
        // Only the first four of the six digits are used, so seconds are cut rather than rounded:
        // "083059" gives 830.
        return days * 2400 + Integer.parseInt(time.substring(0, 4));
    }

    /** A duration "[dd]HHmmss" as hhmm, a day adding 2400. */
    public static int parseDuration(String duration) {
        // The same rule as parseTime: one day and two hours, "01020000", gives 2600.
        return parseTime(duration);
    }

    /** The date "yyyyMMdd" at the time "[dd]HHmmss". */
    public static DateTime parseDateTime(String date, String time) {
        // The date's day count and the hhmm value go to DateTime.fromTalnolorTime. The day prefix
        // stays inside the hhmm value as multiples of 2400.
        return DateTime.fromTalnolorTime(parseDate(date).getDayCount(), parseTime(time));
    }

    /** Minutes of a time hhmm (a day later adding 2400) counted from the start of its date. */
    public static int talnolorTimeToMinutes(int time) {
        // Days, hours and minutes are taken apart: 3230 is 1 day, 8 h and 30 min, so 1440 + 480 +
        // 30 = 1950.
        return (time / 2400) * 1440 + ((time % 2400) / 100) * 60 + time % 100;
    }

    public static int toMinutes(int time) {
        return talnolorTimeToMinutes(time);
    }

    /** Minutes from the time start to the time end (both hhmm). */
    public static int timeDifference(int end, int start) {
        // Both ends pass through minutes first, so crossing an hour or a day works: end 2410 and
        // start 2350 give 1450 - 1430 = 20, where plain subtraction would give 60.
        return talnolorTimeToMinutes(end) - talnolorTimeToMinutes(start);
    }

    /** A number of minutes as a duration hhmm, each day adding 2400. */
    public static int toDuration(int minutes) {
        // The inverse of talnolorTimeToMinutes for non-negative input: 1950 minutes gives 2400 +
        // 800 + 30 = 3230.
        return (minutes / 1440) * 2400 + ((minutes % 1440) / 60) * 100 + minutes % 60;
    }

    /** The delay in minutes of the real-time time against the scheduled one (both hhmm). */
    public static int getDelay(int realtime, int scheduled) {
        // Positive when the real-time time is later: 1005 against 955 gives 605 - 595 = 10.
        // getDelayMinutes below is the same call.
        return timeDifference(realtime, scheduled);
    }

    public static int getDelayMinutes(int realtime, int scheduled) {
        return timeDifference(realtime, scheduled);
    }

    /**
     * Zeros are inserted in front until the length is reached. A longer value is kept whole, so
     * pad(12345, 4) stays "12345".
     */
    private static String pad(int value, int length) {
        StringBuilder result = new StringBuilder(Integer.toString(value));
        while (result.length() < length) {
            result.insert(0, '0');
        }
        return result.toString();
    }

    // ---- request values

    /** The server's real-time mode of the app's; null for null. */
    public static HCIRealtimeMode toHciRealtimeMode(TalnolorDataTypes.RealtimeMode mode) {
        if (mode == null) {
            return null;
        }
        return HCIRealtimeMode.SERVER_DEFAULT;
    }

    public static HCIRealtimeMode toRealtimeMode(TalnolorDataTypes.RealtimeMode mode) {
        return toHciRealtimeMode(mode);
    }

    public static HCIRealtimeMode toRtMode(TalnolorDataTypes.RealtimeMode mode) {
        return toHciRealtimeMode(mode);
    }

    /**
     * The location as the server takes it: by its id where it has one, else by name, type and
     * coordinate. The types are the inverse of LocationParser's.
     */
    public static HCILocation toHciLocation(Location location) {
        // remoteId and name are always copied; type, extId and crd are set only when the location
        // supplies them.
        HCILocation result = new HCILocation();
        result.setLid(location.remoteId);
        result.setName(location.name);
        // A type outside these six cases leaves the server type unset.
        switch (location.type) {
            case Location.TYP_STATION:
                result.setType(HCILocationType.S);
                break;
            case Location.TYP_ADRESSE:
                result.setType(HCILocationType.A);
                break;
            case Location.TYP_POI:
                result.setType(HCILocationType.P);
                break;
            case Location.TYP_COORDINATE:
                result.setType(HCILocationType.C);
                break;
            case Location.TYP_HAILING_POINT:
                result.setType(HCILocationType.HL);
                break;
            case Location.TYP_MCP:
                result.setType(HCILocationType.MCP);
                break;
        }
        // A station number of 0 or less counts as none and adds no extId.
        if (location.stationNumber > 0) {
            result.setExtId(Integer.toString(location.stationNumber));
        }
        // A coordinate is sent only when at least one axis is non-zero, so a location at exactly
        // 0/0 goes without one.
        if (location.coordX != 0 || location.coordY != 0) {
            HCICoord coord = new HCICoord();
            coord.setX(location.coordX);
            coord.setY(location.coordY);
            result.setCrd(coord);
        }
        return result;
    }

    public static HCILocation toLocation(Location location) {
        return toHciLocation(location);
    }

    // ---- values of JSON objects (the app's stored JSON)

    /** The string under the key; null when it is absent or JSON null. */
    public static String getString(JsonObject json, String key) {
        // A missing key and JSON null both give null, so a caller cannot tell them apart.
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The number under the key; the default when it is absent or JSON null. */
    public static int getInt(JsonObject json, String key, int defaultValue) {
        JsonElement value = json.get(key);
        // Only absence and JSON null fall back to the default; any present value goes through
        // getAsInt.
        return value == null || value.isJsonNull() ? defaultValue : value.getAsInt();
    }

    /** The flag under the key; false when it is absent or JSON null. */
    public static boolean getBoolean(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // Short-circuits, so getAsBoolean only runs on a present, non-null element.
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    /** The icon stored under the key (in the journey JSON's form); null when absent or JSON null. */
    public static Icon getIcon(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // Uses the shared JourneyJson Gson, so Icon is read with the adapters that instance
        // registers; getLine below works the same way for Line.
        return value == null || value.isJsonNull() ? null : JourneyJson.gson().fromJson(value, Icon.class);
    }

    /** The line style stored under the key (in the journey JSON's form); null when absent or JSON null. */
    public static Line getLine(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : JourneyJson.gson().fromJson(value, Line.class);
    }

    /**
     * Three thin wrappers over addProperty. A key that is already present is replaced, as
     * JsonObject does.
     */
    public static void put(JsonObject json, String key, String value) {
        json.addProperty(key, value);
    }

    public static void put(JsonObject json, String key, boolean value) {
        json.addProperty(key, value);
    }

    public static void putString(JsonObject json, String key, String value) {
        json.addProperty(key, value);
    }

    // ---- messages

    /**
     * Adds the messages (remarks of the common list) as the app's messages, with the remark's
     * texts (its short text the head line), priority, icon and the message's tags; global messages
     * are marked important, as are important remarks. The source names the stop or journey they
     * belong to (the message's reference).
     */
    public static void addMessages(List<Message> messages, List<HCIMessage> msgL, HCICommon common,
                                   boolean global, String source) {
        // Delegates with offset 0, so stop indices stay as the server gave them.
        addMessages(messages, msgL, common, global, source, 0);
    }

    /**
     * As above; the stop index that a message starts at is moved by the offset, so that it counts
     * from the first stop of the part that the messages are shown for.
     */
    public static void addMessages(List<Message> messages, List<HCIMessage> msgL, HCICommon common,
                                   boolean global, String source, int indexOffset) {
        // Without the message list or the common lists there is nothing to resolve, so nothing is
        // added. messages must be non-null because it is appended to.
        if (msgL == null || common == null) {
            return;
        }
        for (HCIMessage message : msgL) {
            // Each message only points into common's remark list. An index that resolves to
            // nothing skips that message without notice.
            HCIRemark remark = getOrNull(common.getRemL(), message.getRemX());
            if (remark == null) {
                continue;
            }
            SimpleMessage.MessageBuilder builder = new SimpleMessage.MessageBuilder();
            builder.setCode(remark.getCode());
            builder.setName(source);
            builder.setDescription(remark.getTxtN());
            builder.setShortName(remark.getTxtS());
            // A missing priority leaves the builder's own default in place.
            if (remark.getPrio() != null) {
                builder.setPriority(remark.getPrio());
            }
            // Example: global false with isImp null gives a message that is not important. Global
            // true marks every message important, whatever the remark says.
            builder.setImportant(global || Boolean.TRUE.equals(remark.getIsImp()));
            HCIIcon icon = getOrNull(common.getIcoL(), remark.getIcoX());
            if (icon != null) {
                builder.setTypeName(icon.getRes());
            }
            // Tags are copied as their enum names through toString, in server order.
            if (message.getTagL() != null) {
                for (HCIMessageTagType tag : message.getTagL()) {
                    builder.addTag(tag.toString());
                }
            }
            // startIndex is set directly on the builder's instance. Example: fIdx 5 with
            // indexOffset -3 gives 2.
            if (message.getFIdx() != null) {
                builder.instance.startIndex = message.getFIdx() + indexOffset;
            }
            messages.add(builder.build());
        }
    }

    /**
     * The app's message of a HIM message (a disruption notice): its id, head line, text, priority
     * and icon; global messages are marked important. The source names the journey it belongs to
     * (the message's reference).
     */
    public static Message createMessage(HCIHimMessage him, HCICommon common, boolean global, String source) {
        // The HIM id serves as both code and key, unlike addMessages, which sets no key.
        SimpleMessage.MessageBuilder builder = new SimpleMessage.MessageBuilder();
        builder.setCode(him.getHid());
        builder.setKey(him.getHid());
        builder.setName(source);
        builder.setDescription(him.getText());
        builder.setShortName(him.getHead());
        if (him.getPrio() != null) {
            builder.setPriority(him.getPrio());
        }
        builder.setImportant(global);
        // common may be null here, in which case no icon type is set.
        HCIIcon icon = common != null ? getOrNull(common.getIcoL(), him.getIcoX()) : null;
        if (icon != null) {
            builder.setTypeName(icon.getRes());
        }
        return builder.build();
    }

    // ---- connections

    /** The index of the connection of the same note (the server's connection key) in the list; -1 for none. */
    public static int indexOfConnection(List<? extends Connection> connections, Connection connection) {
        // A linear scan comparing notes with equals; if the list holds duplicates, the first match
        // wins.
        for (int i = 0; i < connections.size(); i++) {
            if (connections.get(i).getNote().equals(connection.getNote())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The indices of the first and the last section that is a ride (not a walk or other transfer);
     * null when the connection has none.
     */
    public static int[] getTransferIndices(Connection connection) {
        // Example: sections walk, trip, walk, trip, walk give {1, 3}; a single ride at index 2
        // gives {2, 2}.
        int first = -1;
        int last = -1;
        for (int i = 0; i < connection.getTrainCount(); i++) {
            if (connection.getSection(i) instanceof Trip) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return first < 0 ? null : new int[]{first, last};
    }

    /** The index of the first ride section (not a walk); the section count when there is none. */
    public static int getFirstTripIndex(Connection connection) {
        // For none it returns the count rather than getLastTripIndex's -1, so a loop from this
        // index to the count runs zero times.
        for (int i = 0; i < connection.getTrainCount(); i++) {
            if (connection.getSection(i) instanceof Trip) {
                return i;
            }
        }
        return connection.getTrainCount();
    }

    /** The index of the last ride section (not a walk); -1 when there is none. */
    public static int getLastTripIndex(Connection connection) {
        for (int i = connection.getTrainCount() - 1; i >= 0; i--) {
            if (connection.getSection(i) instanceof Trip) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The key that identifies a connection (its checksum), in the legacy form that the push
     * subscription of a journey computes (AboBoardingFragment) and the GIS route request splits
     * into value and version: from the planned departure of the first section and the planned
     * arrival of the last (in minutes, the date's day counted in unless ANYDAY), the station
     * numbers of both stops and, unless NOTRAINNAME, the names of the rides (spaces skipped, each
     * character weighted by its place in its name), mixed into 32 bits; 8 upper-case hex digits
     * followed by "_3".
     */
    public static String computeChecksum(Connection connection, TalnolorDataTypes.ConnectionChecksumType type) {
        // ANYDAY, or a connection without a date, uses day 0, so the checksum then depends only on
        // times of day.
        int day = type == TalnolorDataTypes.ConnectionChecksumType.ANYDAY || connection.getDate() == null
                ? 0 : connection.getDate().getDayCount();
        int dayMinutes = day * 1440;
        // The connection needs at least one section. The first section's departure and the last
        // section's arrival are used even when those sections are walks.
        app.push.StopInfo departure = connection.getSection(0).getDepartureStop();
        app.push.StopInfo arrival = connection.getSection(connection.getTrainCount() - 1).getArrivalStop();
        int plannedStart = departure.getPlannedDepartureTime();
        // hhmm becomes minutes: 0830 gives 8 * 60 + 30 = 510, and then the day's minutes are
        // added.
        long start = plannedStart % 100 + plannedStart / 100 * 60 + dayMinutes;
        int plannedArrival = arrival.getPlannedArrivalTime();
        // The start's two 16-bit halves are swapped before the arrival minutes are added. With day
        // 0, 0830 and 0945, start 0x1FE becomes 0x01FE0000, and adding 585 (0x249) gives
        // 0x01FE0249.
        long mixed = ((0xffff0000L & start) >> 16) + ((start & 0xffffL) << 16)
                + (plannedArrival % 100 + plannedArrival / 100 * 60 + dayMinutes);
        // Next the two bytes inside each 16-bit half are swapped, so 0x01FE0249 becomes
        // 0xFE014902. Both station numbers are then added.
        long sum = ((0xff000000L & mixed) >> 8) + ((mixed & 0xff0000L) << 8) + ((mixed & 0xff00L) >> 8)
                + ((mixed & 0xffL) << 8) + departure.getLocation().getStationNumber() + arrival.getLocation().getStationNumber();
        if (type != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
            // Only Trip sections contribute names. Weights count only non-space characters, so in
            // "S 1" 'S' has weight 1 and '1' weight 2, adding 83 + 2 * 49 = 181.
            for (int i = 0; i < connection.getTrainCount(); i++) {
                ConnectionSection section = connection.getSection(i);
                String trainName = section instanceof Trip ? section.getName() : null;
                if (trainName == null) {
                    continue;
                }
                int weight = 1;
                for (int c = 0; c < trainName.length(); c++) {
                    if (trainName.charAt(c) != ' ') {
                        sum += (long) (trainName.charAt(c) * weight);
                        weight++;
                    }
                }
            }
        }
        // Truncated to the low 32 bits. toHexString drops leading zeros, which the substring
        // restores, so "1f4" becomes "000001F4_3".
        String hex = Integer.toHexString((int) (0xffffffffL & sum));
        return ("00000000".substring(0, 8 - hex.length()) + hex).toUpperCase(java.util.Locale.ROOT) + "_3";
    }

    // ---- search on trip (SOT)

    /**
     * Where the traveller stands on the trip, as the search on trip context tells it: the mode
     * (in the train, at a change stop, at a passed stop, at the destination), the train's name,
     * the name of the current location and the calculation time "HH:MM"; null without a context.
     * The train number and the platform are not part of the context.
     */
    public static app.push.Tariff parseTariff(HCICommon common, de.talnolor.hci.model.HCISOTContext context) {
        if (context == null) {
            return null;
        }
        TalnolorDataTypes.SotMode mode;
        // A null locMode is treated as UNKNOWN, so the switch never sees null, which would throw.
        switch (context.getLocMode() != null ? context.getLocMode() : de.talnolor.hci.model.HCISOTMode.UNKNOWN) {
            case IN_TRAIN:
                mode = TalnolorDataTypes.SotMode.IN_TRAIN;
                break;
            case AT_CHANGE_STOP:
                mode = TalnolorDataTypes.SotMode.AT_CHANGE_STOP;
                break;
            case AT_PASSED_STOP:
                mode = TalnolorDataTypes.SotMode.AT_PASSED_STOP;
                break;
            case AT_DESTINATION:
                mode = TalnolorDataTypes.SotMode.AT_DESTINATION;
                break;
            default:
                mode = TalnolorDataTypes.SotMode.UNKNOWN;
        }
        // The index comes from the first non-null of cnLocX, pLocX and ctLocX, in that order.
        Integer locationIndex = context.getCnLocX() != null ? context.getCnLocX()
                : context.getPLocX() != null ? context.getPLocX() : context.getCtLocX();
        HCILocation location = common != null ? getOrNull(common.getLocL(), locationIndex) : null;
        // Needs at least four characters: "143000" becomes "14:30", and anything shorter gives no
        // time.
        String time = context.getCalcTime() != null && context.getCalcTime().length() >= 4
                ? context.getCalcTime().substring(0, 2) + ":" + context.getCalcTime().substring(2, 4) : null;
        return new app.journey.data.SotDetails(mode, context.getTName(), "", time,
                location != null ? location.getName() : null, null);
    }

    // ---- binary (offline plan) results

    /**
     * The comments of a connection of a binary result as messages: the connection's comment chain
     * (as PlnConnectionHolder walks it) without the flagged comments, which are the global ones.
     * The binary result holds no comments of single sections, so a section (index >= 0) has none.
     */
    public static List<Message> readMessages(app.journey.binary.BinaryReader data, int connectionIndex, int sectionIndex) {
        // The result is always a list and never null; every guard below returns it empty.
        List<Message> messages = new ArrayList<>();
        int start = data.readIndexOffset();
        // A section index, a zero start, or a connection index outside 0 up to the short read at
        // 30 all return the empty list.
        if (sectionIndex >= 0 || start == 0 || connectionIndex < 0 || connectionIndex >= data.readShort(30)) {
            return messages;
        }
        // The short at start + 2 + 2 × connectionIndex is the first link. Each comment's next link
        // is read at index + 16, and a link of 0 ends the chain.
        int index = data.readShort(start + 2 + 2 * connectionIndex);
        while (index != 0) {
            // Comments with the lowest bit set are skipped but still followed, so the chain
            // continues past them.
            if ((data.readShort(index + 4) & 1) == 0) {
                java.util.Hashtable<String, String> props = data.readLookupAt(index);
                int priority = 0;
                if (props != null && props.containsKey("Priority")) {
                    try {
                        // A priority that is not a number stays 0 rather than failing the read.
                        priority = Integer.parseInt(props.get("Priority"));
                    } catch (NumberFormatException ignored) {
                    }
                }
                SimpleMessage.MessageBuilder builder = new SimpleMessage.MessageBuilder();
                builder.setKey(shared.text.builder.support.ItemHelper.readString(index, 10, data));
                builder.setShortName(shared.text.builder.support.ItemHelper.readString(index, 12, data));
                builder.setCode(shared.text.builder.support.ItemHelper.readString(index, 14, data));
                builder.setPriority(priority);
                builder.setTypeName(shared.text.builder.support.ItemHelper.readString(index, 0, data));
                messages.add(builder.build());
            }
            index = data.readShort(index + 16);
        }
        return messages;
    }

    // ---- spoken texts (accessibility)

    /** The spoken form of a line or journey name; "" for none. */
    public static String toSpokenText(String name) {
        // The name is returned unchanged; only null is replaced, so callers can append without a
        // null check.
        return name == null ? "" : name;
    }

    /** The spoken list of the location's lines of the product group (its class bits), comma separated. */
    public static String describeLines(android.content.Context context, Location location, int classBits) {
        StringBuilder text = new StringBuilder();
        // ", " is placed only between entries, so a single product gets no separator and no
        // products give "".
        for (app.push.Product product : app.format.UiHelpers.getProductList(location, classBits, true)) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(toSpokenText(product.getName()));
        }
        return text.toString();
    }

    /**
     * The spoken text of a ride: its line, the arrow and its direction, then the given (time)
     * text and, with platform, the platform of its departure.
     */
    public static String buildAccessibleText(android.content.Context context, Trip trip, CharSequence text, boolean platform) {
        StringBuilder result = new StringBuilder(toSpokenText(trip.getName()));
        // Each part is added only when present. A missing direction also drops the arrow text, and
        // an empty platform description adds nothing.
        if (trip.getDirection() != null) {
            result.append(' ').append(context.getString(de.talnolor.common.R.string.haf_descr_arrow_right))
                    .append(' ').append(trip.getDirection());
        }
        if (text != null && text.length() > 0) {
            result.append(", ").append(text);
        }
        String platformText = platform ? app.format.UiHelpers.getPlatformDescription(context, trip.getDepartureStop(), true) : null;
        if (platformText != null && platformText.length() > 0) {
            result.append(", ").append(platformText);
        }
        return result.toString();
    }

    // ---- searches

    /** The connection search (online, by the server) of the request; null without a request. */
    public static app.connection.request.SearchController searchFromLocationDirect(android.content.Context context,
                                                                                   app.connection.request.JourneyRequest request) {
        return request == null ? null : new app.connection.request.ConnectionRequestServiceImpl(context, request);
    }

    // ---- bytes

    /** The bytes of a gzip stream unpacked. */
    public static byte[] decompress(byte[] gzipped) throws IOException {
        // The stream is closed in finally even when reading fails. IOException reaches the caller,
        // including for input that is not gzip.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read reports the end; the output buffer grows as needed.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // ---- platforms, icons, service days

    /** The platform of its text; null for none. */
    public static Platform toPlatform(HCIPlatform platform) {
        // A platform without text counts as none.
        if (platform == null || platform.getTxt() == null) {
            return null;
        }
        return new Platform(platform.getTxt());
    }

    /** The foreground colour of the icon at the index of the common list; 0 for none. */
    public static int resolveIcon(HCICommon common, Integer iconIndex) {
        HCIIcon icon = common != null ? getOrNull(common.getIcoL(), iconIndex) : null;
        // Uses the icon's foreground colour. A missing icon gives 0, which is also what toColor
        // gives for a missing colour.
        return icon != null ? toColor(icon.getFg()) : 0;
    }

    /**
     * The days on which a journey runs within the timetable period from the date fpB to fpE: the
     * server's bit field (hex, one bit a day from fpB, the highest bit first) as one '1' or '0' a
     * day, with the regular days' text (else the irregular one) as the remark.
     */
    public static ValidityPeriod toValidityPeriod(HCIServiceDays days, String fpB, String fpE) {
        // When both exist, the regular-days text wins over the irregular one.
        String remark = days.getSDaysR() != null ? days.getSDaysR() : days.getSDaysI();
        // Without both dates no bit field can be sized, so only the remark is kept.
        if (fpB == null || fpE == null) {
            return new ServicePeriod(null, null, null, remark);
        }
        DateTime start = parseDate(fpB);
        DateTime end = parseDate(fpE);
        String bitfield = null;
        if (days.getSDaysB() != null) {
            // Both ends count, so the day count is end - start + 1.
            int count = end.getDayCount() - start.getDayCount() + 1;
            StringBuilder bits = new StringBuilder(count);
            String hex = days.getSDaysB();
            // Each hex digit yields four days, highest bit first, and stops at count. For 10 days,
            // "F0C" gives "1111000011" with the last two bits dropped; a short hex string is
            // filled up with '0' days.
            for (int i = 0; i < hex.length() && bits.length() < count; i++) {
                int nibble = Character.digit(hex.charAt(i), 16);
                for (int bit = 3; bit >= 0 && bits.length() < count; bit--) {
                    bits.append((nibble >> bit & 1) == 1 ? '1' : '0');
                }
            }
            while (bits.length() < count) {
                bits.append('0');
            }
            bitfield = bits.toString();
        }
        return new ServicePeriod(start, end, bitfield, remark);
    }

    // ---- graphs (e.g. the floors of a building)

    /**
     * The alternative views of a location or route: per graph its parts, per part its views,
     * each view keyed by its graph, part and view index.
     */
    public static List<Plan> resolveAlternatives(List<HCIGraphNode> nodes, HCICommon common) {
        // The result is never null: the list is empty when nodes or common is missing.
        List<Plan> plans = new ArrayList<>();
        if (nodes == null || common == null) {
            return plans;
        }
        for (HCIGraphNode node : nodes) {
            // A graph, subgraph or view index that does not resolve still yields an entry, with a
            // null name.
            HCIGraph graph = getOrNull(common.getGraphL(), node.getGraphX());
            List<RouteGroup> groups = new ArrayList<>();
            for (HCISubGraphNode subNode : node.getSubGraphNodes()) {
                HCISubGraph subGraph = getOrNull(common.getSubGraphL(), subNode.getSubGraphX());
                List<RouteKey> keys = new ArrayList<>();
                for (HCIViewNode viewNode : subNode.getViewNodes()) {
                    HCIView view = getOrNull(common.getViewL(), viewNode.getViewX());
                    String name = view != null ? view.getName() : null;
                    // Missing indices are stored as -1, and the view name fills three of the key's
                    // name arguments.
                    keys.add(new RouteKey(name, viewNode.getViewX() != null ? viewNode.getViewX() : -1, name, name, 0,
                            node.getGraphX() != null ? node.getGraphX() : -1,
                            subNode.getSubGraphX() != null ? subNode.getSubGraphX() : -1));
                }
                String subName = subGraph != null ? subGraph.getName() : null;
                groups.add(new RouteGroup(subName, 0, subName, keys, 0));
            }
            String graphName = graph != null ? graph.getName() : null;
            plans.add(new Plan(graphName, 0, graphName, groups));
        }
        return plans;
    }

    public static List<Plan> toViewAlternatives(List<HCIGraphNode> nodes, HCICommon common) {
        return resolveAlternatives(nodes, common);
    }

    // ---- result values

    /** The colour as ARGB; an absent colour or a missing part counts as 0, alpha as opaque. */
    public static int toColor(HCIColor color) {
        if (color == null) {
            return 0;
        }
        // a defaults to 255 while r, g and b default to 0. With r 255 and the rest missing, the
        // result is 0xFFFF0000.
        int a = color.a != null ? color.a : 255;
        int r = color.r != null ? color.r : 0;
        int g = color.g != null ? color.g : 0;
        int b = color.b != null ? color.b : 0;
        // Packed as a, r, g, b from the top byte down.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int parseColor(HCIColor color) {
        return toColor(color);
    }

    /** The sort order of a connection scoring: departure time, travel time or price. */
    public static TalnolorDataTypes.ConnectionSortType toSortType(HCIConnectionScoringType type) {
        // Any other scoring type, and null, falls back to TIME_AUTO.
        if (type == HCIConnectionScoringType.DT) {
            return TalnolorDataTypes.ConnectionSortType.TIME_DEPARTURE;
        } else if (type == HCIConnectionScoringType.TI) {
            return TalnolorDataTypes.ConnectionSortType.DURATION;
        } else if (type == HCIConnectionScoringType.PT) {
            return TalnolorDataTypes.ConnectionSortType.PRICE;
        }
        return TalnolorDataTypes.ConnectionSortType.TIME_AUTO;
    }

    /**
     * The failure of a service result: null when the service answered OK; a numbered server error
     * (e.g. H9240) as its status H_9240, any other as CGI_FAIL, with the server's text.
     */
    public static ServiceResult toServiceResult(HCIResult result, HCIServiceError error) {
        // Only OK yields null. A null error is not OK and comes back as CGI_FAIL.
        if (error == HCIServiceError.OK) {
            return null;
        }
        // The text is taken from the first service result only.
        String text = result != null && !result.getSvcResL().isEmpty() ? result.getSvcResL().get(0).getErrTxt() : null;
        ServiceResult.Status status = ServiceResult.Status.CGI_FAIL;
        if (error != null && error.name().startsWith("H")) {
            try {
                // Example: H9240 becomes H_9240. A name without a matching Status constant leaves
                // CGI_FAIL.
                status = ServiceResult.Status.valueOf("H_" + error.name().substring(1));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return new ServiceResult(status, text);
    }

    public static ServiceResult createServiceResult(HCIResult result, HCIServiceError error) {
        return toServiceResult(result, error);
    }

    public static ServiceResult parseServiceResult(HCIResult result, HCIServiceError error) {
        return toServiceResult(result, error);
    }

    public static ServiceResult checkResultError(HCIResult result, HCIServiceError error) {
        return toServiceResult(result, error);
    }

    /** The hour of a time of day written "HH:MM" (e.g. 7 for "07:30", 24 for "24:00"). */
    public static int parseHour(String time) {
        // Takes everything before the first colon, trimmed; a string without a colon makes
        // substring throw.
        return Integer.parseInt(time.substring(0, time.indexOf(':')).trim());
    }

    /**
     * The revitalised locations by the keys that the request gave them (a location that the server
     * no longer knows stands as null, so that updateHistory drops what holds it).
     */
    public static java.util.Map<String, Location> toLocationMap(java.util.Vector<app.push.Revitalisation> revitalisations) {
        java.util.Map<String, Location> locations = new java.util.HashMap<>();
        for (app.push.Revitalisation revitalisation : revitalisations) {
            // Keys are the revitalisations' names, and a repeated name keeps the last location.
            locations.put(revitalisation.name, revitalisation.location);
        }
        return locations;
    }

    /**
     * Puts the locations (by their keys) into the location history, the connection store and the
     * history of requests, as HistorySync collects them; with isLive the names are updated too.
     */
    public static void updateHistory(java.util.Map<String, Location> locations, boolean isLive) {
        // All three stores get the same map and isLive flag. The location store uses a
        // LocationMerger, and the other two use a TripLocationResolver.
        c.a.r.cache.HistoryRegistry.getLocationStore().mergeLocations(new app.util.LocationMerger(), locations, isLive);
        c.a.r.cache.HistoryRegistry.getConnectionStore().mergeLocations(new app.util.TripLocationResolver(), locations, isLive);
        c.a.r.cache.CacheRegistry.getHistoryCache().mergeLocations(new app.util.TripLocationResolver(), locations, isLive);
    }

    /**
     * The location query of the requests: by the offline timetable when the app searches offline
     * (as the location search screen chooses), else by the server.
     */
    public static app.request.location.QueryTask createQueryTask(android.content.Context context,
                                                                 app.request.location.SearchRequest[] requests) {
        // The choice is made anew on each call from HomeSettings, so a change in that setting
        // applies to the next query.
        return app.base.HomeSettings.getInstance().isOfflineAllowed()
                ? new app.request.location.LocationSearchTask(context, requests)
                : new app.request.location.GeoRequestTask(context, requests);
    }

    /**
     * Subscribes the push user to the news channel's feed on the server (the subscription id kept
     * as the channel's default title), or with unsubscribe deletes that subscription, as the
     * channel's alarm button does; the caller keeps the channel.
     */
    public static void subscribe(app.rss.push.RssChannel channel, android.content.Context context, boolean unsubscribe)
            throws app.base.ServerException {
        // The user id comes from the push registration, and the same request task serves both
        // paths.
        String userId = de.talnolor.notification.registration.PushRegistrationHandler.getInstance().getUserId(context);
        app.http.HttpRequestTask request = new app.http.HttpRequestTask(context);
        if (unsubscribe) {
            new app.talnolor.journey.HciClient(context).execute(request,
                    app.talnolor.hcihelper.HciHelper.createPushConfig(context).buildDeleteRequest(userId, channel.getDefaultTitle()), null);
            // Cleared only after the delete call returns; an exception from that call leaves the
            // stored id unchanged.
            channel.defaultTitle = "";
        } else {
            // The value returned by the task's run is stored as the title, cast to String.
            channel.defaultTitle = (String) new app.http.CreateRssSubscriptionTask(userId, context, channel.url, request).run();
        }
    }

    /**
     * A line feed's filter as the server keeps it ("60;" and per weekday the hours as a hex mask,
     * hour 0 the lowest bit; empty for the whole day, "0" for none) in the form that the app
     * writes it: "1;" the seven day flags and, unless whole days, the hour ranges of the first
     * active day as "HH:MM;HH:MM" (a single range given twice). Other values stay as they are.
     */
    public static String normalize(String filter) {
        if (filter == null || !filter.startsWith("60;")) {
            return filter;
        }
        // The limit -1 keeps trailing empty fields, so "60;" followed by six commas yields seven
        // empty days.
        String[] days = filter.substring(3).split(",", -1);
        if (days.length != 7) {
            return filter;
        }
        StringBuilder flags = new StringBuilder();
        long hours = -1;
        boolean wholeDays = true;
        for (String day : days) {
            // An empty day stands for all 24 hour bits; a day that is not hex makes parseLong
            // throw.
            long mask = day.isEmpty() ? 0xFFFFFFL : Long.parseLong(day, 16);
            flags.append(mask != 0 ? '1' : '0');
            // Only an explicit non-zero mask marks partial hours. Empty days keep wholeDays true,
            // and "0" days only clear their own flag.
            if (!day.isEmpty() && mask != 0) {
                wholeDays = false;
            }
            // Hours come from the first active day only; the masks of later days are not merged
            // in.
            if (hours < 0 && mask != 0) {
                hours = mask;
            }
        }
        StringBuilder result = new StringBuilder("1;").append(flags);
        // Example: seven empty days give "1;1111111", and seven "0" days give "1;0000000" with no
        // ranges.
        if (wholeDays || hours < 0) {
            return result.toString();
        }
        List<String> ranges = new ArrayList<>();
        // Each run of set bits becomes one range with an exclusive end: mask 3C0 (bits 6 to 9)
        // gives "06:00;10:00".
        for (int start = 0; start < 24; start++) {
            if ((hours & (1L << start)) != 0) {
                int end = start;
                while (end < 24 && (hours & (1L << end)) != 0) {
                    end++;
                }
                ranges.add(String.format(java.util.Locale.ROOT, "%02d:00;%02d:00", start, end));
                // Jumping to end skips the whole run. end's bit is clear (or end is 24), so the
                // loop's increment loses nothing.
                start = end;
            }
        }
        // A single range is written twice, so "60;3C0,0,0,0,0,0,0" gives
        // "1;1000000;06:00;10:00;06:00;10:00".
        if (ranges.size() == 1) {
            ranges.add(ranges.get(0));
        }
        for (String range : ranges) {
            result.append(';').append(range);
        }
        return result.toString();
    }

    /**
     * Puts the revitalised locations of a search's answer into the histories and gives the
     * request with its locations replaced by them: the request itself when none changed, null
     * when one of them is no longer known.
     */
    public static app.connection.request.JourneyRequest mergeHistory(java.util.Vector<app.push.Revitalisation> revitalisations,
                                                                     app.connection.request.JourneyRequest request,
                                                                     app.http.Cancellable task) {
        // The histories are updated first with isLive false, and then the request is resolved
        // against the same map.
        java.util.Map<String, Location> locations = toLocationMap(revitalisations);
        updateHistory(locations, false);
        return (app.connection.request.JourneyRequest) new app.util.TripLocationResolver().resolve(request, locations, false);
    }

    /** The connection's duration (hhmm) as spoken text, e.g. "1 hour 5 minutes". */
    public static String getDurationText(android.content.Context context, Connection connection) {
        return app.format.UiHelpers.formatDuration(context, connection.getDuration(), app.util.TextLength.LONG);
    }

    /**
     * The stops of the trip that the details list: its stopovers (with ends also its first and
     * last stop), without those lacking times (no planned departure and no planned arrival time) when
     * withoutTimesHidden; counting stops at max (-1 for no limit).
     */
    public static int countStops(Trip trip, boolean withoutTimesHidden, boolean ends, int max) {
        int count = 0;
        // With ends false the loop runs from 1 to last - 1, so a trip of 5 stops checks stops 1, 2
        // and 3.
        int last = trip.getStopCount() - 1;
        for (int i = ends ? 0 : 1; i <= (ends ? last : last - 1); i++) {
            app.push.StopInfo stop = trip.getStop(i);
            // Null stops are always passed over, and times of 0 or less count as missing.
            if (stop == null || withoutTimesHidden && stop.getPlannedDepartureTime() <= 0 && stop.getPlannedArrivalTime() <= 0) {
                continue;
            }
            count++;
            // The limit is checked after counting, so the result never exceeds a positive max.
            if (max >= 0 && count >= max) {
                break;
            }
        }
        return count;
    }

    /**
     * The index of the first connection that departs at or after the time (its date, then its
     * planned departure hhmm); 0 when none does.
     */
    public static int findFirstIndex(app.push.ConnectionList connections, DateTime time) {
        for (int i = 0; i < connections.getCount(); i++) {
            Connection connection = connections.getConnectionAt(i);
            // The day is compared first; only on the same day is the planned departure compared
            // with getHourMinute.
            int day = connection.getDate().getDayCount();
            if (day > time.getDayCount() || day == time.getDayCount()
                    && connection.getDepartureStop().getPlannedDepartureTime() >= time.getHourMinute()) {
                return i;
            }
        }
        // Also 0 when nothing qualifies, so a caller cannot tell that apart from a match at the
        // first connection.
        return 0;
    }

    /**
     * The index of the first entry of the station board at or after the time (its date, then its
     * planned time hhmm); 0 when none is.
     */
    public static int findNextEntryIndex(app.push.Walk walk, DateTime time) {
        for (int i = 0; i < walk.size(); i++) {
            app.push.Lane entry = walk.get(i);
            int day = entry.getRange().getDayCount();
            // The same rule as findFirstIndex, using the entry's range day and the planned
            // departure of its end.
            if (day > time.getDayCount() || day == time.getDayCount()
                    && entry.getEnd().getPlannedDepartureTime() >= time.getHourMinute()) {
                return i;
            }
        }
        return 0;
    }
}
