package c.a.r.cache;

import app.push.Connection;
import app.push.DateTime;
import app.format.UiHelpers;

import java.util.Comparator;

/**
 * Orders connection entries: non-expired ones first, then by time fields, then by stop names with
 * numbers compared by value.
 */
public class ConnectionComparator implements Comparator {

    public final int compareByDate(Connection c1, Connection c2) {
        DateTime date1 = new DateTime(c1.getLocationKey().getDayCount(), c1.getOperator().getStopType());
        DateTime date2 = new DateTime(c2.getLocationKey().getDayCount(), c2.getOperator().getStopType());
        // Difference of minute values, so the sign gives the order.
        return date1.getMinutes() - date2.getMinutes();
    }

    public final int compareByDeparture(Connection c1, Connection c2) {
        int result = c1.getLocationKey().getDayCount() - c2.getLocationKey().getDayCount();
        if (result == 0) {
            result = c1.getDepartureStop().getIndex() - c2.getDepartureStop().getIndex();
        }
        return result;
    }

    public final int compareByName(Connection c1, Connection c2) {
        int ret = 0;
        boolean numberLoop = true;
        String subbuffer1 = c1.getDepartureStop().getLocation().getName();
        String subbuffer2 = c2.getDepartureStop().getLocation().getName();
        int resLen1 = subbuffer1.length();
        int resLen2 = subbuffer2.length();
        // Stops at the first differing word; digit words compare numerically, so "Stop 9" sorts
        // before "Stop 10".
        for (int resI1 = 0, resI2 = 0; resI1 < resLen1 && resI2 < resLen2 && numberLoop; ) {
            String subbuf1 = UiHelpers.readWord(subbuffer1, resLen1, resI1);
            resI1 += subbuf1.length();
            String subbuf2 = UiHelpers.readWord(subbuffer2, resLen2, resI2);
            resI2 += subbuf2.length();

            if (UiHelpers.isDigit(subbuf1.charAt(0)) && UiHelpers.isDigit(subbuf2.charAt(0))) {
                //=== Compare numbers by value
                ret = Integer.parseInt(subbuf1) - Integer.parseInt(subbuf2);
                numberLoop = (ret == 0);
            } else {
                //=== Compare words
                ret = UiHelpers.compareCollated(subbuf1, subbuf2);
            }

            if (ret != 0) {
                numberLoop = false;
            }
        }
        // All words matched: the shorter name comes first
        if (ret == 0) {
            // Example: with all words equal, "Main" sorts before "Main St" because it is shorter.
            ret = resLen1 - resLen2;
        }
        // Operator location names break ties the same way.
        if (ret == 0) {
            String subbuffer3 = c1.getOperator().getLocation().getName();
            String subbuffer4 = c2.getOperator().getLocation().getName();
            int resLen3 = subbuffer3.length();
            int resLen4 = subbuffer4.length();
            for (int resI3 = 0, resI4 = 0; resI3 < resLen3 && resI4 < resLen4; ) {
                String subbuf3 = UiHelpers.readWord(subbuffer3, resLen3, resI3);
                resI3 += subbuf3.length();
                String subbuf4 = UiHelpers.readWord(subbuffer4, resLen4, resI4);
                resI4 += subbuf4.length();
                if (UiHelpers.isDigit(subbuf3.charAt(0)) && UiHelpers.isDigit(subbuf4.charAt(0))) {
                    //=== Compare numbers by value
                    ret = Integer.parseInt(subbuf3) - Integer.parseInt(subbuf4);
                    if (ret != 0) {
                        break;
                    }
                } else {
                    //=== Compare words
                    ret = UiHelpers.compareCollated(subbuf3, subbuf4);
                }
                if (ret != 0) {
                    break;
                }
            }
            if (ret == 0 && resLen3 != resLen4) {
                ret = resLen3 - resLen4;
            }
        }
        return ret;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        HistoryEntry<Connection> connection1 = (HistoryEntry<Connection>) obj1;
        HistoryEntry<Connection> connection2 = (HistoryEntry<Connection>) obj2;

        if (connection1 instanceof ConnectionEntry && connection2 instanceof ConnectionEntry) {
            ConnectionEntry connectionEntry1 = (ConnectionEntry) connection1;
            ConnectionEntry connectionEntry2 = (ConnectionEntry) connection2;
            // An expired entry sorts after a non-expired one.
            if (connectionEntry1.isExpired()) {
                if (connectionEntry2.isExpired()) {
                    Connection c1 = connectionEntry1.getValue();
                    Connection c2 = connectionEntry2.getValue();

                    // -- Date
                    int result = -compareByDate(c1, c2);
                    // -- Departure
                    if (result == 0) {
                        result = -compareByDeparture(c1, c2);
                    }
                    // -- Location
                    if (result == 0) {
                        result = compareByName(c1, c2);
                    }
                    return result;
                } else {
                    return 1;
                }
            } else {
                if (connectionEntry2.isExpired()) {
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

        // Entries that are not ConnectionEntry compare equal.
        return 0;
    }

}
