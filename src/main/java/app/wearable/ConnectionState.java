package app.wearable;

public class ConnectionState {
    // true while the last node lookup returned at least one node
    public static boolean connected;

    /**
     * Marker type with no methods; callers cast it to the concrete listener.
     */
    public interface ConnectionListener {
    }
}
