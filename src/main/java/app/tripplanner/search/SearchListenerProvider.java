/*
 * Kotlin no-argument factory the controller uses for its lazy searchRunner delegate; each invoke
 * builds a new SearchResultListener bound to the given controller.
 */
package app.tripplanner.search;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchListenerProvider extends Lambda<TripPlannerController.SearchResultListener> implements Function0<TripPlannerController.SearchResultListener> {

    public final TripPlannerController controller;

    @Override
    public TripPlannerController.SearchResultListener invoke() {
        return this.controller.new SearchResultListener();
    }

    public SearchListenerProvider(TripPlannerController controller) {
        super(0);
        this.controller = controller;
    }
}
