/*
 * Interface through which a JourneyRequest and two flags are handed to a home module.
 */
package core.app.home.modules;

import app.connection.request.JourneyRequest;

/**
 * A home module that holds a connection request form and shows the request it is given.
 */
public interface ConnectionRequestListener {
    void showRequest(JourneyRequest request, boolean initial, boolean flag);
}
