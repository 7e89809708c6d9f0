/*
 * Turns the connection records of a BinaryReader into date-specific search results. The
 * constructor loads one PlnConnection per record into items, skipping the record named by the
 * extension block, and for backward types sorts them by arrival time of day, so items serves as a
 * repeating daily schedule. search picks a start slot near a chosen time, walks items cyclically,
 * moves one day on each wrap and keeps only entries whose day bit hasFlag confirms. searchAfter
 * and searchBefore extend result from its last or first entry, so a search must have filled it
 * first; all three are synchronized because they share result and resultCount.
 */
package app.journey.binary;

import app.push.DateTime;
import app.util.IconKeyProvider;

import java.util.Vector;

public final class ConnectionBuilder {
    /**
     * Passed to every PlnConnection created here.
     */
    public final IconKeyProvider context;

    /**
     * Set from bit value 2 of the int at offset 66; it raises the searchNext limit from 3 to 50.
     */
    public boolean useLongSearch = false;

    public BinaryReader reader;
    /**
     * Day number that hasFlag's day 0 stands for; the walks pass day - baseDay to it.
     */
    public int baseDay;
    /**
     * Together with baseDay, bounds the day scan in minTime and maxTime to endDay - baseDay.
     */
    public int endDay;
    /**
     * Record count from offset 30, reduced by one when a record is skipped. It is the length of
     * items and the wrap point of every cyclic walk.
     */
    public int count;

    public boolean forward = true;
    public PlnConnection[] items;
    public PlnConnection[] result;

    /**
     * Stays -1 until a search runs; 0 makes searchAfter and searchBefore return false.
     */
    public int resultCount = -1;
    /**
     * Types 3 and 4 work by arrival time, and types 1 and 3 ignore the given time and cover every
     * running day.
     */
    public int type = 0;

    public ConnectionBuilder(BinaryReader p_reader, int p_type, IconKeyProvider context) {

        type = p_type;

        reader = p_reader;
        baseDay = reader.readLastDay();

        endDay = reader.readAltCount();
        count = reader.readShort(30);

        this.context = context;

        // long search flag
        if ((reader.readInt(66) & 2) == 2) {
            useLongSearch = true;
        }

        // A short of 65535 at block offset 30 means that no record is skipped.
        int kernIndex = -1;
        int oanIndex = reader.readInt(70);
        if (oanIndex != 0 && reader.readInt(0 + oanIndex) >= 32) {
            kernIndex = reader.readShort(30 + oanIndex);
            if (kernIndex == 65535) {
                kernIndex = -1;
            }
        }
        if (kernIndex != -1) {
            new PlnConnection(reader, kernIndex, context);
            // The skipped record takes no slot in items.
            count--;
        }
        items = new PlnConnection[count];

        // iterate over all entries and insert into items vector
        int indexOffset = 0;
        // Records are read in index order with kernIndex stepped over. For example, 5 records with
        // kernIndex 2 give count 4 and indices 0, 1, 3 and 4.
        for (int i = 0; i < count; i++) {
            if (indexOffset == kernIndex) {
                indexOffset++;
            }
            items[i] = new PlnConnection(reader, indexOffset, context);
            indexOffset++;
        }

        // types 3 and 4 search backwards
        if (type == 3 || type == 4) {
            forward = false;
        }


        if (!forward) {
            // sort backwards
            for (int i = 0; i < count - 1; i++) {
                boolean nonChanges = true;
                for (int j = 0; j < count - 1 - i; j++) {
                    if ((items[j].getArrivalStop().getPlannedArrivalTime() % 2400) > (items[j + 1].getArrivalStop().getPlannedArrivalTime() % 2400)) {
                        PlnConnection buffer = items[j];
                        items[j] = items[j + 1];
                        items[j + 1] = buffer;
                        nonChanges = false;
                    }
                }
                if (nonChanges) {
                    break;
                }
            }
        }
    }

