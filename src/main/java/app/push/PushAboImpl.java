/*
 * Stores one push subscription as public mutable fields and derives its kind from which fields are
 * filled. getType yields 1 for a journey or refId, 3 for a request with a positive period, 4 for a
 * non-zero repeat count, 5 for a subscription URL, and 2 otherwise. Several getters branch on that
 * kind, or fall back from the connection to the journey, the locations, the request or the name.
 * adjustAfter and adjustBefore reshape an interval request window, and getNextOccurrence picks a
 * day from a per-day bitfield and the weekday flags. The nested Builder fills fields until build
 * is called.
 */
package app.push;

import android.annotation.SuppressLint;
import android.content.Context;

import app.base.BaseConfig;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class PushAboImpl  implements PushAbo {

    public String defaultName = "GenericPushAbo";

    public String refId;
    /**
     * When no earlier check in getType matches, a non-null value makes the abo type 5.
     */
    public String subscriptionUrl;
    public Connection connection;
    public Stop journey;
    public JourneyRequest request;
    public String customerId;
    public String subject;
    /**
     * Seven flags indexed by day count modulo 7, as calculateNextOccurrence reads them;
     * getWeekdayCounts buckets days the same way.
     */
    public boolean[] weekdays = new boolean[]{false, false, false, false, false, false, false};
    public DateTime defaultTime = null;
    public DateTime startTime;
    public DateTime endTime;
    public String pattern = null;
    /**
     * Holds upper-case filter tokens when filled through addFilter; null stands for no filters,
     * and removeFilters restores null once the last one goes.
     */
    public Vector<String> filters = null;
    /**
     * Read by index together with labels: isDayAllowed compares entry i against validFrom for
     * label i, so timeList needs at least as many entries as labels.
     */
    public Vector<DateTime> timeList;
    public Vector<String> labels;
    public DateTime validFrom = null;
    public DateTime validUntil = null;
    public DateTime fallbackTime;
    public DateTime lastTime;
    public int priority = -1;
    public int interval = -1;
    public boolean active = false;
    public boolean enabled = false;
    public Location startLocation = null;
    public Location endLocation = null;
    /**
     * A non-zero value makes getType return 4, unless a journey, a refId or a request with a
     * positive period is set.
     */
    public int repeatCount = 0;
    public String name = null;
    public boolean repeating = false;
    public int index = -1;
    public List<String> tags = new ArrayList<>();
    public boolean[] flags;
    public String note = null;
    public int order = 0;

    public PushAboImpl() {
    }

    @Override
    public String getRefId() {
        return this.refId;
    }

    @Override
    public String getNote() {
        // The abo's own note wins; otherwise the connection's note is used, and null is returned
        // when neither exists.
        if (this.note != null) {
            return this.note;
        }
        return this.connection != null ? this.connection.getNote() : null;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public JourneyRequest getRequest() {
        // Side effect: every call on an interval abo (type 3) sets the request mode, so callers
        // that only read still change the request.
        if (this.getType() == 3)
            this.request.mode = JourneyRequest.SearchMode.INTERVAL_PUSH;
        return this.request;
    }

    @Override
    public String getConnectionId() {
        return this.connection != null ? this.connection.getNumber() : null;
    }

    @Override
    public boolean matchesFilters(String stringFilter) {
        // An empty filter string matches every abo; a null argument throws NullPointerException
        // here.
        if (stringFilter.length() == 0) {
            return true;
        }

        // With no stored filters, any non-empty filter fails.
        if (this.filters == null) {
            return false;
        }

        // Tokens are upper-cased with the root locale and all of them must be present: with
        // filters [A, B], "a,b" matches and "a,c" does not.
        String[] filterSet = UiHelpers.splitByAny(stringFilter.toUpperCase(Locale.ROOT), ",");
        for (int i = 0; i < filterSet.length; i++) {
            boolean found = false;
            for (int j = 0; j < this.filters.size(); j++) {
                if ((this.filters.get(j)).equals(filterSet[i])) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }

        }
        return true;
    }

    @Override
    public void removeFilters(String stringFilter) {
        if (stringFilter.length() == 0) {
            return;
        }

        if (this.filters == null) {
            return;
        }

        // Keeps each stored filter that matches none of the upper-cased tokens; with [A, B, C] and
        // "b,x" the result is [A, C].
        String[] filterSet = UiHelpers.splitByAny(stringFilter.toUpperCase(Locale.ROOT), ",");
        Vector<String> remaining = new Vector<>();
        for (int i = 0; i < this.filters.size(); i++) {
            boolean found = false;
            for (String filter : filterSet) {
                if (this.filters.get(i).equals(filter)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                remaining.add(this.filters.get(i));
            }
        }

        // An emptied list is stored as null, so matchesFilters and addFilter see the same state as
        // before any filter was added.
        if (remaining.size() == 0) {
            this.filters = null;
        } else {
            this.filters = remaining;
        }
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * For an interval abo, moves the window start to keepSpan and sets the period toward the old
     * end, clamped between minPeriod and maxPeriod; for a subscription-URL abo only startTime
     * changes.
     */
    @Override
    public void adjustAfter(DateTime keepSpan, int maxPeriod, int minPeriod) {
        if (this.getType() == 3) {
            // The old window end is computed before setDateTime below overwrites the request time.
            DateTime journeyStartTime = new DateTime(this.getRequest().requestTime.getMinutes() + this.getRequest().period);

            this.getRequest().setDateTime(keepSpan, false);

            journeyStartTime.setField(1, keepSpan.getField(1));
            journeyStartTime.setField(2, keepSpan.getField(2));
            journeyStartTime.setField(5, keepSpan.getField(5));

            // An end that lies before keepSpan is moved 1440 minutes later; for example, an end of
            // 07:00 with keepSpan 22:00 becomes 07:00 the next day, 540 minutes after keepSpan.
            if (journeyStartTime.getMinutes() < keepSpan.getMinutes()) {
                journeyStartTime = new DateTime(journeyStartTime.getMinutes() + 1440);
            }

            // The difference is clamped: above maxPeriod it becomes maxPeriod and below minPeriod
            // it becomes minPeriod, so 540 with bounds 60 and 480 gives 480; maxPeriod is tested
            // first and wins if the bounds cross, and a result of zero or less ends type 3.
            if (journeyStartTime.getMinutes() - keepSpan.getMinutes() > maxPeriod) {
                this.getRequest().period = maxPeriod;
            } else if (journeyStartTime.getMinutes() - keepSpan.getMinutes() < minPeriod) {
                this.getRequest().period = minPeriod;
            } else {
                this.getRequest().period = journeyStartTime.getMinutes() - keepSpan.getMinutes();
            }

        } else if (this.getType() == 5) {
            // Stores the caller's DateTime object itself, so later changes to it also move
            // startTime.
            this.startTime = keepSpan;
        }
    }

    /**
     * For an interval abo, keeps the window end at keepSpan and lets the current request
     * time-of-day decide the period; for a subscription-URL abo only endTime changes.
     */
    @Override
    public void adjustBefore(DateTime keepSpan, int maxPeriod, int minPeriod) {
        if (this.getType() == 3) {
            DateTime journeyStartTime = new DateTime(this.getRequest().requestTime);

            journeyStartTime.setField(1, keepSpan.getField(1));
            journeyStartTime.setField(2, keepSpan.getField(2));
            journeyStartTime.setField(5, keepSpan.getField(5));

            // A start after keepSpan is moved 1440 minutes earlier; for example, a start of 07:00
            // with keepSpan 06:00 becomes 07:00 the day before, 1380 minutes back.
            if (keepSpan.getMinutes() < journeyStartTime.getMinutes()) {
                journeyStartTime = new DateTime(journeyStartTime.getMinutes() - 1440);
            }

            // Same clamping as adjustAfter, with maxPeriod checked first.
            if (keepSpan.getMinutes() - journeyStartTime.getMinutes() > maxPeriod) {
                this.getRequest().period = maxPeriod;
            } else if (keepSpan.getMinutes() - journeyStartTime.getMinutes() < minPeriod) {
                this.getRequest().period = minPeriod;
            } else {
                this.getRequest().period = keepSpan.getMinutes() - journeyStartTime.getMinutes();
            }

            // The request time is set last, from the clamped period, so the window ends exactly at
            // keepSpan: with keepSpan 06:00 and period 600, the request starts at 20:00 the day
            // before.
            this.getRequest().setDateTime(new DateTime(keepSpan.getMinutes() - this.getRequest().period), false);

        } else if (this.getType() == 5) {
            this.endTime = keepSpan;
        }
    }

    @Override
    public Location getStartLocation() {
        return this.startLocation;
    }

    @Override
    public Location getEndLocation() {
        return this.endLocation;
    }

    @Override
    public String getDescriptionText() {
        return this.name;
    }

    @Override
    public String getDisplayName() {
        // Falls back in order: connection departure stop, start location, request start location,
        // then name; null is returned if none is set.
        if (this.connection != null) {
            return this.connection.getDepartureStop().getLocation().getName();
        } else if (this.startLocation != null) {
            return this.startLocation.getName();
        } else if (this.request != null) {
            return this.request.startLocation.getName();
        } else if (this.name != null) {
            return this.name;
        }

        return null;
    }

    @Override
    public String getEndName() {
        // Same order as getDisplayName, without the name step.
        if (this.connection != null) {
            return this.connection.getArrivalStop().getLocation().getName();
        } else if (this.endLocation != null) {
            return this.endLocation.getName();
        } else if (this.request != null) {
            return this.request.target.getName();
        }

        return null;
    }

    @Override
    public String getPattern() {
        return this.pattern;
    }

    @Override
    public List<String> getTags() {
        // Returns a copy; the list stored by setTags or withTags is kept as given.
        return new ArrayList<>(this.tags);
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public int getType() {
        // The first matching check wins, so an abo with both a journey and an interval request is
        // type 1, and a request with a period of 0 or less does not count as type 3.
        if (this.journey != null || this.refId != null) {
            return 1;
        } else if (this.request != null && this.request.period > 0) {
            return 3;
        } else if (this.repeatCount != 0) {
            return 4;
        } else if (this.subscriptionUrl != null) {
            return 5;
        }

        return 2;
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public DateTime getStartTime() {
        // Type 3 uses the request time and type 5 the stored startTime; all other types have none.
        switch (this.getType()) {
            case 3:
                return this.getRequest().requestTime;
            case 4: // fall through
            default:
                return null;
            case 5:
                return this.startTime;
        }
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public DateTime getEndTime() {
        switch (this.getType()) {
            case 3:
                // The type 3 end is the request time plus the period in minutes; for example,
                // 08:00 plus 90 gives 09:30.
                return new DateTime(this.getRequest().requestTime.getMinutes() + this.getRequest().period);
            case 4: // fall through
            default:
                return null;
            case 5:
                return this.endTime;
        }
    }

    @Override
    public boolean isRepeating() {
        return this.repeating;
    }

    @Override
    public int getInterval() {
        return this.interval;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public int getRepeatCount() {
        return this.repeatCount;
    }

    @Override
    public String getBitfield() {
        String bitfield = null;
        // Taken from the connection's transport, or else from the first route of the journey's
        // platform; null when neither exists or the route list is empty.
        if (this.connection != null) {
            bitfield = this.connection.getTransport().getStartText();
        } else if (this.journey != null && this.journey.getPlatform().getRoutes().size() != 0) {
            return this.journey.getPlatform().getRoutes().get(0).getItem().getStartText();
        }

        return bitfield;
    }

    @Override
    public Connection getConnection() {
        return this.connection;
    }

    @Override
    public Stop getJourney() {
        return this.journey;
    }

    @Override
    public String getRouteLabel() {
        // Same sources as getBitfield, but reads the end text.
        String label = null;
        if (this.connection != null) {
            label = this.connection.getTransport().getEndText();
        } else if (this.journey != null && this.journey.getPlatform().getRoutes().size() != 0) {
            return this.journey.getPlatform().getRoutes().get(0).getItem().getEndText();
        }

        return label;
    }

    @Override
    public String getSubject() {
        return this.subject;
    }

    @Override
    public String getCustomerId() {
        return this.customerId;
    }

    @Override
    public int countActiveDays() {
        int num = 0;

        // Counts the label positions that isDayAllowed accepts; no labels gives 0.
        for (int i = 0; i < this.getLabelCount(); ++i) {
            if (this.isDayAllowed(i)) {
                ++num;
            }
        }

        return num;
    }

    @Override
    public boolean hasValidUntil() {
        // True only for a set validUntil whose minutes exceed those of a freshly constructed
        // DateTime.
        return this.validUntil != null && this.validUntil.getMinutes() > (new DateTime()).getMinutes();
    }

    @Override
    public DateTime getValidUntil() {
        return this.validUntil;
    }

    public Vector<String> getFilters() {
        return this.filters;
    }

    @Override
    public int[] getWeekdayCounts() {
        String bfield = this.getBitfield();
        if (bfield == null) {
            // Thrown when neither a connection nor a journey route supplies a bitfield.
            throw new IllegalArgumentException("Bitfield not available");
        } else {
            // Day count of the route start; bitfield position p stands for day numDays + p, as in
            // calculateNextOccurrence.
            int numDays = this.getRouteStartTime().getDayCount();

            int[] weekdaycounts = new int[]{0, 0, 0, 0, 0, 0, 0};

            int daysSinceJan1_1970_today = (new DateTime()).getDayCount();

            for (int daysFromToday = 0; daysFromToday < bfield.length(); daysFromToday += 7) {
                for (int dayOfWeek = 0; dayOfWeek < 7; ++dayOfWeek) {
                    if (daysFromToday + dayOfWeek >= bfield.length()) {
                        break;
                    }

                    // The bucket of position p is (numDays + p) modulo 7, since daysFromToday is a
                    // multiple of 7: with numDays 100, position 0 lands in bucket 2 and position 5
                    // in bucket 0.
                    int daysFromStartOfWeek = numDays % 7 + dayOfWeek;
                    if (daysFromStartOfWeek >= 7) {
                        daysFromStartOfWeek -= 7;
                    }

                    // Only '1' positions at or after the fresh DateTime's day offset count; with
                    // numDays 100 and a fresh day count of 103, positions 0 to 2 are skipped.
                    if ((bfield.charAt(daysFromToday + dayOfWeek) == '1')
                            && ((daysFromToday + dayOfWeek) >= (daysSinceJan1_1970_today - numDays))) {
                        ++weekdaycounts[daysFromStartOfWeek];
                    }
                }
            }

            return weekdaycounts;
        }
    }

    @Override
    public boolean[] getWeekdays() {
        return this.weekdays;
    }

    @Override
    public DateTime getValidFrom() {
        return this.validFrom;
    }

    @Override
    public boolean isDayAllowed(int index) {
        // With no validFrom, every position is allowed; otherwise only timeList entries strictly
        // after validFrom are, compared in milliseconds.
        if (this.validFrom == null) {
            return true;
        } else {
            return this.validFrom.getMillis() < this.timeList.get(index).getMillis();
        }
    }

    public DateTime getRouteStartTime() {
        // Same source order as getBitfield; null when neither is available.
        if (this.connection != null) {
            return this.connection.getTransport().getStart();
        } else if (this.journey != null && this.journey.getPlatform().getRoutes().size() != 0) {
            return this.journey.getPlatform().getRoutes().get(0).getItem().getStart();
        }

        return null;
    }

    @Override
    public DateTime getRouteEndTime() {
        // Same source order as getBitfield; null when neither is available.
        if (this.connection != null) {
            return this.connection.getTransport().getEnd();
        } else if (this.journey != null && this.journey.getPlatform().getRoutes().size() != 0) {
            return this.journey.getPlatform().getRoutes().get(0).getItem().getEnd();
        }

        return null;
    }

    public DateTime getFallbackTime() {
        return this.fallbackTime;
    }

    @Override
    public DateTime getLatestTime() {
        // A null or empty timeList yields a fresh no-argument DateTime instead of null.
        if ((this.timeList == null) || (this.timeList.size() <= 0)) {
            return new DateTime();
        }

        // Keeps the largest entry by milliseconds; on ties, the earlier list entry stays.
        DateTime latest = this.timeList.get(0);
        for (DateTime time : this.timeList) {
            if (time.getMillis() > latest.getMillis()) {
                latest = time;
            }
        }

        return latest;
    }

    @Override
    public DateTime getTimeList(int position) {
        return this.timeList.get(position);
    }

    @Override
    public int getLabelCount() {
        return this.labels == null ? 0 : this.labels.size();
    }

    @Override
    public String getLabel(Context context, int index) {
        return this.labels.get(index);
    }

    @Override
    public DateTime getLastTime() {
        return this.lastTime;
    }

    @Override
    public boolean hasWeekdays() {
        for (boolean dayActive : this.weekdays) {
            if (dayActive) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DateTime getNextOccurrence(DateTime time) {
        try {
            // Without weekday flags there is no repetition: every type other than 1 returns the
            // request time, and journey abos return lastTime.
            if (!this.hasWeekdays()) {
                return this.getType() != 1 ? this.request.requestTime : this.lastTime;
            }
            return this.calculateNextOccurrence(time);
        } catch (Exception e) {
            e.getMessage();
            return time;
        }
    }

    /**
     * Branches on type: 3 searches the flagged weekdays from the day before time, 2 scans the
     * connection bitfield for the first flagged day whose arrival is not yet past the look-back,
     * and 1 picks the flagged bitfield day closest to time; other types throw
     * IllegalArgumentException.
     */
    public final DateTime calculateNextOccurrence(DateTime time) {
        int type = this.getType();
        int offset = 0;
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    throw new IllegalArgumentException("Repetition not supported with this abo type");
                }
                // Minutes after an interval's end during which that interval still counts, read
                // from settings with a default of 180.
                int lookBack = BaseConfig.instance.settings.getInt("PUSH_INTERVAL_DETAILS_LOOK_BACK_MINUTES", 180);
                int yesterday = time.getDayCount() - 1;
                // The loop covers seven consecutive days starting at yesterday; dayIndex wraps day
                // back into the 0 to 6 range of weekdays.
                int weekday = yesterday % 7;
                for (int day = weekday; day <= weekday + 6; day++) {
                    int dayIndex = day >= 7 ? day - 7 : day;
                    if (this.weekdays[dayIndex]) {
                        int timeOfDay = this.getStartTime().getHourMinute();
                        // End of that day's window: the request time-of-day on day yesterday +
                        // (day - weekday), plus the request period in minutes.
                        int endMinutes = new DateTime(yesterday + day - weekday, timeOfDay).getMinutes() + this.getRequest().period;
                        DateTime intervalEnd = new DateTime(endMinutes);
                        if (time.getMinutes() <= intervalEnd.getMinutes() + lookBack) {
                            // Offset relative to the day of time: -1 for yesterday, 0 for today
                            // and so on. With start 08:00, period 60, look-back 180 and flags for
                            // today and tomorrow, at 10:30 today's end of 09:00 plus 180 is 12:00,
                            // so the offset is 0; at 12:30 today fails and tomorrow matches,
                            // giving 1.
                            offset = day - weekday - 1;
                            break;
                        }
                    }
                }
                // When no flagged day matches, the offset stays 0 and the result falls on the day
                // of time.
                int resultDay = time.getDayCount() + offset;
                int timeOfDay = this.getStartTime().getHourMinute();
                return new DateTime(resultDay, timeOfDay);
            }
            // Minutes after the planned arrival during which a day still counts, read from
            // settings with a default of 120.
            int lookBack = BaseConfig.instance.settings.getInt("PUSH_CONNECTION_DETAILS_LOOK_BACK_MINUTES", 120);
            // Bitfield index of the day before time, counted from the transport start day.
            int day = Math.max(0, time.getDayCount() - this.connection.getTransport().getStart().getDayCount() - 1);
            String bitfield = this.connection.getTransport().getStartText();
            int startDay = this.connection.getTransport().getStart().getDayCount();
            // A start index before the first bitfield day is moved to the first bitfield day.
            for (; day < bitfield.length(); day++) {
                if (bitfield.charAt(day) == '1') {
                    boolean[] weekdays = this.weekdays;
                    // Bitfield index plus start day gives the absolute day count, whose value
                    // modulo 7 selects the weekday flag.
                    int absoluteDay = day + startDay;
                    if (weekdays[absoluteDay % 7]) {
                        // arrival of the last transit section, or of the whole connection if there is none
                        int sectionIndex = this.connection.getTrainCount();
                        StopInfo arrival;
                        while (true) {
                            // Walks backwards from the last section; if no section is a
                            // Trip, the arrival of the whole connection is used.
                            if (--sectionIndex < 0) {
                                arrival = this.connection.getArrivalStop();
                                break;
                            }
                            if (this.connection.getSection(sectionIndex) instanceof Trip) {
                                arrival = this.connection.getSection(sectionIndex).getArrivalStop();
                                break;
                            }
                        }
                        int arrivalMinutes = arrival.getPlannedArrivalTime();
                        DateTime arrivalTime = new DateTime(absoluteDay, arrivalMinutes);
                        // The first flagged day whose arrival plus look-back has not yet passed is
                        // returned at the request time-of-day; an arrival of 18:00 with look-back
                        // 120 keeps that day until 20:00.
                        if (time.getMinutes() <= arrivalTime.getMinutes() + lookBack) {
                            int timeOfDay = this.request.requestTime.getHourMinute();
                            return new DateTime(absoluteDay, timeOfDay);
                        }
                    }
                }
            }
            // No flagged bitfield day remains, so the stored request time is returned.
            return this.request.requestTime;
        }
        // Candidates for a journey abo use the time-of-day of lastTime.
        DateTime reference = this.lastTime;
        ValidityPeriod transport = this.journey.getPlatform().getRoutes().get(0).getItem();
        // Starts at DateTime(0), which is returned when no bitfield day is both '1' and flagged.
        DateTime closest = new DateTime(0);
        int startDay = transport.getStart().getDayCount();
        String bitfield = transport.getStartText();
        for (; offset < bitfield.length(); offset++) {
            if (bitfield.charAt(offset) == '1') {
                boolean[] weekdays = this.weekdays;
                int day = offset + startDay;
                if (weekdays[day % 7]) {
                    DateTime candidate = DateTime.fromTalnolorTime(day, reference.getHourMinute());
                    // Keeps the candidate with the smallest absolute minute distance to time, past
                    // or future; because the comparison is strict, the earlier day stays on a tie.
                    if (Math.abs(candidate.getMinutes() - time.getMinutes()) < Math.abs(closest.getMinutes() - time.getMinutes())) {
                        closest = candidate;
                    }
                }
            }
        }
        return closest;
    }

    @Override
    public void setRequest(JourneyRequest request) {
        this.request = request;
    }

    @Override
    public void setValidUntil(DateTime time) {
        this.validUntil = time;
    }

    @Override
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public void setWeekdays(boolean[] days) {
        // Stores the array itself, and getWeekdays returns that same array, so changes through
        // either reach the abo.
        this.weekdays = days;
    }

    @Override
    public void addFilter(String stringFilter) {
        // Empty input adds nothing; the vector is created only on the first non-empty call.
        if (stringFilter.length() == 0) {
            return;
        }

        if (this.filters == null) {
            this.filters = new Vector<>();
        }

        // Tokens are upper-cased and each is added once: "ab,AB,c" on empty filters yields [AB,
        // C].
        String[] filterSet = UiHelpers.splitByAny(stringFilter.toUpperCase(Locale.ROOT), ",");
        for (int i = 0; i < filterSet.length; i++) {
            if (!this.filters.contains(filterSet[i])) {
                this.filters.add(filterSet[i]);
            }
        }

    }

    @Override
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void setJourney(Stop journey) {
        this.journey = journey;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setValidFrom(DateTime time) {
        this.validFrom = time;
    }

    @Override
    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    @Override
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Both vectors are read by index together; see isDayAllowed.
     */
    public void setTimeLists(Vector<DateTime> timeList, Vector<String> labels) {
        this.timeList = timeList;
        this.labels = labels;
    }

    @Override
    public void setRepeating(boolean repeat) {
        this.repeating = repeat;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public void setCustomerId(String id) {
        this.customerId = id;
    }

    @Override
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public boolean[] getFlags() {
        return this.flags;
    }

    @Override
    public void setFlags(boolean[] value) {
        this.flags = value;
    }

    /**
     * Each with method throws IllegalStateException once build has run; build marks the builder
     * done and returns the same instance on every call.
     */
    public static class Builder {
        public PushAboImpl abo;
        public boolean built = false;

        public Builder() {
            this.abo = new PushAboImpl();
        }

        public Builder withPattern(String pattern) {
            this.checkNotBuilt();
            this.abo.pattern = pattern;
            return this;
        }

        public Builder withName(String name) {
            this.checkNotBuilt();
            this.abo.name = name;
            return this;
        }

        public Builder withCustomerId(String id) {
            this.checkNotBuilt();
            this.abo.customerId = id;
            return this;
        }

        public Builder withConnection(Connection connection) {
            this.checkNotBuilt();
            this.abo.connection = connection;
            return this;
        }

        public Builder withStartLocation(Location start) {
            this.checkNotBuilt();
            this.abo.startLocation = start;
            return this;
        }

        public Builder withEndLocation(Location end) {
            this.checkNotBuilt();
            this.abo.endLocation = end;
            return this;
        }

        public Builder withFallbackTime(DateTime time) {
            this.checkNotBuilt();
            this.abo.fallbackTime = time;
            return this;
        }

        public Builder withLastTime(DateTime time) {
            this.checkNotBuilt();
            this.abo.lastTime = time;
            return this;
        }



        public final void checkNotBuilt() {
            if (this.built) {
                throw new IllegalStateException("instance already built");
            }
        }

        public Builder withJourney(Stop journey) {
            this.checkNotBuilt();
            this.abo.journey = journey;
            return this;
        }

        public Builder withRequest(JourneyRequest request) {
            this.checkNotBuilt();
            this.abo.request = request;
            return this;
        }

        public Builder withRepeatCount(int repeatCount) {
            this.checkNotBuilt();
            this.abo.repeatCount = repeatCount;
            return this;
        }

        public Builder withTags(List<String> tags) {
            this.checkNotBuilt();
            this.abo.tags = tags;
            return this;
        }

        /**
         * Goes through addFilter, so tokens are upper-cased, split at commas and deduplicated;
         * repeated calls add more.
         */
        public Builder withFilter(String stringFilter) {
            this.checkNotBuilt();
            this.abo.addFilter(stringFilter);
            return this;
        }

        public PushAboImpl build() {
            this.built = true;
            return this.abo;
        }
    }
}
