/*
 * Pairs a replaceable connection with a fixed long time value.
 */
package app.push;

public class TimedConnection {
    public final long time;

    public Connection connection;

    public TimedConnection(Connection connection, long time) {
        this.connection = connection;
        this.time = time;
    }
}