    /**
     * For each item, finds the first running day by scanning from 0 up to endDay - baseDay, taking
     * departure time forward and arrival time backward, and keeps the smallest millis. With no
     * items, the returned DateTime gets millis 0.
     */
    public DateTime minTime() {
        long min = 0;
        for (int i = 0; i < items.length; i++) {
            // minimales Datum des Verbindungseintrags herausfinden
            int day = 0;
            while (!reader.hasFlag(items[i].index, day) && day < (endDay - baseDay)) {
                day++;
            }

            DateTime time;
            if (forward) {
                time = DateTime.fromTalnolorTime(baseDay + day, items[i].getDepartureStop().getPlannedDepartureTime());
            } else {
                time = DateTime.fromTalnolorTime(baseDay + day, items[i].getArrivalStop().getPlannedArrivalTime());
            }

            if (min == 0 || time.getMillis() < min) {
                min = time.getMillis();
            }
        }
        DateTime earliest = new DateTime();
        earliest.setMillis(min);
        return earliest;
    }

    /**
     * Mirrors minTime by scanning down from endDay - baseDay to day 0 and keeping the largest
     * millis; with no items the result also gets millis 0.
     */
    public DateTime maxTime() {

        long max = 0;
        for (int i = 0; i < items.length; i++) {
            // maximales Datum herausfinden
            int day = endDay - baseDay;
            while (!reader.hasFlag(items[i].index, day) && day != 0) {
                day--;
            }

            DateTime time;
            if (forward) {
                time = DateTime.fromTalnolorTime(baseDay + day, items[i].getDepartureStop().getPlannedDepartureTime());
            } else {
                time = DateTime.fromTalnolorTime(baseDay + day, items[i].getArrivalStop().getPlannedArrivalTime());
            }
            if (time.getMillis() > max) {
                max = time.getMillis();
            }
        }
        DateTime latest = new DateTime();
        latest.setMillis(max);
        return latest;
    }

    /**
     * Forward searches anchor on the start time and backward ones on the end time; the limit is 3,
     * or 50 with useLongSearch.
     */
    public boolean searchNext(DateTime locationType) {
        int numVerbindungen = 3;
        if (useLongSearch) {
            numVerbindungen = 50;
        }

        if (forward) {
            return search(locationType, null, numVerbindungen);
        } else {
            return search(null, locationType, numVerbindungen);
        }
    }

