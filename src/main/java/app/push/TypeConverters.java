/*
 * Converts Date to epoch milliseconds and back, and enums to their names and back, passing null
 * through unchanged in each direction.
 */
package app.push;

import de.talnolor.shortcuts.ShortcutType;

import java.util.Date;

public class TypeConverters {
    public static Long dateToTimestamp(Date date) {
        if (date == null) {
            return null;
        }
        return Long.valueOf(date.getTime());
    }

    public static String enumToString(Enum layoutType) {
        if (layoutType == null) {
            return null;
        }
        return layoutType.name();
    }

    public static Date fromTimestamp(Long value) {
        if (value == null) {
            return null;
        }
        return new Date(value.longValue());
    }

    public static ShortcutType stringToEnum(String str) {
        if (str == null) {
            return null;
        }
        // A name that no ShortcutType constant matches throws IllegalArgumentException.
        return ShortcutType.valueOf(str);
    }
}
