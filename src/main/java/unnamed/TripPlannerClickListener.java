/*
 * Handles clicks on the trip planner's controls, with one listener class and an integer selector
 * chosen at construction picking the action. Each action records a tracking event, then works on
 * the controller's shared state: the origin and destination pickers build a location search screen
 * seeded from the current journey request and push it. The current-position button checks location
 * permission, and the switch button mutates the request held by the options view model in place
 * and writes it back. The now button resets the date-time input, and selector 5 only resets
 * options.
 */
package unnamed;

import android.view.View;

import app.base.AppConfig;
import app.permission.LocationPermissionChecker;
import app.format.UiHelpers;
import app.datetime.proxy.DateTimeProxy;
import app.location.input.LocationRequestHandler;
import app.search.t2.LocationSource;
import app.search.t2.RequestParams;
import app.search.t2.ResultHolder;
import app.connection.request.JourneyRequest;
import app.screens.LocationSearchFragment;
import app.tripplanner.search.OpenAppSettingsAction;
import app.tripplanner.search.TripPlannerController;
import app.ui.request.viewmodel.RequestOptionsViewModel;
import app.ui.BaseFragment;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import kotlin.jvm.internal.Intrinsics;

public final class TripPlannerClickListener implements View.OnClickListener {
    /**
     * Values 0 to 5 map to origin, destination, current position, switch directions, now and reset
     * options; anything else throws on click.
     */
    public final int kind;
    /**
     * Cast to the controller on each click; a null controller ends in a thrown exception for every
     * selector.
     */
    public final Object planner;

    public TripPlannerClickListener(int kind, Object planner) {
        this.kind = kind;
        this.planner = planner;
    }