    /**
     * With no records, stores an empty result and returns false. Otherwise it finds the start
     * slot, walks items cyclically, replaces result with the hits and returns whether any were
     * found.
     */
    public final synchronized boolean search(DateTime dateFrom, DateTime dateTo, int p_limit) {
        if (count == 0) {
            // keine JourneyData(nur JourneyExEntry). Nichts zu tun...
            result = new PlnConnection[0];
            resultCount = 0;
            return false;
        }

        int limit = p_limit;
        // Types 1 and 3 replace both bounds with the full span of running days and drop the limit
        // by setting it to -1.
        if (type == 3 || type == 1) {
            // suche alle Verbindungen und sortiere sie zeitlich korrekt
            dateFrom = minTime();
            dateTo = maxTime();
            limit = -1;
        }

        DateTime startZeit = dateFrom;
        if (startZeit == null) {
            startZeit = new DateTime();
        }
        DateTime endZeit = dateTo;
        if (endZeit == null) {
            endZeit = new DateTime();
        }

        // Forward searches anchor on startZeit; backward ones anchor on dateTo as given.
        DateTime selectedTime = dateTo;
        if (forward) {
            selectedTime = startZeit;
        }

        int time = 0;
        int day = 0;
        int sTime = selectedTime.getHourMinute();
        int sDay = selectedTime.getDayCount();

        int index = count;

        // The start slot is the first item departing at or after the selected time of day. For
        // example, items at 800 and 1200 with a selected 1300 match none, so the walk starts at
        // item 0 on the next day.
        if (forward) {
            //index konstruktion ist genau gegensätzlich
            for (int i = 0; i < count; i++) {
                if (items[i].getDepartureStop().getPlannedDepartureTime() >= sTime) {
                    index = i;
                    break;
                }
            }
            if (index == count) {
                sDay++;
                index = 0;
            }

            time = items[index].getDepartureStop().getPlannedDepartureTime();
            day = sDay;
        } else {
            // The backward start is the last item whose arrival time of day is not later than the
            // selected one; if there is none, the walk starts at the last item of the previous
            // day.
            for (int i = count - 1; i >= 0; i--) {
                if (items[i].getArrivalStop().getPlannedArrivalTime() % 2400 <= sTime) {
                    index = i;
                    break;
                }
            }
            if (index == count) {
                sDay--;
                index = count - 1;
            }

            time = items[index].getArrivalStop().getPlannedArrivalTime() % 2400;
            day = sDay;
        }

        DateTime akt = DateTime.fromTalnolorTime(day, time);
        Vector results = new Vector();

        int oldTime = -1;
        int oldDay = -1;

        if (forward) {
            // Stops at the limit unless the limit is -1. Otherwise it continues while the slot is
            // within 2880 minutes after the selected time, not past endZeit, or repeats the day
            // and time just visited.
            while ((limit == -1 || results.size() < limit) && (akt.getMinutes() <= selectedTime.getMinutes() + 2880 || (endZeit != null && akt.getMinutes() <= endZeit.getMinutes()) || (oldDay == day && oldTime == time))) {
                // hasFlag is given the day relative to baseDay; only running days produce a fresh
                // PlnConnection, tied to the absolute day through setSelectedIndex.
                if (reader.hasFlag(items[index].index, day - baseDay)) {
                    PlnConnection result = new PlnConnection(reader, items[index].index, context);
                    result.setSelectedIndex(day);
                    results.addElement(result);
                }

                oldTime = time;
                oldDay = day;

                index++;
                // Wrapping past the last item moves the walk to the next day.
                if (index == count) {
                    index = 0;
                    day++;
                }

                time = items[index].getDepartureStop().getPlannedDepartureTime();
                akt = DateTime.fromTalnolorTime(day, time);
            }
        } else {
            // Continues while below the limit and within 2880 minutes before the selected time.
            // Because && binds tighter than ||, it also continues regardless of the limit while
            // the slot is not earlier than dateFrom, or while the next slot repeats the last day
            // and time.
            while (results.size() < limit && akt.getMinutes() >= selectedTime.getMinutes() - 2880 || (dateFrom != null && akt.getMinutes() >= dateFrom.getMinutes()) || (oldDay == day && oldTime == time)) {
                // Abzug der vollen Tage am Anfang der Verbindung
                //+2400, wenn Verbindungen über den Tageswechsel hinausgehen und Beginn am alten Tag liegt
                int indexTag = (items[index].getArrivalStop().getPlannedArrivalTime() / 2400);

                // Arrival times of 2400 or more belong to trips that began indexTag days earlier,
                // so the running day checked and stored is day - indexTag; for example, an arrival
                // of 2530 on day 100 checks day 99.
                if (reader.hasFlag(items[index].index, day - indexTag - baseDay)) {
                    PlnConnection result = new PlnConnection(reader, items[index].index, context);
                    result.setSelectedIndex(day - indexTag);
                    // Inserting at the front keeps results in ascending time while the walk goes
                    // backward.
                    results.insertElementAt(result, 0);
                }

                oldTime = time;
                oldDay = day;

                index--;

                // Stepping below item 0 wraps to the last item of the previous day.
                if (index == -1) {
                    index = count - 1;
                    day--;
                }

                time = items[index].getArrivalStop().getPlannedArrivalTime() % 2400;
                akt = DateTime.fromTalnolorTime(day, time);
            }
        }

        result = new PlnConnection[results.size()];
        results.copyInto(result);

        resultCount = result.length;
        return results.size() != 0;
    }

