package app.map.gesture;

import de.talnolor.data.Location;

/**
 * Callback for long presses detected by LongPressDetector.
 */
public interface LongPressListener {

    /**
     * Callback function for a location the user long pressed on the map.
     * @param location of the long press event
     */
    public void onLongPressAtPoint(final Location location);
}
