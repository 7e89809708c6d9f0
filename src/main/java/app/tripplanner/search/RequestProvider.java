/*
 * Contract for objects that hand out a push Connection as their request.
 */
package app.tripplanner.search;

import app.push.Connection;

public interface RequestProvider {
    Connection getRequest();
}
