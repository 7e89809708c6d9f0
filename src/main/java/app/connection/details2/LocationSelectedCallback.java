/*
 * Handles a swap of two dragged items by taking them as the new start and target locations. It
 * writes them into the shared current request and then re-applies the overview's planner state.
 */
package app.connection.details2;

import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.draganddrop.SwapListener;

import de.talnolor.data.Location;

public class LocationSelectedCallback implements SwapListener {

    public final ConnectionRequestFragment overview;

    public LocationSelectedCallback(ConnectionRequestFragment overview) {
        this.overview = overview;
    }

    @Override
    public void onSwapped(Object o1, Object o2) {
        // Both objects are cast to Location, so an item of any other type throws
        // ClassCastException here.
        Location start = (Location) o1;
        Location target = (Location) o2;
        JourneyRequest connectionRequest = ConnectionRequestManager.currentRequest;
        connectionRequest.startLocation = start;
        connectionRequest.target = target;
        // The shared request object is changed in place and then passed back to setRequest.
        ConnectionRequestManager.setRequest(connectionRequest);

        overview.applyPlannerState(false);
    }
}
