package app.push;

import app.format.UiHelpers;
import app.util.SharedInstance;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A time zone-independent calendar whose fields follow the Gregorian calendar. The time value is stored in
 * milliseconds; the fields MONTH, DAY_OF_MONTH, YEAR, HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND and
 * DAY_OF_WEEK are converted from and to it on demand.
 */
public class DateTime implements Serializable {
    /**
     * Keep this value fixed so that instances serialized earlier still deserialize.
     */
    public static final long serialVersionUID = 7012311450809735574L;

    /**
     * Constructs a DateTime from a day count since 1980 and a time in hhmm format.
     */
    public DateTime(int dateDays, int timeTalnolor) {
        this(fromTalnolorTime(dateDays, timeTalnolor));
    }

    /**
     * Parses an ISO-date and an ISO-time notation. Time zone consideration is still left out.
     *
     * @param isoString in format YYYY-mm-dd or YYYY-mm-dd[T]hh:mm[:ss]
     */
    public static DateTime parseIso(String isoString) {
        // Starts from millis 0 so that every field the string leaves out stays at its 1970
        // default.
        DateTime calendar = new DateTime();
        calendar.setMillis(0);

        int timeIndex = isoString.indexOf("T");
        // day
        if (timeIndex != -1) {
            String date = isoString.substring(0, timeIndex);

            // time
            String time = isoString.substring(timeIndex + 1);
            // Cuts off a trailing zone offset such as "+01:00" or "-05:00". The offset itself is
            // dropped, not applied.
            int zoneIndex = time.indexOf("+");
            if (zoneIndex != -1) {
                time = time.substring(0, zoneIndex);
            }
            zoneIndex = time.indexOf("-");
            if (zoneIndex != -1) {
                time = time.substring(0, zoneIndex);
            }
            String[] timeSplit = UiHelpers.splitByAny(time, ":");

            // hour
            int hour = Integer.parseInt(timeSplit[0]);
            if (hour >= 0 && hour <= 23) {
                calendar.setField(Calendar.HOUR_OF_DAY, hour);
            } else {
                throw new RuntimeException("ISO 8601 hour malformed");
            }

            // minute
            int minute = Integer.parseInt(timeSplit[1]);
            if (minute >= 0 && minute <= 59) {
                calendar.setField(Calendar.MINUTE, minute);
            } else {
                throw new RuntimeException("ISO 8601 minute malformed");
            }

            // second
            int second = 0;
            // Seconds are optional and default to 0.
            if (timeSplit.length > 2) {
                second = Integer.parseInt(timeSplit[2]);
                if (!(second >= 0 && second <= 59)) {
                    throw new RuntimeException("ISO 8601 second malformed");
                }
            }
            calendar.setField(Calendar.SECOND, second);
            calendar.setField(Calendar.MILLISECOND, 0);

            isoString = date;
        }
        // date
        String[] dateSplit = UiHelpers.splitByAny(isoString, "-");

        // year
        int year = Integer.parseInt(dateSplit[0]);
        int month = Integer.parseInt(dateSplit[1]);
        int day = Integer.parseInt(dateSplit[2]);
        // A year with other than four digits is taken as 2000-based, so "24-03-05" gives 2024.
        if (dateSplit[0].length() != 4) {
            year += 2000;
        }
        // Years below 1000 are rejected even after the two-digit correction.
        if (year >= 1000) {
            calendar.setField(Calendar.YEAR, year);
        } else {
            throw new RuntimeException("ISO 8601 year malformed");
        }

        // month
        if (month >= 1 && month <= 12) {
            calendar.setField(Calendar.MONTH, month - 1);
        } else {
            throw new RuntimeException("ISO 8601 month malformed");
        }

        // day of month
        if (day >= 1 && day <= 31) {
            calendar.setField(Calendar.DATE, day);
        } else {
            throw new RuntimeException("ISO 8601 day malformed");
        }

        return calendar;
    }

    /**
     * Creates a DateTime from the number of days since year 1980.
     */
    public static DateTime fromDayCount(int days) {
        // Day 1 is 1 Jan 1980. The loop strips whole years and treats every fourth year, starting
        // with 1980, as a leap year.
        int year = 0;
        int ofs = 366;
        while (days > ofs) {
            days -= ofs;
            if ((++year) % 4 == 0) {
                ofs = 366;
            } else {
                ofs = 365;
            }
        }

        boolean leapYear = (year % 4) == 0;
        // In a leap year, days from 1 March on are shifted back by one so the non-leap
        // MONTH_OFFSETS table applies.
        if (leapYear && days >= 60) {
            days -= 1;
        } else {
            leapYear = false;
        }
        int cm = 11;
        while (cm > 0 && MONTH_OFFSETS[cm] >= days) {
            cm -= 1;
        }

        // Day 60 of a leap year became 59 above and matched February. Adding one back gives 29
        // Feb.
        if (leapYear && days == 59) {
            days++;
        }
        days -= MONTH_OFFSETS[cm];

        DateTime gc = new DateTime(0);
        gc.setField(Calendar.DAY_OF_MONTH, days);
        // This is the zero-based month index that the search above found.
        gc.setField(Calendar.MONTH, cm - 1 + 1);
        gc.setField(Calendar.YEAR, year + 1980);
        return gc;
    }

