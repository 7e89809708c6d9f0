/*
 * Kotlin no-argument callback that writes the given journey request into the controller's request
 * holder. When the search trigger is ANY_INPUT, it also reports location mode ANY to the
 * controller's search runner, which may then start a search.
 */
package app.tripplanner.search;

import app.search.t2.LocationSource;
import app.connection.request.JourneyRequest;

import de.talnolor.app.MainConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplyRequestAction extends Lambda<Unit> implements Function0<Unit> {

    public final JourneyRequest request;
    public final TripPlannerController controller;

    @Override
    public Unit invoke() {
        this.controller.requestHolder.applyResult(this.request);
        if (this.controller.searchTrigger == MainConfig.SearchTrigger.ANY_INPUT) {
            this.controller.getSearchRunner().setLocationMode(LocationSource.LocationMode.ANY);
        }
        return Unit.INSTANCE;
    }

    public ApplyRequestAction(TripPlannerController controller, JourneyRequest request) {
        // Arity zero matches Function0.
        super(0);
        this.controller = controller;
        this.request = request;
    }
}