    /**
     * Continues after the last result: it anchors on that entry's date and time, starts at the
     * first item strictly later in the day (or item 0 of the next day) and walks forward in both
     * directions. New hits are appended after the old results; if none are found, result is left
     * as it was and false is returned.
     */
    public synchronized boolean searchAfter(int limit) {
        if (resultCount == 0) {
            return false;
        }

        DateTime selectedTime;
        if (forward) {
            selectedTime = DateTime.fromTalnolorTime(result[resultCount - 1].getDate().getDayCount(), result[resultCount - 1].getDepartureStop().getPlannedDepartureTime());
        } else {
            selectedTime = DateTime.fromTalnolorTime(result[resultCount - 1].getDate().getDayCount(), result[resultCount - 1].getArrivalStop().getPlannedArrivalTime());
        }

        int time = 0;
        int day = 0;
        int sTime = selectedTime.getHourMinute();
        int sDay = selectedTime.getDayCount();

        int index = 0;

        if (forward) {
            // end = false, begin = true
            for (int i = 0; i < count; i++) {
                if (items[i].getDepartureStop().getPlannedDepartureTime() > sTime) {
                    index = i;
                    break;
                }
                index = -1;
            }

            if (index == -1) {
                sDay++;
                index = 0;
            }

            time = items[index].getDepartureStop().getPlannedDepartureTime();
            day = sDay;
        } else {
            for (int i = 0; i < count; i++) {
                if (items[i].getArrivalStop().getPlannedArrivalTime() % 2400 > sTime) {
                    index = i;
                    break;
                }
                index = -1;
            }

            if (index == -1) {
                sDay++;
                index = 0;
            }

            time = items[index].getArrivalStop().getPlannedArrivalTime() % 2400;
            day = sDay;
        }

        DateTime akt = DateTime.fromTalnolorTime(day, time);
        Vector results = new Vector();

        int oldTime = -1;
        int oldDay = -1;

        if (forward) {
            // Because && binds tighter than ||, a slot repeating the previous day and time keeps
            // the loop going even past the limit.
            while (results.size() < limit && akt.getMinutes() <= selectedTime.getMinutes() + 2880 || (oldDay == day && oldTime == time)) {
                if (reader.hasFlag(items[index].index, day - baseDay)) {
                    PlnConnection result = new PlnConnection(reader, items[index].index, context);
                    result.setSelectedIndex(day);
                    results.addElement(result);
                }

                oldTime = time;
                oldDay = day;

                index++;
                if (index == count) {
                    index = 0;
                    day++;
                }

                time = items[index].getDepartureStop().getPlannedDepartureTime();
                akt = DateTime.fromTalnolorTime(day, time);
            }
        } else {
            while (results.size() < limit && akt.getMinutes() <= selectedTime.getMinutes() + 2880 || (oldDay == day && oldTime == time)) {
                // Abzug der vollen Tage am Anfang der Verbindung
                int indexTag = (items[index].getArrivalStop().getPlannedArrivalTime() / 2400);

                // Uses the same earlier-start-day adjustment as search.
                if (reader.hasFlag(items[index].index, day - indexTag - baseDay)) {
                    PlnConnection result = new PlnConnection(reader, items[index].index, context);
                    result.setSelectedIndex(day - indexTag);
                    results.addElement(result);
                }

                oldTime = time;
                oldDay = day;

                index++;
                if (index == count) {
                    index = 0;
                    day++;
                }

                time = items[index].getArrivalStop().getPlannedArrivalTime() % 2400;
                akt = DateTime.fromTalnolorTime(day, time);
            }
        }

        if (results.size() == 0) {
            return false;
        }

        // The old results are inserted at positions 0 onward, ahead of the new ones.
        for (int i = 0; i < result.length; i++) {
            results.insertElementAt(result[i], i);
        }

        result = new PlnConnection[results.size()];
        results.copyInto(result);

        resultCount = result.length;
        return true;
    }