    /**
     * Computes the fields from the time in millis. Time zone consideration is still left out.
     */
    public final void computeFields() {
        // Fields are allocated lazily, on the first compute or set.
        if (fields == null) {
            fields = new int[8];
        }

        // Negative times are clamped to 1 Jan 1970 00:00.
        if (millis < 0) {
            millis = 0;
        }

        int minutes = (int) (millis / 60000);
        // The day count starts at 1 Jan 1968, a leap year. 1052640 is 731 days × 1440 minutes from
        // 1968 to 1970. For millis 0: (0+1052640+1440)/1440 = 732, which gives 1 Jan 1970.
        int day = (minutes + 1052640 + 24 * 60) / (24 * 60);
        // Day 732 gives 732%7+1 = 5, which is Calendar.THURSDAY, the weekday of 1 Jan 1970.
        int daysOfWeek = (day % 7) + 1;

        int year = 0;
        int ofs = 366;
        while (day > ofs) {
            day -= ofs;
            if ((++year) % 4 == 0) {
                ofs = 366;
            } else {
                ofs = 365;
            }
        }

        boolean leapYear = year % 4 == 0;
        if (leapYear && day >= 60) {
            day -= 1;
        } else {
            leapYear = false;
        }
        int month = 11;
        while (month > 0 && MONTH_OFFSETS[month] >= day) {
            month -= 1;
        }

        if (leapYear && day == 59) {
            day++;
        }
        day -= MONTH_OFFSETS[month];

        // Converts the year back from the 1968 base.
        year += 1968;

        int[] _fields = fields;
        _fields[1] = month + 1 - 1;
        _fields[0] = day;
        _fields[2] = year;

        _fields[3] = ((minutes % (24 * 60)) / 60);
        _fields[4] = minutes % 60;
        _fields[5] = (int) (this.millis % 60000) / 1000;
        _fields[6] = (int) (this.millis % 1000);
        _fields[7] = daysOfWeek;

        fieldsComputed = true;
        fieldsSet = true;
    }

    public long millis;

    // storage layout: 0 day of month, 1 month, 2 year, 3 hour, 4 minute, 5 second, 6 millisecond, 7 day of week
    public int[] fields = null;

    public boolean fieldsComputed = false;

    public boolean fieldsSet = false;

    // true while millis is up to date with the fields
    public boolean millisDirty = true;

    // optional fixed date and time in the format yyyy-MM-dd HH:mm[:ss]
    public static final String zoneId = null;

    public static long timeOffset = 0;

    public static long zoneOffset = 0;

    /**
     * Hour number (epoch millis / 3600000) at which zoneOffset was last computed.
     */
    public static long lastHour = 0; // when was zoneOffset refreshed

    /**
     * Cumulative days before each month in a non-leap year. The index is the zero-based month.
     */
    public static final int[] MONTH_OFFSETS = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public String toIsoString() {
        return toDateString() + "T" + toIsoTime();
    }

    public String toIsoTime() {
        return formatTime(false);
    }

    /**
     * Returns the date in the format YYYY-MM-DD.
     */
    public String toDateString() {
        StringBuffer result = new StringBuffer();
        // year
        result.append(getField(Calendar.YEAR));

        result.append("-");

        // month
        int month = getField(Calendar.MONTH) + 1;
        if (month < 10) result.append("0");
        result.append(month);

        result.append("-");

        // day of month
        int day = getField(Calendar.DATE);
        if (day < 10) result.append("0");
        result.append(day);

        return result.toString();
    }

    public String toIsoTimeWith(boolean insertSeconds) {
        return toDateString() + "T" + formatTime(insertSeconds);
    }

    @Override
    public String toString() {
        return toIsoString();
    }

    @Override
    public int hashCode() {
        // Hashes the millis value, which keeps it consistent with equals.
        long result = getMillis();
        return (int) (result >> 32) ^ (int) result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when their millis are equal, whatever their field state.
        return (obj instanceof DateTime) && ((DateTime) obj).getMillis() == this.getMillis();
    }

    /**
     * Returns a date object based on this calendar's time value.
     */
    public Date toDate() {
        return new Date(getLocalMillis());
    }

