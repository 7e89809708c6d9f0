/*
 * Holds an unmodifiable view of a list of route keys. The other constructor arguments are not
 * stored.
 */
package app.push;

import java.util.Collections;
import java.util.List;

public class RouteGroup {
    public final List<RouteKey> routes;

    public RouteGroup(String label1, int iconRes, String label2, List<RouteKey> routes, int compareMode) {
        this.routes = Collections.unmodifiableList(routes);
    }
}
