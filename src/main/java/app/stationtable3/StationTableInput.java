/*
 * Immutable input for both station-table builders: the journey (which may be null), its stops and
 * two display flags.
 */
package app.stationtable3;

import app.push.Lane;
import app.push.Walk;

import java.util.List;

public final class StationTableInput {
    public final List<Lane> stops;
    public final boolean showRealtime;
    public final boolean showPlatform;
    /**
     * Both builders check this for null before reading its section.
     */
    public final Walk journey;

    public StationTableInput(Walk journey, List<Lane> stops, boolean showRealtime, boolean showPlatform) {
        this.journey = journey;
        this.stops = stops;
        this.showRealtime = showRealtime;
        this.showPlatform = showPlatform;
    }
}
