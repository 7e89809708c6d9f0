/*
 * Bundles subscriptions, stop tuples and push preferences in one mutable holder; the constructor
 * stores each reference as given, without copying.
 */
package app.push;

import java.util.List;

public class JourneyData {

    public PushPrefs header;
    public List<PushAbo> connections;
    public List<Tuple> stops;

    public JourneyData(List<PushAbo> connections, List<Tuple> stops, PushPrefs header) {
        this.connections = connections;
        this.stops = stops;
        this.header = header;
    }
}
