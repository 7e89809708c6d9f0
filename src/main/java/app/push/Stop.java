/*
 * Declares a stop within a product. It gives arrival and main flags, names and aliases, platform
 * details, route identity, line and destination, cancellation and problem state, and detail
 * loading through a TaskFactory that reports progress to a StateListener.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes.ProblemState;

import app.http.TaskFactory;
import c.a.r.listener.StateListener;

import java.util.List;

public interface Stop extends Product {
    boolean isArrival();

    TripDetails getPlatform();

    RouteIdentity getRouteIdentity();

    List<String> getAliases();

    boolean isMain();

    String getOriginName();

    String getStopName();

    StageList getStopInfo();

    void loadDetails(TaskFactory httpclient, StateListener onProgress);

    Line getSectionType();

    String getDirection();

    Line getDestination();

    boolean isCancelled();

    ProblemState getProblemState();
}
