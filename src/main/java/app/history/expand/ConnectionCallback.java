package app.history.expand;

import app.push.Connection;

/**
 * Callback that receives a connection.
 */
public interface ConnectionCallback {
    /**
     * Receives the connection the callback was registered for.
     */
    void onResult(Connection connection);
}
