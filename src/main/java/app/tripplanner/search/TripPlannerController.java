/*
 * Drives the trip planner request screen. It owns the location inputs in a LocationRequestHandler,
 * a date/time widget, and the current journey request in a ConnectionRequestSource. A lazily
 * created SearchResultListener receives input changes and, depending on searchTrigger, calls
 * startSearch. startSearch sends the holder's request to the inherited search with a
 * RequestListener. That listener's callbacks save the request in ConnectionRequestManager and then
 * either post a SearchResultRunnable to the main thread or show the error as a toast.
 */
package app.tripplanner.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.search.t2.LocationSource;
import app.connection.request.ConnectionRequestSource;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.base.NavigationStack;
import app.permission.LocationPermissionChecker;
import app.permission.PermissionCheckable;
import app.format.UiHelpers;
import app.datetime.DateTimeWidget;
import app.location.input.LocationRequestHandler;
import app.location.filter.NoOpFilterBuilder;
import app.request.profile.ProfileRepository;
import app.ui.BaseFragment;
import app.privania.AbstractPrivaNia;
import app.connection.details2.CombinedResultScreen;
import app.connection.details2.ConnectionOptionsPage;
import app.ui.request.viewmodel.RequestOptionsViewModel;
import app.util.AppUtils;
import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class TripPlannerController extends AbstractPrivaNia {

    /**
     * Property references for the two lazy properties: index 0 is the permission checker and index
     * 1 the search runner.
     */
    public static final KProperty[] $$delegatedProperties;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl permissionCheckerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TripPlannerController.class),
                "locationPermissionChecker",
                "getLocationPermissionChecker()Lde/talnolor/app/permission/LocationPermissionChecker;");
        Reflection.property1(permissionCheckerProperty);
        properties[0] = permissionCheckerProperty;
        PropertyReference1Impl searchRunnerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TripPlannerController.class),
                "searchRunner",
                "getSearchRunner()Lde/talnolor/ui/planner/ConnectionRequestActions$ConnectionRequestSearchRunner;");
        Reflection.property1(searchRunnerProperty);
        properties[1] = searchRunnerProperty;
        $$delegatedProperties = properties;
    }

    public final boolean compactStyle;

    /**
     * Combined result screen set from outside; while it is null, results open as a separate
     * overview screen instead.
     */
    public CombinedResultScreen screenFragment;

    public final Lazy locationPermissionChecker$delegate = UiHelpers.lazy(new LocationPermissionCheckerProvider(this));

    /**
     * Holds the SearchListenerProvider factory; the constructor already reads it through
     * getSearchRunner, which works because field initializers run before the constructor body.
     */
    public final Lazy searchRunner$delegate = UiHelpers.lazy(new SearchListenerProvider(this));

    public final RequestOptionsViewModel viewModel;
    public final BaseFragment screen;
    public final LocationRequestHandler resultsController;
    public final ConnectionRequestSource requestHolder;
    public final DateTimeWidget dateTimeInput;
    public final DateTimeWidget departureInput;

    /**
     * Not final: setSearchTrigger replaces it, and SearchResultListener and ApplyRequestAction
     * read the current value on each call.
     */
    public MainConfig.SearchTrigger searchTrigger;

    public TripPlannerController(RequestOptionsViewModel viewModel, BaseFragment screen, MainConfig.SearchTrigger searchTrigger,
                                 Activity activity, NavigationStack viewNavigation,
                                 PermissionCheckable permissionRequestHandler,
                                 ConnectionRequestSource requestHolder, int defaultMask) {
        super(activity, viewNavigation, permissionRequestHandler);
        // bit 0x40 of the default mask selects the shared request holder
        if ((defaultMask & 0x40) != 0) {
            // The override comes before the null check, so with bit 0x40 set a null holder
            // argument is accepted.
            requestHolder = ConnectionRequestManager.INSTANCE;
        }
        if (viewModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewModel");
            throw null;
        }
        if (screen == null) {
            Intrinsics.checkParameterIsNotNull(null, "screen");
            throw null;
        }
        if (searchTrigger == null) {
            Intrinsics.checkParameterIsNotNull(null, "searchTrigger");
            throw null;
        }
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        if (viewNavigation == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewNavigation");
            throw null;
        }
        if (permissionRequestHandler == null) {
            Intrinsics.checkParameterIsNotNull(null, "permissionRequestHandler");
            throw null;
        }
        if (requestHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "requestHolder");
            throw null;
        }
        this.viewModel = viewModel;
        this.screen = screen;
        this.searchTrigger = searchTrigger;
        this.requestHolder = requestHolder;
        // Read once here, so later changes to REQUEST_COMPACT_STYLE do not reach this controller;
        // the value also sets the widget's short format.
        this.compactStyle = MainConfig.instance.settings.getBoolean("REQUEST_COMPACT_STYLE", false);
        // The holder field must already be assigned above, since the handler is built with it and
        // with the search runner.
        this.resultsController = new LocationRequestHandler(activity, viewNavigation, this.screen, this.requestHolder, getSearchRunner());
        DateTimeWidget.Builder builder = new DateTimeWidget.Builder(activity, viewNavigation);
        builder.fragment = this.screen;
        RequestOptionsViewModel model = this.viewModel;
        builder.proxy = model;
        // The view model serves as both the proxy and the departure control of the widget.
        builder.departureControl = model;
        builder.listener = getSearchRunner();
        builder.shortFormat = this.compactStyle;
        this.dateTimeInput = new DateTimeWidget(builder);
        // Both date fields refer to the same widget object.
        this.departureInput = (DateTimeWidget) this.dateTimeInput;
        // Lets the view model read resultsController.nextLocationField as its request type.
        this.viewModel.requestTypeProvider = new SearchIndexProvider(this);
    }

    /**
     * Puts the device's current position into the given field (100 start, 200 target), adjusts the
     * widget's date and time, and starts a location service session with a no-op filter.
     */
    public final void setCurrentPosition(int field) {
        Location location = UiHelpers.getCurrentPosition(appContext);
        resultsController.selectLocation(location, field);
        DateTimeWidget dateTimeValue = this.dateTimeInput;
        dateTimeValue.setDateTime(UiHelpers.adjustDateTime(dateTimeValue.getDateTime()));
        UiHelpers.getLocationService(appContext).startSession(NoOpFilterBuilder.getInstance());
    }

    /**
     * Tracks the trigger, then hands the holder's current request and a new RequestListener to the
     * inherited startSearch.
     */
    public final void startSearch(boolean newSearch) {
        Webbug.trackEvent("tripplanner-request-triggered", new Webbug.Param("type", "initial"));
        JourneyRequest request = requestHolder.getResult();
        RequestListener listener = new RequestListener();
        startSearch(screen, request, newSearch, listener);
    }

    public final void openOptions() {
        Webbug.trackEvent("tripplanner-options-pressed");
        ConnectionOptionsPage optionsPage = new ConnectionOptionsPage(screen, requestHolder, getSearchRunner());
        // The options page gets the same holder and search runner as the main screen.
        viewNavigation.pushScreen(optionsPage, screen, 7);
    }

    public final void resetOptions() {
        MainConfig config = MainConfig.instance;
        if (config.isConnOptionsProfilesEnabled()) {
            ProfileRepository repository = UiHelpers.getProfileRepository();
            repository.setActiveProfile(null);
        }
        JourneyRequest request = requestHolder.getResult();
        // Only start, target, time and departure flag are carried over; every other option takes
        // the values of this JourneyRequest constructor.
        JourneyRequest resetRequest = new JourneyRequest(request.startLocation, request.target, request.requestTime, request.departureFlag);
        requestHolder.applyResult(resetRequest);
    }

    public final void applyCurrentPositions() {
        // Nothing happens unless location permission is granted and GPS is on.
        if (((LocationPermissionChecker) locationPermissionChecker$delegate.getValue()).isGranted()
                && AppUtils.isGpsEnabled(appContext)) {
            JourneyRequest request = requestHolder.getResult();
            MainConfig config = MainConfig.instance;
            // location type 98 marks the current position; 100 is the start field, 200 the target field
            if (config.getRequestInitCurrentPosMode() != MainConfig.RequestInitCurrentPosMode.ON_DEMAND
                    || request.startLocation != null || request.target != null) {
                // In this branch, the start field is refilled only if it already holds a
                // current-position location. The else branch fills it unconditionally, which
                // happens only in ON_DEMAND mode with both locations empty. Example: ON_DEMAND
                // with no start and no target sets field 100 to the current position and leaves
                // the target untouched.
                Location start = request.startLocation;
                if (start != null && start.getType() == Location.TYP_CURRENT_POS) {
                    setCurrentPosition(100);
                }
            } else {
                setCurrentPosition(100);
            }
            Location target = request.target;
            // The target field is refilled in every mode when it holds a current-position
            // location.
            if (target != null && target.getType() == Location.TYP_CURRENT_POS) {
                setCurrentPosition(200);
            }
        }
    }

    /**
     * Both fields name the same widget, so refresh runs twice on it.
     */
    public final void resetDateTime() {
        departureInput.refresh();
        dateTimeInput.refresh();
    }

    public final void setSearchTrigger(String trigger) {
        if (trigger == null) {
            Intrinsics.checkParameterIsNotNull(null, "trigger");
            throw null;
        }
        // MainConfig parses the string; the new trigger applies from the next input change on.
        this.searchTrigger = MainConfig.instance.parseSearchTrigger(trigger);
    }

    public final void setNextLocationField(Integer nextLocationField) {
        // Null and -1 leave the current next location field unchanged.
        if (nextLocationField != null && nextLocationField.intValue() != -1) {
            resultsController.nextLocationField = nextLocationField;
        }
    }

    @Override
    public void setSearching(boolean isSearching) {
        // Handler.removeCallbacksAndMessages(null) drops every pending callback and message on the
        // inherited handler before the loading state is published.
        this.handler.removeCallbacksAndMessages(null);
        this.viewModel.loadingState.setValue(isSearching);
    }

    public final void setRequest(JourneyRequest request) {
        // The locations go to the input fields first, then the next field resets to the start field and
        // departure mode is set, and only then is the holder updated.
        resultsController.selectLocation(request.startLocation, 100);
        resultsController.selectLocation(request.target, 200);
        resultsController.nextLocationField = 100;
        departureInput.setDeparture(request.departureFlag);
        dateTimeInput.setDateTime(request.requestTime);
        requestHolder.applyResult(request);
    }

    public final void showSnackbar(String message, String actionText, Function0<Unit> action) {
        View view = screen.getView();
        View rootView;
        View contentView;
        // Without a screen view or root view the content view stays null and is passed on as such;
        // a null snackbar is then skipped.
        if (view != null && (rootView = view.getRootView()) != null) {
            contentView = rootView.findViewById(android.R.id.content);
        } else {
            contentView = null;
        }
        Snackbar snackbar = ViewUtils.makeSnackbar(contentView, message, -1);
        if (snackbar != null) {
            // The action text is also passed as the listener's message argument.
            snackbar.setAction(actionText, new SnackbarActionListener(actionText, action));
            snackbar.show();
        }
    }

    public final SearchResultListener getSearchRunner() {
        return (SearchResultListener) searchRunner$delegate.getValue();
    }

    /**
     * Callback for the inherited search; each startSearch call creates a new one.
     */
    public final class RequestListener implements AbstractPrivaNia.SearchCallback {

        @Override
        public void onSearchResult(JourneyRequest response, boolean newSearch) {
            if (response == null) {
                Intrinsics.checkParameterIsNotNull(null, "requestParams");
                throw null;
            }

            // The request is saved in the shared ConnectionRequestManager even when this
            // controller was built with another holder.
            ConnectionRequestManager.INSTANCE.setRequest(response);
            final Runnable runnable = new SearchResultRunnable(TripPlannerController.this, response, newSearch);

            // The result screen changes fragments and views, so it goes through runOnMainThread.
            AppUtils.runOnMainThread(runnable);
        }

        @Override
        public void onSearchError(JourneyRequest response, String errorMessage) {
            if (response == null) {
                Intrinsics.checkParameterIsNotNull(null, "requestParams");
                throw null;
            }
            if (errorMessage == null) {
                Intrinsics.checkParameterIsNotNull(null, "errorMessage");
                throw null;
            }

            // On error the request is saved the same way, and only a toast with the message
            // follows; no screen changes.
            ConnectionRequestManager.INSTANCE.setRequest(response);

            final Context ctx = appContext;
            ViewUtils.showToast(ctx, errorMessage, true);
        }
    }

    /**
     * Passed as the listener to the location handler, the date/time widget and the options page;
     * ApplyRequestAction calls it directly.
     */
    public final class SearchResultListener implements LocationSource {
        @Override
        public void setLocationMode(LocationSource.LocationMode param) {
            if (param == null) {
                Intrinsics.checkParameterIsNotNull(null, "param");
                throw null;
            }
            final MainConfig.SearchTrigger trigger = searchTrigger;
            // No search under MANUAL_ONLY, nor under LOCATION_INPUT unless the mode is
            // LAST_LOCATION; every other trigger goes on.
            if (!(trigger == MainConfig.SearchTrigger.MANUAL_ONLY ||
                    trigger == MainConfig.SearchTrigger.LOCATION_INPUT && param != LocationSource.LocationMode.LAST_LOCATION)) {
                final JourneyRequest request = requestHolder.getResult();
                final Location source = request.startLocation;
                final Location target = request.target;
                // Both start and target are required.
                if (!(source == null || target == null)) {
                    // The search proceeds when the start is not a current-position location, or
                    // when REQUEST_RESOLVE_CURRENT_POS_INSTANTLY is false (default true). Example:
                    // trigger LOCATION_INPUT, mode LAST_LOCATION, a station start and a target
                    // give startSearch(false), whose result takes the existing-request path in
                    // SearchResultRunnable.
                    final boolean instantSearchCurrentPos = source.getType() != Location.TYP_CURRENT_POS || !MainConfig.instance.settings.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true);
                    if (instantSearchCurrentPos) {
                        startSearch(false);
                    }
                }
            }

        }
    }
}
