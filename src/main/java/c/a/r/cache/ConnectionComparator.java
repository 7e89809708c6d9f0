/*
 * Orders connection history entries for display. Entries that are not expired come before expired
 * ones. Unexpired entries run from earliest departure day and time. Expired entries run newest
 * first by arrival time. Remaining ties are broken by comparing departure stop names, then arrival
 * stop names, word by word. Numeric words in those names are compared by value.
 */
package c.a.r.cache;

import app.push.Connection;
import app.push.DateTime;
import app.format.UiHelpers;

import java.util.Comparator;

public class ConnectionComparator implements Comparator {

    /**
     * Builds a DateTime from the day count and the planned arrival time at the arrival stop, then
     * subtracts the two minute values. A negative result means c1 arrives earlier.
     */
    public final int compareByDate(Connection c1, Connection c2) {
        DateTime date1 = new DateTime(c1.getDate().getDayCount(), c1.getArrivalStop().getPlannedArrivalTime());
        DateTime date2 = new DateTime(c2.getDate().getDayCount(), c2.getArrivalStop().getPlannedArrivalTime());
        return date1.getMinutes() - date2.getMinutes();
    }

    /**
     * Compares the day count first and uses the departure stop's realtime arrival time only when
     * both connections fall on the same day.
     */
    public final int compareByDeparture(Connection c1, Connection c2) {
        int result = c1.getDate().getDayCount() - c2.getDate().getDayCount();
        if (result == 0) {
            result = c1.getDepartureStop().getRealtimeArrivalTime() - c2.getDepartureStop().getRealtimeArrivalTime();
        }
        return result;
    }

    /**
     * Walks both names one word at a time with UiHelpers.readWord. Each index advances by the
     * length of the word just read. The loop stops at the first word pair that differs or when
     * either name runs out.
     */
    public final int compareByName(Connection c1, Connection c2) {
        int ret = 0;
        boolean numberLoop = true;
        String name1 = c1.getDepartureStop().getLocation().getName();
        String name2 = c2.getDepartureStop().getLocation().getName();
        int length1 = name1.length();
        int length2 = name2.length();
        for (int index1 = 0, index2 = 0; index1 < length1 && index2 < length2 && numberLoop; ) {
            String word1 = UiHelpers.readWord(name1, length1, index1);
            index1 += word1.length();
            String word2 = UiHelpers.readWord(name2, length2, index2);
            index2 += word2.length();

            // When both words start with a digit they are compared as integers. For example, "9"
            // against "10" gives 9 - 10 = -1, so 9 sorts first, unlike a character comparison.
            if (UiHelpers.isDigit(word1.charAt(0)) && UiHelpers.isDigit(word2.charAt(0))) {
                //=== Compare numbers by value
                ret = Integer.parseInt(word1) - Integer.parseInt(word2);
                numberLoop = (ret == 0);
            } else {
                //=== Compare words
                ret = UiHelpers.compareCollated(word1, word2);
            }

            if (ret != 0) {
                numberLoop = false;
            }
        }
        // All words matched: the shorter name comes first
        if (ret == 0) {
            // All compared words were equal, so the difference in name length decides. The shorter
            // name gives a negative result.
            ret = length1 - length2;
        }
        // Arrival stop names break ties the same way.
        if (ret == 0) {
            // Same departure name: the arrival stop names are compared with the same word and
            // number rules.
            String arrivalName1 = c1.getArrivalStop().getLocation().getName();
            String arrivalName2 = c2.getArrivalStop().getLocation().getName();
            int arrivalLength1 = arrivalName1.length();
            int arrivalLength2 = arrivalName2.length();
            for (int arrivalIndex1 = 0, arrivalIndex2 = 0; arrivalIndex1 < arrivalLength1 && arrivalIndex2 < arrivalLength2; ) {
                String arrivalWord1 = UiHelpers.readWord(arrivalName1, arrivalLength1, arrivalIndex1);
                arrivalIndex1 += arrivalWord1.length();
                String arrivalWord2 = UiHelpers.readWord(arrivalName2, arrivalLength2, arrivalIndex2);
                arrivalIndex2 += arrivalWord2.length();
                if (UiHelpers.isDigit(arrivalWord1.charAt(0)) && UiHelpers.isDigit(arrivalWord2.charAt(0))) {
                    //=== Compare numbers by value
                    ret = Integer.parseInt(arrivalWord1) - Integer.parseInt(arrivalWord2);
                    if (ret != 0) {
                        break;
                    }
                } else {
                    //=== Compare words
                    ret = UiHelpers.compareCollated(arrivalWord1, arrivalWord2);
                }
                if (ret != 0) {
                    break;
                }
            }
            if (ret == 0 && arrivalLength1 != arrivalLength2) {
                ret = arrivalLength1 - arrivalLength2;
            }
        }
        return ret;
    }

    /**
     * Items are cast to HistoryEntry. Only pairs of ConnectionEntry values get a real order; any
     * other pair compares as equal.
     */
    @Override
    public int compare(Object first, Object second) {
        HistoryEntry<Connection> connection1 = (HistoryEntry<Connection>) first;
        HistoryEntry<Connection> connection2 = (HistoryEntry<Connection>) second;

        if (connection1 instanceof ConnectionEntry && connection2 instanceof ConnectionEntry) {
            ConnectionEntry connectionEntry1 = (ConnectionEntry) connection1;
            ConnectionEntry connectionEntry2 = (ConnectionEntry) connection2;
            // Expiry is checked first, so expired entries always fall behind unexpired ones,
            // whatever their times.
            if (connectionEntry1.isExpired()) {
                if (connectionEntry2.isExpired()) {
                    Connection c1 = connectionEntry1.getValue();
                    Connection c2 = connectionEntry2.getValue();

                    // -- Date
                    int result = -compareByDate(c1, c2);
                    // -- Departure
                    if (result == 0) {
                        // The date and departure results are both negated for expired entries, so
                        // the most recent expired connection is listed first.
                        result = -compareByDeparture(c1, c2);
                    }
                    // -- Location
                    if (result == 0) {
                        result = compareByName(c1, c2);
                    }
                    return result;
                } else {
                    // First expired, second not: the first goes after the second.
                    return 1;
                }
            } else {
                if (connectionEntry2.isExpired()) {
                    // First unexpired, second expired: the first goes before the second.
                    return -1;
                } else {
                    Connection c1 = connectionEntry1.getValue();
                    Connection c2 = connectionEntry2.getValue();
                    // -- Departure
                    int result = compareByDeparture(c1, c2);
                    // -- Date
                    if (result == 0) {
                        result = compareByDate(c1, c2);
                    }
                    // -- Location
                    if (result == 0) {
                        result = compareByName(c1, c2);
                    }
                    return result;
                }
            }
        }

        // Anything other than two ConnectionEntry values is treated as a tie.
        return 0;
    }

}
