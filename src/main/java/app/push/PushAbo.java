/*
 * Declares the read and write accessors for a subscription: its request, connection or journey,
 * validity window, weekdays, repeat interval, labels, tags, filters and flags. Most properties
 * come as a getter and setter pair, so implementations hold the state and callers read it back
 * through the matching getter. The two adjust methods take a DateTime plus maximum and minimum
 * period bounds, and their effect is defined by each implementation.
 */
package app.push;

import android.content.Context;

import app.connection.request.JourneyRequest;
import de.talnolor.data.Location;

import java.util.List;

/**
 * A push subscription (connection, journey, interval, region or RSS feed) with its stored
 * messages; PushAboImpl holds it for the HCI push server, JsonSubscription as the JSON status.
 */
public interface PushAbo {
    String getRefId();

    String getNote();

    void setNote(String note);

    /** The place of the subscription in the user's list. */
    int getOrder();

    void setOrder(int order);

    JourneyRequest getRequest();

    String getConnectionId();

    /**
     * Filters are passed as strings, and addFilter, matchesFilters and removeFilters all take that
     * same form.
     */
    boolean matchesFilters(String stringFilter);

    void removeFilters(String stringFilter);

    int getPriority();

    boolean isEnabled();

    /**
     * adjustAfter and adjustBefore share one signature: a DateTime followed by a maximum and a
     * minimum period.
     */
    void adjustAfter(DateTime keepSpan, int maxPeriod, int minPeriod);

    void adjustBefore(DateTime keepSpan, int maxPeriod, int minPeriod);

    Location getStartLocation();

    Location getEndLocation();

    String getDescriptionText();

    String getDisplayName();

    String getEndName();

    String getPattern();

    List<String> getTags();

    int getIndex();

    int getType();

    DateTime getStartTime();

    DateTime getEndTime();

    boolean isRepeating();

    int getInterval();

    boolean isActive();

    int getRepeatCount();

    String getBitfield();

    Connection getConnection();

    Stop getJourney();

    String getRouteLabel();

    String getSubject();

    String getCustomerId();

    int countActiveDays();

    boolean hasValidUntil();

    DateTime getValidUntil();

    /**
     * Weekday counts come as an int array, while weekdays themselves come as a boolean array,
     * which is also the form setWeekdays takes.
     */
    int[] getWeekdayCounts();

    boolean[] getWeekdays();

    DateTime getValidFrom();

    boolean isDayAllowed(int index);

    DateTime getRouteStartTime();

    DateTime getRouteEndTime();

    DateTime getLatestTime();

    DateTime getTimeList(int position);

    int getLabelCount();

    /**
     * This is the only member that needs an Android Context, so callers must supply one to read
     * labels.
     */
    String getLabel(Context context, int index);

    DateTime getLastTime();

    boolean hasWeekdays();

    DateTime getNextOccurrence(DateTime time);

    void setRequest(JourneyRequest request);

    void setValidUntil(DateTime time);

    void setPattern(String pattern);

    void setWeekdays(boolean[] days);

    void addFilter(String stringFilter);

    void setConnection(Connection connection);

    void setJourney(Stop journey);

    void setValidFrom(DateTime time);

    void setActive(boolean isActive);

    void setInterval(int interval);

    void setRepeating(boolean repeat);

    void setName(String name);

    void setPriority(int priority);

    void setEnabled(boolean enabled);

    void setSubject(String subject);

    void setCustomerId(String id);

    void setTags(List<String> tags);

    /**
     * Flags are exchanged as a boolean array through this getter and setFlags.
     */
    boolean[] getFlags();

    void setFlags(boolean[] value);
}