    /**
     * Returns this calendar's time value in milliseconds.
     */
    public long getMillis() {
        // millisDirty false means setField changed the fields, so millis must be rebuilt from them
        // first.
        if (!millisDirty) {
            computeMillis();
        }
        return millis;
    }

    /**
     * Returns this calendar's time value in millis, taking the time zone offset into account.
     */
    public long getLocalMillis() {
        // millis holds local wall-clock time. Subtracting the zone offset gives an epoch-based
        // instant for Date.
        return getMillis() - getZoneOffset();
    }

    /**
     * Returns this calendar's time value in minutes. This is useful for comparing the order of two DateTime's,
     * or calculating the delta between two DateTime's.
     */
    public int getMinutes() {
        return (int) (getMillis() / 60000);
    }

    /**
     * Returns the field value for the given calendar field.
     *
     * @param field the given calendar field.
     */
    public int getField(int field) {
        int index = fieldIndex(field);
        // Fields that were set are normalized by a round trip through millis, so month 12 becomes
        // January of the next year.
        if (fieldsSet && !fieldsComputed) {
            computeMillis();
            computeFields();
        } else if (!fieldsSet) {
            computeFields();
        }
        return fields[index];
    }

    /**
     * Creates a DateTime from a day count since 1980 and a time in hhmm format; times of 2400 or more roll over
     * to the following days.
     */
    public static DateTime fromTalnolorTime(int date, int time) {
        // Times of 2400 or more add whole days. For example, time 2530 gives the next day at
        // 01:30.
        DateTime result = fromDayCount(date + time / 2400);
        // set time in hours and minutes
        result.setField(Calendar.HOUR_OF_DAY, (time % 2400) / 100);
        result.setField(Calendar.MINUTE, time % 100);
        return result;
    }

    /**
     * Returns <code>hour * 100 + minute</code> for the calendar.
     */
    public int getHourMinute() {
        return getField(Calendar.HOUR_OF_DAY) * 100 + getField(Calendar.MINUTE);
    }