    @Override
    public final void onClick(View view) {
        // kind selects which trip planner control was clicked
        if (kind == 0) {
            TripPlannerController tripPlannerController = (TripPlannerController) this.planner;
            if (tripPlannerController != null) {
                Webbug.trackEvent("tripplanner-origin-pressed");
                // May be null; the name lookups below guard for that, leaving the search field
                // text null.
                JourneyRequest journeyRequest = tripPlannerController.requestHolder.getResult();
                LocationRequestHandler locationRequestHandler = tripPlannerController.resultsController;
                LocationSearchFragment.LocationSearchBuilder locationSearchBuilder = new LocationSearchFragment.LocationSearchBuilder(tripPlannerController.appContext, tripPlannerController.screen, locationRequestHandler);
                // Origin uses request code 100 and the destination search 200; the
                // current-position action also passes 100.
                locationSearchBuilder.args.requestCode = 100;
                // The true passed here is the fallback when the setting is absent, so current
                // position is offered by default while nearby journeys below default to off.
                locationSearchBuilder.options.showCurrentPosition = AppConfig.instance.settings.getBoolean("REQUEST_START_CURRENT_POS", true);
                locationSearchBuilder.options.showNearby = true;
                locationSearchBuilder.options.showNearbyJourneys = AppConfig.instance.settings.getBoolean("REQUEST_START_CURRENT_TRIP", false);
                String startName = null;
                if (journeyRequest != null) {
                    Location location = journeyRequest.startLocation;
                    if (location != null) {
                        startName = location.getName();
                    }
                }
                locationSearchBuilder.args.text = startName;
                locationSearchBuilder.args.hint = tripPlannerController.appContext.getString(R.string.haf_hint_start);
                // The fallback false leaves searchOnEnter off unless the setting is present and
                // true.
                if (AppConfig.instance.settings.getBoolean("REQUEST_ALLOW_UNRESOLVED_INPUT", false)) {
                    locationSearchBuilder.searchOnEnter();
                }
                BaseFragment stationSearch = locationSearchBuilder.build();
                // Throws if build returns null, before any title is set or screen pushed.
                Intrinsics.checkNotNullExpressionValue(stationSearch, "stationSearch");
                stationSearch.setTitle(tripPlannerController.appContext.getString(R.string.haf_hint_start));
                tripPlannerController.viewNavigation.pushScreen(stationSearch, tripPlannerController.screen, 7);
                return;
            }
            throw null;
        } else if (kind == 1) {
            TripPlannerController tripPlannerController = (TripPlannerController) this.planner;
            if (tripPlannerController != null) {
                Webbug.trackEvent("tripplanner-destination-pressed");
                JourneyRequest journeyRequest = tripPlannerController.requestHolder.getResult();
                LocationRequestHandler locationRequestHandler = tripPlannerController.resultsController;
                LocationSearchFragment.LocationSearchBuilder locationSearchBuilder = new LocationSearchFragment.LocationSearchBuilder(tripPlannerController.appContext, tripPlannerController.screen, locationRequestHandler);
                locationSearchBuilder.args.requestCode = 200;
                // True only when a journey request exists and its request field is non-null; the
                // origin search leaves restrictOptions unset.
                locationSearchBuilder.args.restrictOptions = (journeyRequest != null ? journeyRequest.request : null) != null;
                locationSearchBuilder.options.showNearby = true;
                String targetName = null;
                if (journeyRequest != null) {
                    Location location = journeyRequest.target;
                    if (location != null) {
                        targetName = location.getName();
                    }
                }
                locationSearchBuilder.args.text = targetName;
                locationSearchBuilder.args.hint = tripPlannerController.appContext.getString(R.string.haf_hint_target);
                if (AppConfig.instance.settings.getBoolean("REQUEST_ALLOW_UNRESOLVED_INPUT", false)) {
                    locationSearchBuilder.searchOnEnter();
                }
                BaseFragment stationSearch = locationSearchBuilder.build();
                Intrinsics.checkNotNullExpressionValue(stationSearch, "stationSearch");
                stationSearch.setTitle(tripPlannerController.appContext.getString(R.string.haf_hint_target));
                tripPlannerController.viewNavigation.pushScreen(stationSearch, tripPlannerController.screen, 7);
                return;
            }
            throw null;
        } else if (kind == 2) {
            TripPlannerController tripPlannerController = (TripPlannerController) this.planner;
            if (tripPlannerController != null) {
                Webbug.trackEvent("tripplanner-currentposition-pressed");
                kotlin.Lazy lazy = tripPlannerController.locationPermissionChecker$delegate;
                kotlin.reflect.KProperty property = TripPlannerController.$$delegatedProperties[0];
                // The checker is created by the lazy delegate on first access; with permission
                // granted the position is set with request code 100, otherwise a snackbar is shown
                // whose action is an OpenAppSettingsAction built on the controller.
                if (((LocationPermissionChecker) lazy.getValue()).isGranted()) {
                    tripPlannerController.setCurrentPosition(100);
                    return;
                }
                String message = tripPlannerController.appContext.getString(R.string.haf_permission_location_snackbar);
                Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri…ission_location_snackbar)");
                tripPlannerController.showSnackbar(message, tripPlannerController.appContext.getString(R.string.haf_permission_location_snackbar_action), new OpenAppSettingsAction(tripPlannerController));
                return;
            }
            throw null;
        } else if (kind == 3) {
            TripPlannerController tripPlannerController = (TripPlannerController) this.planner;
            if (tripPlannerController != null) {
                Webbug.trackEvent("tripplanner-switchdirections-pressed");
                RequestOptionsViewModel requestOptionsViewModel = tripPlannerController.viewModel;
                ResultHolder resultHolder = requestOptionsViewModel.requestParams;
                // The view model's params holder must be initialised before the switch button
                // works; an unset holder throws here and nothing is swapped.
                if (resultHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("$this$modify");
                    throw null;
                }
                RequestParams requestParams = resultHolder.getResult();
                JourneyRequest journeyRequest = (JourneyRequest) requestParams;
                // Params of another RequestParams type fail the cast above; a null result throws
                // before any mutation.
                if (journeyRequest == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("$receiver");
                    throw null;
                }
                // Swaps start and target through a temporary; with start A and target B the
                // request becomes start B, target A.
                Location location = journeyRequest.startLocation;
                journeyRequest.startLocation = journeyRequest.target;
                journeyRequest.target = location;
                // reverse the via locations together with their durations
                int i = 0;
                // viaDurations is indexed in step with viaLocations, so it must be at least as
                // long as the via array. With three vias, indices 0 and 2 swap, then i and length
                // both reach 1 and the loop stops, leaving the middle one in place.
                int length = journeyRequest.viaLocations.length - 1;
                while (i < length) {
                    Location via = journeyRequest.viaLocations[i];
                    Location[] vias = journeyRequest.viaLocations;
                    vias[i] = vias[length];
                    vias[length] = via;
                    int[] durations = journeyRequest.viaDurations;
                    int duration = durations[i];
                    durations[i] = durations[length];
                    durations[length] = duration;
                    i++;
                    length--;
                }
                int antiViaEnd = journeyRequest.antiViaLocations.length;
                int j = 0;
                // Pre-decrementing makes antiViaEnd start at the last index. With four antiVias,
                // indices 0 with 3 and 1 with 2 swap, then the loop ends. An empty array never
                // enters the loop.
                while (j < --antiViaEnd) {
                    Location[] antiVias = journeyRequest.antiViaLocations;
                    Location antiVia = antiVias[j];
                    antiVias[j] = antiVias[antiViaEnd];
                    antiVias[antiViaEnd] = antiVia;
                    j++;
                }
                journeyRequest.compactVias();
                // The same mutated object is handed back to the holder, then locations, vias and
                // options are refreshed so each view reflects the swap.
                resultHolder.applyResult(requestParams);
                requestOptionsViewModel.refreshLocations();
                requestOptionsViewModel.refreshVias();
                requestOptionsViewModel.refreshOptions();
                DateTimeProxy dateTimeProxy = tripPlannerController.dateTimeInput;
                dateTimeProxy.setDateTime(UiHelpers.applyRequestNow(dateTimeProxy.getDateTime()));
                // After a switch the search runner uses LAST_LOCATION mode, while the now button
                // sets ANY.
                tripPlannerController.getSearchRunner().setLocationMode(LocationSource.LocationMode.LAST_LOCATION);
                return;
            }
            throw null;
        } else if (kind == 4) {
            TripPlannerController tripPlannerController = (TripPlannerController) this.planner;
            if (tripPlannerController != null) {
                Webbug.trackEvent("tripplanner-now-pressed");
                tripPlannerController.dateTimeInput.setDateTime(null);
                // The fallback is true, so unless the setting is present and false, departure is
                // set on each press.
                if (AppConfig.instance.settings.getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true)) {
                    tripPlannerController.departureInput.setDeparture(true);
                }
                tripPlannerController.dateTimeInput.refresh();
                // Editing the date-time stays possible only when the current request's request
                // field is null, the same test the destination search uses for restrictOptions.
                tripPlannerController.dateTimeInput.setEnabled((tripPlannerController.requestHolder.getResult().request == null));
                tripPlannerController.getSearchRunner().setLocationMode(LocationSource.LocationMode.ANY);
                return;
            }
            throw null;
        } else if (kind == 5) {
            ((TripPlannerController) this.planner).resetOptions();
        } else {
            throw null;
        }
    }
}
