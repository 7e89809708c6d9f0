/*
 * Holds an ordered list of RouteGroup stages. The label and icon arguments are not stored.
 */
package app.push;

import java.util.Collections;
import java.util.List;

public class Plan {

    public final List<RouteGroup> stages;

    public Plan(String label1,
            int iconRes,
            String label2,
            List<RouteGroup> stages
             ) {
        // The wrapper rejects changes made through stages, but the caller's list still shows
        // through it. A null list throws NullPointerException.
        this.stages = Collections.unmodifiableList(stages);
    }
}
