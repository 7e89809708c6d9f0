/*
 * Flattens the routes of every stage of every plan into one list, keeping plan order, then stage
 * order, then route order.
 */
package app.push;

import java.util.ArrayList;
import java.util.List;

public class LegCollector {
    public List<Plan> sources;

    public LegCollector(List<Plan> sources) {
        this.sources = sources;
    }

    public List<RouteKey> collectLegs() {

        List<RouteKey> legs = new ArrayList<>();
        for (Plan pl : sources) {
            // Sized by the stage count, not the route count, so this is only a starting capacity;
            // each plan's list is then appended to the result whole.
            List<RouteKey> tmpLegs = new ArrayList<>(pl.stages.size());
            for (RouteGroup stage : pl.stages) {
                tmpLegs.addAll(stage.routes);
            }
            legs.addAll(tmpLegs);
        }
        return legs;
    }
}
