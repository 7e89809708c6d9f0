package app.tripplanner.search;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reports the location handler's next location field as the view model's search index.
 */
public final class SearchIndexProvider extends Lambda<Integer> implements Function0<Integer> {

    public final TripPlannerController controller;

    @Override
    public Integer invoke() {
        return this.controller.resultsController.nextLocationField;
    }

    public SearchIndexProvider(TripPlannerController controller) {
        super(0);
        this.controller = controller;
    }
}
