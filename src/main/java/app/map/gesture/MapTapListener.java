package app.map.gesture;

import de.talnolor.data.Location;

/**
 * Interface which is invoked after the MapOverlay found nothing to tap.
 */
public interface MapTapListener {

    /**
     * Callback function for a location the user selected on the map.
     * @param location of the tap event
     */
    public void onLocationPicked(final Location location);

}
