/*
 * Bundles a screen with an optional location and its type for TrmBanners. The one-argument form
 * uses TrmLocationType.NONE and no location.
 */
package app.trm;

import de.talnolor.data.Location;
import de.talnolor.trm.TrmLocationType;

public class TrmState {
    public TrmScreen screen;
    public TrmLocationType locationType;
    public Location location;

    public TrmState(TrmScreen screen) {
        this(screen, TrmLocationType.NONE, null);
    }

    public TrmState(TrmScreen screen, TrmLocationType locationType, Location location) {
        this.screen = screen;
        this.locationType = locationType;
        this.location = location;
    }
}
