/*
 * Orders Connection objects for sorting. The single-section master connection always comes first.
 * The other connections are ordered by the key that sortType selects, and ties fall back to
 * planned arrival and departure times. The reversed flag only decides whether departure or arrival
 * is compared first. Each key is compared by subtracting one value from the other.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;

import java.util.Comparator;

/**
 * Сортировщик соединений
 */
public class ConnectionComparator implements Comparator {
    public final boolean reversed;
    public final ConnectionSortType sortType;

    public ConnectionComparator(ConnectionSortType sortType, boolean reversed) {
        this.sortType = sortType;
        this.reversed = reversed;
    }

    /**
     * Сравнение по выбранному типу сортировки, соединение MASTERCON-0 всегда первое
     */
    public int compare(Object o1, Object o2) {
        // Because this is a raw Comparator, an argument that is not a Connection fails here with
        // ClassCastException.
        Connection lhs = (Connection) o1;
        Connection rhs = (Connection) o2;
        int result = 0;
        // The master check has to run before any date is read, because MasterConnection.getDate
        // returns null. Two masters compare as equal (0).
        boolean lhsIsMaster = "MASTERCON-0".equals(lhs.getId());
        boolean rhsIsMaster = "MASTERCON-0".equals(rhs.getId());
        if (lhsIsMaster) {
            return (!rhsIsMaster) ? -1 : 0;
        }
        if (rhsIsMaster) {
            return 1;
        }
        // Only the enum ordinals 2, 3 and 5 choose a primary key, namely arrival-then-departure
        // time, total duration and ride time. Every other sort type leaves result at 0.
        switch (this.sortType.ordinal()) {
            case 2:
                result = compareByTime(lhs, rhs);
                break;
            case 3:
                result = lhs.getDuration() - rhs.getDuration();
                break;
            case 5:
                result = lhs.getRideTime() - rhs.getRideTime();
                break;
        }
        // Ties and unmatched sort types are broken by time. For example, with equal durations 90
        // and 90, the result is 0, so compareByTime decides. With TIME_AUTO, a 0 is returned as it
        // is.
        if (result == 0 && this.sortType != ConnectionSortType.TIME_AUTO) {
            return compareByTime(lhs, rhs);
        }
        return result;
    }

    /**
     * Сравнение по времени прибытия и отправления; при reversed сначала по отправлению
     */
    public final int compareByTime(Connection lhs, Connection rhs) {
        int result = 0;
        // When reversed, departure is compared first and arrival only breaks ties. When not
        // reversed, arrival comes first and departure comes after it.
        if (this.reversed) {
            result = compareByRange(lhs, rhs);
        }

        if (result == 0) {
            // Время прибытия строится из дня getDate и значения остановки getArrivalStop.
            // getDate и getArrivalStop не должны быть null.
            result = (new DateTime(lhs.getDate().getDayCount(), lhs.getArrivalStop().getPlannedArrivalTime())).getMinutes() - (new DateTime(rhs.getDate().getDayCount(), rhs.getArrivalStop().getPlannedArrivalTime())).getMinutes();
        }
        // Example: arrival minutes 600 and 615 give -15, so lhs sorts first. If both are 600, the
        // departure difference decides.
        if (!this.reversed && result == 0) {
            return compareByRange(lhs, rhs);
        }
        return result;
    }

    /**
     * Сравнение по времени отправления
     */
    public final int compareByRange(Connection lhs, Connection rhs) {
        // Takes the difference of the getMinutes values of the departure DateTimes, built from
        // each connection's day count and planned departure time. A negative result places lhs
        // first.
        return new DateTime(lhs.getDate().getDayCount(), lhs.getDepartureStop().getPlannedDepartureTime()).getMinutes() - new DateTime(rhs.getDate().getDayCount(), rhs.getDepartureStop().getPlannedDepartureTime()).getMinutes();
    }

}