    /**
     * Mirrors searchAfter: it anchors on the first result and starts at the last item strictly
     * earlier in the day, or the last item of the previous day. It walks backward inserting each
     * hit at the front, then appends the old results; if nothing is found, it returns false and
     * keeps result.
     */
    public synchronized boolean searchBefore(int limit) {
        if (resultCount == 0) {
            return false;
        }

        DateTime selectedTime;
        if (forward) {
            selectedTime = DateTime.fromTalnolorTime(result[0].getDate().getDayCount(), result[0].getDepartureStop().getPlannedDepartureTime());
        } else {
            selectedTime = DateTime.fromTalnolorTime(result[0].getDate().getDayCount(), result[0].getArrivalStop().getPlannedArrivalTime());
        }

        int time = 0;
        int day = 0;
        int sTime = selectedTime.getHourMinute();
        int sDay = selectedTime.getDayCount();

        int index = count;

        if (forward) {
            // A scan that matches nothing leaves index at count, which signals the wrap to the
            // previous day below.
            for (int i = count - 1; i >= 0; i--) {
                if (items[i].getDepartureStop().getPlannedDepartureTime() < sTime) {
                    index = i;
                    break;
                }
            }
            if (index == count) {
                sDay--;
                index = count - 1;
            }

            time = items[index].getDepartureStop().getPlannedDepartureTime();
            day = sDay;
        } else {
            for (int i = count - 1; i >= 0; i--) {
                if (items[i].getArrivalStop().getPlannedArrivalTime() % 2400 < sTime) {
                    index = i;
                    break;
                }
            }
            if (index == count) {
                sDay--;
                index = count - 1;
            }

            time = items[index].getArrivalStop().getPlannedArrivalTime() % 2400;
            day = sDay;
        }

        DateTime akt = DateTime.fromTalnolorTime(day, time);
        Vector results = new Vector();

        int oldTime = -1;
        int oldDay = -1;

        if (forward) {
            while (results.size() < limit && akt.getMinutes() >= selectedTime.getMinutes() - 2880 || (oldDay == day && oldTime == time)) {
                if (reader.hasFlag(items[index].index, day - baseDay)) {
                    PlnConnection result = new PlnConnection(reader, items[index].index, context);
                    result.setSelectedIndex(day);
                    results.insertElementAt(result, 0);
                }

                oldTime = time;
                oldDay = day;

                index--;

                if (index == -1) {
                    index = count - 1;
                    day--;
                }

                time = items[index].getDepartureStop().getPlannedDepartureTime();
                akt = DateTime.fromTalnolorTime(day, time);
            }
        } else {
            while (results.size() < limit && akt.getMinutes() >= selectedTime.getMinutes() - 2880 || (oldDay == day && oldTime == time)) {
                // Abzug der vollen Tage am Anfang der Verbindung
                int indexTag = (items[index].getArrivalStop().getPlannedArrivalTime() / 2400);

                // Uses the same earlier-start-day adjustment as search.
                if (reader.hasFlag(items[index].index, day - indexTag - baseDay)) {
                    PlnConnection result = new PlnConnection(reader, items[index].index, context);
                    result.setSelectedIndex(day - indexTag);
                    results.insertElementAt(result, 0);
                }

                oldTime = time;
                oldDay = day;

                index--;

                if (index == -1) {
                    index = count - 1;
                    day--;
                }

                time = items[index].getArrivalStop().getPlannedArrivalTime() % 2400;
                akt = DateTime.fromTalnolorTime(day, time);
            }
        }

        if (results.size() == 0) {
            return false;
        }

        for (int i = 0; i < result.length; i++) {
            // The old results follow the new, earlier ones.
            results.addElement(result[i]);
        }

        result = new PlnConnection[results.size()];
        results.copyInto(result);

        resultCount = result.length;
        return true;
    }
}
