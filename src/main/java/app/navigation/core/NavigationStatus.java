/*
 * Navigation state contract: on-route and finished checks, matching a section, marker and time,
 * and reset.
 */
package app.navigation.core;

import app.push.ConnectionSection;
import app.push.DateTime;

public interface NavigationStatus {
    boolean isOnRoute();

    boolean matchesRoute(ConnectionSection sectionHost, NavigationMarker marker, DateTime time);

    boolean isFinished();

    void reset();
}
