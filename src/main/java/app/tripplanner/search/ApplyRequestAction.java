package app.tripplanner.search;

import app.search.t2.LocationSource;
import app.connection.request.JourneyRequest;

import de.talnolor.app.MainConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stores the request, then lets an ANY_INPUT trigger start a search through the search runner.
 */
public final class ApplyRequestAction extends Lambda<Unit> implements Function0<Unit> {

    public final JourneyRequest $request;
    public final TripPlannerController $receiver;

    @Override
    public Unit invoke() {
        this.$receiver.requestHolder.applyResult(this.$request);
        // Under other triggers the request is only stored and no search starts here.
        if (this.$receiver.searchTrigger == MainConfig.SearchTrigger.ANY_INPUT) {
            this.$receiver.getSearchRunner().setLocationMode(LocationSource.LocationMode.ANY);
        }
        return Unit.INSTANCE;
    }

    public ApplyRequestAction(TripPlannerController $receiver, JourneyRequest $request) {
        super(0);
        this.$receiver = $receiver;
        this.$request = $request;
    }
}