    /**
     * Returns the time offset in milliseconds of the time zone, according to this calendar's time value.
     */
    public int getZoneOffset() {
        TimeZone zone = TimeZone.getDefault();
        int year = getField(Calendar.YEAR);
        int month = getField(Calendar.MONTH);
        int date = getField(Calendar.DATE);
        int dayOfWeek = getField(Calendar.DAY_OF_WEEK);
        int timeOfDay = getField(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + getField(Calendar.MINUTE) * 60 * 1000;
        return zone.getOffset(GregorianCalendar.AD, year, month, date, dayOfWeek, timeOfDay);
    }

    /**
     * @param includeSeconds whether the seconds are appended
     * @return the time in format <i>hh:mm[:ss]</i>
     */
    public String formatTime(boolean includeSeconds) {
        StringBuffer result = new StringBuffer();

        // hour
        int hourOfDay = getField(Calendar.HOUR_OF_DAY);
        if (hourOfDay < 10) {
            result.append("0");
        }
        result.append(hourOfDay);
        result.append(":");

        // minute
        int minute = getField(Calendar.MINUTE);
        if (minute < 10) {
            result.append("0");
        }
        result.append(minute);

        if (includeSeconds) {
            result.append(":");
            int second = getField(Calendar.SECOND);
            if (second < 10) {
                result.append("0");
            }
            result.append(second);
        }
        return result.toString();
    }


    /**
     * Returns the number of days since year 1980.
     */
    public int getDayCount() {
        int date = getField(Calendar.DATE);
        int month = getField(Calendar.MONTH) + 1;
        int year = getField(Calendar.YEAR);
        // Dates before 1980 all count as 0.
        if (year < 1980) {
            return 0;
        }

        int result = year - 1980;
        // Leap days before the given year, with 1980 itself counted. For 1985: (5+3)/4 = 2.
        int leapYears = (result + 3) / 4;
        result = result * 365 + leapYears;
        result += MONTH_OFFSETS[month - 1];
        if (month > 2 && (year % 4) == 0) {
            result++;
        }
        result += date;

        return result;
    }

    /**
     * Calculates the milliseconds of this calendar's time value from the fields. Time zone consideration is
     * still left out.
     */
    public final void computeMillis() {
        int[] _fields = this.fields;
        int d = _fields[0];
        int m, y;
        // month may be out of bounds, but this is normalized into the year
        if (_fields[1] >= 0) {
            m = _fields[1] % 12 + 1;
            y = _fields[2] + _fields[1] / 12;
        } else {
            m = 12 - (-1 - _fields[1]) % 12;
            y = _fields[2] - (11 - _fields[1]) / 12;
        }

        // clamp to 1970 -> $0000 millis
        if (y < 1970) {
            y = 1970;
        }

        y -= 1968;

        int days = y * 365 + (y + 3) / 4 + MONTH_OFFSETS[m - 1];
        if (m > 2 && y % 4 == 0) {
            days++;
        }
        days += d;
        // Mirrors the offset used in computeFields, so that day 1 of 1970 maps to 0 minutes.
        days = days * (24 * 60) - 1052640 - 24 * 60;
        days += _fields[3] * 60 + _fields[4];
        millis = days * 60000L + _fields[5] * 1000L;
        millis += _fields[6];
        // Marks millis as current again, so getMillis does not recompute.
        millisDirty = true;
    }


    /**
     * Constructs a copy of the given DateTime.
     */
    public DateTime(DateTime other) {
        this.millis = other.getMillis();
    }

    /**
     * Constructs a new DateTime from the given date, shifted by its time zone offset.
     */
    public DateTime(Date date) {
        // getTimezoneOffset is in minutes and is negative east of UTC. Subtracting it stores local
        // wall-clock time as millis.
        int jdk11TZOfs = date.getTimezoneOffset() * 60000;
        this.millis = date.getTime() - jdk11TZOfs;
    }

    /**
     * Constructs a new DateTime of the given number of minutes.
     *
     * @param minutes time in minutes
     */
    public DateTime(int minutes) {
        this.millis = minutes * 60000L;
    }

    /**
     * Constructs a new DateTime for the current local time.
     */
    public DateTime() {

        long time = SharedInstance.getInstance().currentTimeMillis();

        // Refresh the local time zone offset every hour.

        long hour = SharedInstance.getInstance().currentTimeMillis() / 3600000;

        // The zone offset is static and refreshed at most once per hour for all instances.
        if (lastHour != hour) {
            lastHour = hour;
            Calendar cal = SharedInstance.getInstance().getCalendar();
            TimeZone tz = TimeZone.getDefault();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int date = cal.get(Calendar.DATE);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            int timeOfDay =
                    cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + cal.get(Calendar.MINUTE) * 60 * 1000;
            zoneOffset = tz.getOffset(GregorianCalendar.AD, year, month, date, dayOfWeek, timeOfDay);
        }

        // millis becomes local wall-clock time plus any global timeOffset shift.
        this.millis = time + zoneOffset + timeOffset;

        if (zoneId != null) {
            String[] splitZoneId = UiHelpers.splitByAny(zoneId, " ");

            String[] date = UiHelpers.splitByAny(splitZoneId[0], "-");
            int year = Integer.parseInt(date[0]);
            int day = Integer.parseInt(date[2]);

            if (year >= 1000) {
                setField(Calendar.YEAR, year);
            } else {
                throw new RuntimeException();
            }

            setField(Calendar.DATE, day);
            setField(Calendar.MONTH, Integer.parseInt(date[1]) - 1);

            String[] timeSplit = UiHelpers.splitByAny(splitZoneId[1], ":");
            setField(Calendar.HOUR_OF_DAY, Integer.parseInt(timeSplit[0]));
            setField(Calendar.MINUTE, Integer.parseInt(timeSplit[1]));

            if (timeSplit.length > 2) {
                setField(Calendar.SECOND, Integer.parseInt(timeSplit[2]));
            } else {
                setField(Calendar.SECOND, 0);
            }
        }
    }

    /**
     * Sets the field value for the given calendar field. Only fields YEAR, MONTH, DATE, DAY_OF_WEEK,
     * HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND are valid.
     */
    public DateTime setField(int field, int val) {
        int index = fieldIndex(field);
        // On first use the fields are computed from millis, so fields that are not set keep their
        // current values.
        if (!fieldsSet) {
            computeFields();
        }
        fields[index] = val;
        fieldsComputed = false;
        fieldsSet = true;
        // Flags that millis must be recomputed from the fields before the next read.
        millisDirty = false;
        return this;
    }

    /**
     * Sets this calendar's time value in milliseconds.
     */
    public DateTime setMillis(long millis) {
        this.millis = millis;
        fieldsComputed = false;
        fieldsSet = false;
        millisDirty = true;
        return this;
    }

    public final int fieldIndex(int field) {
        int result;
        switch (field) {
            case Calendar.YEAR:
                result = 2;
                break;

            case Calendar.MONTH:
                result = 1;
                break;

            case Calendar.DAY_OF_MONTH:
                result = 0;
                break;

            case Calendar.HOUR_OF_DAY:
                result = 3;
                break;

            case Calendar.MINUTE:
                result = 4;
                break;

            case Calendar.SECOND:
                result = 5;
                break;

            case Calendar.MILLISECOND:
                result = 6;
                break;

            case Calendar.DAY_OF_WEEK:
                result = 7;
                break;

            // Any unsupported field maps to the millisecond slot.
            default:
                result = 6;
                break;
        }
        return result;
    }
}
