package app.util;

import app.push.DateTime;

import g.y.ScreenHelpers;

public class TimeEstimator extends SectionedList {
    public TimeEstimator(boolean keepFlags) {
        super(keepFlags);
    }

    @Override
    public void update() {
        lastIndex = estimateDuration(new DateTime());
    }

    /**
     * Estimates the position for the given time by interpolating linearly between the
     * scaled indices of the stations around it.
     *
     * @param time Current time.
     * @return The estimated position, or -1 if there are fewer than two items.
     */
    public synchronized int estimateDuration(DateTime time) {
        if (items.size() < 2) {
            return -1;
        }

        // First station with a time
        int leftStation = 0;
        // Skips leading stations whose time lookup returns a negative value, meaning they have no
        // time.
        while (leftStation < items.size() && ScreenHelpers.stopTime(items.get(leftStation), true) < 0) {
            leftStation++;
        }
        if (leftStation >= items.size()) {
            return scaleIndex(0);
        }

        int leftStationEnd = getStopTime(leftStation, false);
        // Current time in seconds
        int currentTime = (int) (time.getMillis() / 1000);

        while (leftStation < items.size()) {
            int rightStationStart = getStopTime(leftStation, true);
            // The time is still at or before this station, so the position is the station itself.
            if (currentTime <= rightStationStart || currentTime <= leftStationEnd) {
                return scaleIndex(leftStation);
            }

            // Next station with a time
            int rightStation = leftStation + 1;
            while (rightStation < items.size() && ScreenHelpers.stopTime(items.get(rightStation), false) < 0) {
                rightStation++;
            }

            if (rightStation >= items.size()) {
                break;
            }

            leftStationEnd = getStopTime(rightStation, false);

            // Interpolates between the two stations. For example, with scaled indices 0 and 10 and
            // times 100 to 200, time 150 gives 5.
            if (leftStationEnd > rightStationStart && currentTime < leftStationEnd) {
                // The current time lies between the two stations: interpolate linearly
                return scaleIndex(leftStation)
                        + (currentTime - rightStationStart)
                        * (scaleIndex(rightStation) - scaleIndex(leftStation))
                        / (leftStationEnd - rightStationStart);
            }

            // continue with the next station to the right
            leftStation = rightStation;
        }

        // The time lies past the last timed station, so the end of the list is returned.
        return scaleIndex(items.size() - 1);
    }

    /**
     * Returns the time of a station in seconds.
     *
     * @param index index of the station
     * @param stop  flag passed on to the time lookup of the item
     * @return The time in seconds, or -1 if the item has no time.
     */
    public final int getStopTime(int index, boolean stop) {
        int d = ScreenHelpers.stopTime(items.get(index), stop);
        if (d < 0) {
            return -1;
        }
        DateTime time =
                new DateTime(selectedIndex, d);
        return (int) (time.getMillis() / 1000);
    }
}
