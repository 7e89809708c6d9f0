package app.ar;

import android.view.View;

import app.push.Walk;

import de.talnolor.data.Location;

/**
 * Holds a station shown in the {@link ArActivity}: its view, grid position, bearing and departures.
 *
 * @see ArActivity
 */
public class ArStation {
    /**
     * Grid position, bearing in degrees, and the view shown on screen; view stays null until the
     * first rebuild.
     */
    public int positionX;
    public int positionY;
    public int bearing;
    public Location location;
    public View view;
    public ArViewPosition viewPosition;
    public Walk departures;
    public String[] lines;
}
