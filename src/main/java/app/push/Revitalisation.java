/*
 * Holds a mutable name, a RevitalisationState and a location.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes.RevitalisationState;
import de.talnolor.data.Location;

public class Revitalisation {
    public Location location;
    public String name;
    public RevitalisationState state;

    public Revitalisation(String name, RevitalisationState state, Location location) {
        this.name = name;
        this.state = state;
        this.location = location;
    }
}
