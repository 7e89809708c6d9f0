package app.push;

import java.util.List;

/**
 * A header plus connections and stops. Lists are kept as passed.
 */
public class JourneyData {

    public PushPrefs header;
    public List<Connection2> connections;
    public List<Tuple> stops;

    public JourneyData(List<Connection2> connections, List<Tuple> stops, PushPrefs header) {
        this.connections = connections;
        this.stops = stops;
        this.header = header;
    }
}
