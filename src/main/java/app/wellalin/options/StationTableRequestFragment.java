/*
 * Runs the departure-board request screen: it collects a start station, a time and options into
 * one shared StationTableRequest, then starts the search from it. onAttach builds the view model,
 * the current-location handler and the menu actions around that request. onCreateView inflates a
 * layout chosen from config flags and screen height, picks one of several option-button variants,
 * attaches listeners and a DateTimeWidget, and binds view-model LiveData to the views. The root
 * view is built once and reused on later view creations. A search runs a StationTableInputStep on
 * a new thread, and RequestResultListener pushes the result screen, writes the query back and
 * records history and shortcut use.
 */
package app.wellalin.options;

import de.talnolor.data.TalnolorDataTypes;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentManager;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.datetime.DateTimeWidget;
import app.datetime.proxy.DateTimeSelector;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.location.filter.NoOpFilterBuilder;
import app.location.input.CurrentLocationHandler;
import app.location.input.LocationCallback;
import app.map.MapPickerController;
import app.map.api.MapOptions;
import app.map.layer.MapOverlay;
import app.permission.LocationPermissionChecker;
import app.permission.PermissionCheckable;
import app.trm.TrmState;
import app.trm.TrmScreen;
import app.search.t2.LocationSearch;
import app.search.t2.LocationSource;
import app.search.t2.RequestParams;
import app.search.t2.SearchFailure;
import app.shortcuts.ShortcutDao;
import app.shortcuts.ShortcutUsageTask;
import app.stationtable.StationTableScreen;
import app.stationtable4.StationTableInputStep;
import app.stationtable4.StationTableQuery;
import app.ui.LiveDataBindingFragment;
import app.ui.options.TripOptions;
import c.a.r.cache.HistoryRegistry;
import app.options.stationtable.StationTableFragment;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.SearchMode;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.ExpandingMapScreen;
import de.talnolor.shortcuts.ShortcutType;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.stationtable.view.StationTableQuickInputPanel;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.ui.view.OptionDescriptionView;

import java.lang.ref.WeakReference;

/**
 * Most collaborators are created in onAttach and onCreateView, not in the constructor, so most
 * fields are null until those callbacks have run.
 */
public class StationTableRequestFragment extends LiveDataBindingFragment {
    /**
     * Set true by the constructor and by every onStop. markResumed shows the history tabs once
     * while it is true and then clears it. onCreateView recomputes it from the history panel's
     * current tab tag.
     */
    public boolean showHistoryOnResume;
    /**
     * The three final style flags are read once per instance in the constructor, so later changes
     * to the settings only affect new instances.
     */
    public final boolean darkStyle;
    public final boolean compactStyle;
    public final boolean expandingMapEnabled;
    public boolean combinedConnection;
    /**
     * Created once and reused when the view is recreated, so the same map screen is re-added to
     * the map container each time.
     */
    public ExpandingMapScreen expandingMap;
    /**
     * Marker handle and location added by handleMapScreen, kept so the old marker can be removed
     * before a new one is added or when a map screen attaches.
     */
    public MapOverlay mapData;
    public Location location;
    /**
     * This and dateTimeSelector both point at the same DateTimeWidget, assigned in onCreateView.
     */
    public TripOptions dateTimeOptions;
    public TextView stationInput;
    public ImageButton nearbyLocationsButton;
    public ImageButton currentPositionButton;
    public CurrentLocationHandler locationInput;
    public TextView nowButton;
    public TextView optionsButton;
    /**
     * Depending on the option-button variant, this and optionsButton can be the same view, only
     * one of them may be set, or neither.
     */
    public CompoundButton optionsToggle;
    public OnlineOfflineSearchButton searchButton;
    public OptionDescriptionView optionDescriptionView;
    public ComplexButton optionsComplexButton;
    public DateTimeSelector dateTimeSelector;
    public StationTableQuickInputPanel historyPanel;

    public LocationPermissionChecker locationPermissionChecker;

    public StationTableOptionsViewModel viewModel;
    /**
     * Holds the single copy of the query state. The view model, the location handler, the
     * DateTimeWidget and the options fragment are all handed this object, so edits made in any of
     * them appear here.
     */
    public StationTableRequest requestModel;
    /**
     * Cached after the first onCreateView and returned again on later calls instead of inflating a
     * new view.
     */
    public ViewGroup rootView;

    /**
     * Returns the query currently held by the request model. Each call reads the current value
     * again, so callers see edits made after an earlier call.
     */
    public StationTableQuery getRequestState() {
        return requestModel.getResult();
    }

    public StationTableRequestFragment() {
        showHistoryOnResume = true;
        requestModel = new StationTableRequest();
        compactStyle = AppConfig.instance.settings.getBoolean("REQUEST_COMPACT_STYLE", true);
        darkStyle = AppConfig.instance.settings.getBoolean("COMPACT_STYLE_DARK", true);
        // The expanding map is on only when AppUtils.enabled is false and the setting, which
        // defaults to false, is true.
        expandingMapEnabled = !AppUtils.enabled && AppConfig.instance.settings.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false);
    }

    /**
     * Reacts to the location handler reporting a location mode and may start the search on its
     * own. Activity and navigator are held weakly, so a late callback keeps neither alive.
     */
    public class AutoStartListener implements LocationSource {
        public final WeakReference<Activity> activityRef;
        public final WeakReference<NavigationStack> navigatorRef;

        public AutoStartListener(Activity activity, NavigationStack navigator) {
            this.activityRef = new WeakReference<>(activity);
            this.navigatorRef = new WeakReference<>(navigator);
        }

        @Override
        public void setLocationMode(LocationSource.LocationMode mode) {
            // The trigger decides the outcome. MANUAL_ONLY never starts a search, and
            // LOCATION_INPUT starts one only for LAST_LOCATION. Any other trigger starts one for
            // every mode, provided a start location is set and both weak references are still
            // alive.
            MainConfig.SearchTrigger trigger = AppConfig.instance.getSearchTrigger();
            if (trigger != MainConfig.SearchTrigger.MANUAL_ONLY) {
                if (trigger != MainConfig.SearchTrigger.LOCATION_INPUT || mode == LocationSource.LocationMode.LAST_LOCATION) {
                    if (requestModel.getResult().startLocation != null) {
                        Activity activity = activityRef.get();
                        NavigationStack navigator = navigatorRef.get();
                        if (activity != null && navigator != null) {
                            // Auto-started searches use this fragment for permission checks, are
                            // never limited to offline, and use the "departure" tag.
                            startRequest(activity, navigator, StationTableRequestFragment.this, false, "departure");
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the chosen location, which may be null, to the location handler on the calling
     * thread, then re-enables the given view on the main thread.
     */
    public static class WeakLocationCallback implements LocationCallback {
        public final WeakReference<CurrentLocationHandler> controllerRef;
        public final WeakReference<View> viewRef;

        public WeakLocationCallback(CurrentLocationHandler controller, View view) {
            this.controllerRef = new WeakReference<>(controller);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void selectLocation(Location location, int personNearby) {
            // Each weak reference is read once and null-checked, because the handler or view may
            // already be collected when the lookup finishes.
            CurrentLocationHandler controller = controllerRef.get();
            if (controller != null) {
                controller.selectLocation(location, personNearby);
            }

            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    View view = viewRef.get();
                    if (view != null) {
                        view.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Handles the nearby-stations lookup. A non-null result is renamed and passed to the handler
     * with the value 200. A null result only re-enables the view.
     */
    public static class NearbyLocationCallback implements LocationCallback {
        public final WeakReference<CurrentLocationHandler> controllerRef;
        public final WeakReference<Context> contextRef;
        public final WeakReference<View> viewRef;

        public NearbyLocationCallback(CurrentLocationHandler controller, View view, Context context) {
            this.controllerRef = new WeakReference<>(controller);
            this.contextRef = new WeakReference<>(context);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void selectLocation(Location location, int personNearby) {
            if (location != null) {
                // References are checked before posting and again inside the runnable, because
                // they can be cleared between the two moments.
                if (controllerRef.get() != null && contextRef.get() != null) {
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CurrentLocationHandler controller = controllerRef.get();
                            Context context = contextRef.get();
                            if (controller != null && context != null) {
                                // Renames the location object it was given to the localized
                                // nearby-stations label, so the handler receives it with that
                                // label as its name.
                                location.setName(context.getString(de.talnolor.common.R.string.haf_nearby_stations));
                                controller.selectLocation(location, 200);
                            }
                        }
                    });
                }
            }

            // The view is re-enabled whether or not a location was found.
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    View view = viewRef.get();
                    if (view != null) {
                        view.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Installed as pendingAction in onAttach. If the expanding map is open, the first call only
     * collapses it. Otherwise the navigator's pushScreen is called with no screen and the code 9.
     */
    public final void closeMapOrGoBack() {
        if (expandingMap != null && expandingMap.isExpanded()) {
            expandingMap.setExpanded(false);
        } else {
            StationTableRequestFragment.this.getNavigator().pushScreen(null, null, 9);
        }
    }

    /**
     * Replaces the whole query with a new StationTableQuery(null, null, true). Location, time and
     * any options held in the old query are therefore dropped in one step through applyResult.
     */
    public final void clearInput() {
        StationTableQuery request = new StationTableQuery(null, null, true);
        requestModel.applyResult(request);
        this.refreshHistory();
    }

    /**
     * Unlike clearInput, this clears only the location (through the handler, with the value 100)
     * and the date/time, keeping other options. It needs onCreateView to have run, because
     * dateTimeOptions and dateTimeSelector are assigned there.
     */
    public final void resetInput() {
        locationInput.selectLocation(null, 100);
        dateTimeOptions.setEnabled(true);
        dateTimeSelector.setDateTime(null);
        this.refreshHistory();
    }

    /**
     * The options fragment gets the shared request model, so options changed there are written
     * straight into this screen's query.
     */
    public final void openOptions() {
        StationTableFragment fragment = new StationTableFragment(this, this.requestModel);
        this.getNavigator().pushScreen(fragment, this, 7);
    }

    /**
     * dateTimeSelector is null until the first onCreateView, hence the check. The RefreshRunnable
     * is always posted to the main thread, whichever thread calls this.
     */
    public final void refreshHistory() {
        if (this.dateTimeSelector != null) {
            this.dateTimeSelector.refresh();
        }

        AppUtils.runOnMainThread(new RefreshRunnable(this));
    }

    /**
     * Removes this fragment's marker and selection from a newly attached map screen and resets
     * both fields, so the next handleMapScreen starts without a stale marker.
     */
    @Override
    public void onMapScreenAttached(BasicMapScreen screen) {
        if (this.mapData != null) {
            screen.removeMapData(this.mapData);
        }
        this.mapData = null;
        screen.clearSelectedLocation(this.location);
        this.location = null;
    }

    /**
     * Returns false, leaving the map alone, when there is no query value, no start location, or a
     * start location at coordinates (0, 0). Otherwise it swaps in a new marker, clears the
     * screen's own current selection, selects the start and fits the camera to that single point
     * with rotation allowed.
     */
    @Override
    public boolean handleMapScreen(BasicMapScreen screen) {
        Location startLocation;
        if (requestModel.stationLiveData.getValue() != null) {
            startLocation = requestModel.stationLiveData.getValue().startLocation;
        } else {
            startLocation = null;
        }
        if (startLocation == null) {
            return false;
        }
        // Only both coordinates being zero counts as no position. A location at x=0, y=52 is still
        // shown.
        if (startLocation.getX() == 0 && startLocation.getY() == 0) {
            return false;
        }
        if (this.mapData != null) {
            screen.removeMapData(this.mapData);
        }
        this.location = startLocation;
        this.mapData = screen.addLocationMarker(startLocation);
        if (screen.getCurrentLocation() != null) {
            screen.clearSelectedLocation(screen.getCurrentLocation());
        }
        screen.selectLocation(this.location);
        MapOptions mapOptions = new MapOptions();
        mapOptions.setRotationEnabled(true);
        mapOptions.boundingPoints = new GeoPoint[]{this.location.getPoint()};
        screen.applyMapUpdate(mapOptions);
        return true;
    }

    @Override
    public TrmState createTooltipInfo() {
        return new TrmState(TrmScreen.DEPARTURE_REQUEST);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model reads the request model's LiveData, so everything it exposes follows
        // edits to the shared request.
        this.viewModel = new StationTableOptionsViewModel(this.requestModel.stationLiveData, new AppContextHolder(this.getContext()));
        // The AutoStartListener captures the activity and navigator present at attach time.
        this.locationInput = new CurrentLocationHandler(this.talnolorContext, this, this.requestModel, new AutoStartListener(this.getActivity(), this.getNavigator()));
        this.locationPermissionChecker = new LocationPermissionChecker(this.getContext());
        this.requestMenuSetup();
        // Back handling goes through closeMapOrGoBack, which lets the back action collapse the map
        // before leaving the screen.
        this.pendingAction = this::closeMapOrGoBack;
        // Both settings default to true, so by default the menu offers a full clear (clearInput).
        // With RESET_INPUT_COMPLETE false it calls resetInput, which keeps non-time options.
        if (AppConfig.instance.settings.getBoolean("STATIONTABLE_REQUEST_RESET_INPUT", true)) {
            if (AppConfig.instance.settings.getBoolean("RESET_INPUT_COMPLETE", true)) {
                this.addMenuAction(de.talnolor.common.R.string.haf_action_clear_input, 5, this::clearInput)
                        .setShowAsActionIfRoom(false);
            } else {
                this.addMenuAction(de.talnolor.common.R.string.haf_action_clear_input, 5, this::resetInput)
                        .setShowAsActionIfRoom(false);
            }
        }
        // The options menu entry and the in-screen options button depend on
        // REQUEST_OPTIONS_IN_SCREEN in opposite ways. With options enabled, only one of the two is
        // shown.
        if (!AppConfig.instance.isStationTableRequestOptionsDisabled() && !AppConfig.instance.settings.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            addMenuActionWithIcon(de.talnolor.common.R.string.haf_options, de.talnolor.android.R.drawable.haf_action_settings, 0, this::openOptions);
        }
        this.setTitleRes(de.talnolor.common.R.string.haf_nav_title_timetable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // True only on the first call. Later calls take the else branch and reuse the cached view
        // hierarchy.
        if (this.rootView == null) {
            int layoutID;
            if (this.expandingMapEnabled) {
                layoutID = de.talnolor.android.R.layout.haf_screen_stationtable_request_root_expanding_map;
            } else {
                Resources res = this.getContext().getResources();
                // Uses the scrolling root when the display is shorter than the threshold
                // dimension. For example, a height of 1200 px against a threshold of 1400 px picks
                // the scrolling layout.
                boolean scrolling = res.getDisplayMetrics().heightPixels < res.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_station_table_request_scrolling_height_threshold);
                layoutID = scrolling ? de.talnolor.android.R.layout.haf_root_layout_scrolling : de.talnolor.android.R.layout.haf_root_layout_non_scrolling;
            }

            this.rootView = (ViewGroup) inflater.inflate(layoutID, container, false);
            ViewGroup content = rootView.findViewById(de.talnolor.common.R.id.container);

            if (compactStyle) {
                int styleID = darkStyle ? de.talnolor.android.R.style.HaConTheme_DarkCompactStyle : de.talnolor.android.R.style.HaConTheme_LightCompactStyle;
                // Applied before the compact layout is inflated, so its views resolve attributes
                // from the chosen style. The true flag makes the style override values already set
                // in the theme.
                getContext().getTheme().applyStyle(styleID, true);
                inflater.inflate(de.talnolor.android.R.layout.haf_screen_stationtable_request_compact, content, true);
            } else {
                inflater.inflate(de.talnolor.android.R.layout.haf_screen_stationtable_request, content, true);
            }

            this.stationInput = this.rootView.findViewById(de.talnolor.common.R.id.input_station);
            this.nearbyLocationsButton = this.rootView.findViewById(de.talnolor.common.R.id.button_nearby_locations);
            ImageUtils.flattenImage(this.nearbyLocationsButton);
            this.currentPositionButton = this.rootView.findViewById(de.talnolor.common.R.id.button_current_position);
            ImageUtils.flattenImage(this.currentPositionButton);

            // With multi-station boards, the current-position button is made visible. Otherwise
            // the nearby-locations button is. The code never sets either one to hidden.
            if (AppConfig.instance.isMultiStationTableEnabled()) {
                if (this.currentPositionButton != null) {
                    this.currentPositionButton.setVisibility(View.VISIBLE);
                }
            } else if (this.nearbyLocationsButton != null) {
                this.nearbyLocationsButton.setVisibility(View.VISIBLE);
            }

            this.nowButton = this.rootView.findViewById(de.talnolor.common.R.id.button_now);

            this.optionsComplexButton = this.rootView.findViewById(de.talnolor.common.R.id.button_options_complex);
            View optionsComplexDivider = this.rootView.findViewById(de.talnolor.common.R.id.divider_options_complex);
            ViewStub optionsStub = this.rootView.findViewById(de.talnolor.common.R.id.button_options);

            // Variants are checked in a fixed order: direction-only toggle, icon, toggle, then
            // plain text button. Direction-only and toggle set both optionsToggle and
            // optionsButton. Icon sets only optionsToggle, and plain sets only optionsButton.
            if (optionsStub != null) {
                if (AppConfig.instance.isAnabOptDirectionOnly()) {
                    // The non-compact toggle layout is used unless the style is both compact and
                    // dark.
                    if (!compactStyle || !darkStyle) {
                        optionsStub.setLayoutResource(de.talnolor.android.R.layout.haf_view_togglebutton_options);
                    } else {
                        optionsStub.setLayoutResource(de.talnolor.android.R.layout.haf_view_togglebutton_options_compact);
                    }

                    ToggleButton directionToggle = (ToggleButton) optionsStub.inflate().findViewById(de.talnolor.common.R.id.button_options);
                    this.optionsToggle = directionToggle;
                    this.optionsButton = directionToggle;
                    directionToggle.setText(de.talnolor.common.R.string.haf_title_stationlist_direction);
                    // The same label is used for both states, so the toggle's text stays the same
                    // when it is checked.
                    String directionString = getContext().getResources().getString(de.talnolor.common.R.string.haf_title_stationlist_direction);
                    ((ToggleButton)this.optionsButton).setTextOff(directionString);
                    ((ToggleButton)this.optionsButton).setTextOn(directionString);

                } else if (AppConfig.instance.isRequestOptionButtonAsIcon()) {
                    if (compactStyle && darkStyle) {
                        optionsStub.setLayoutResource(de.talnolor.android.R.layout.haf_view_imagebutton_options_inverse);
                    } else {
                        optionsStub.setLayoutResource(de.talnolor.android.R.layout.haf_view_imagebutton_options);
                    }

                    this.optionsToggle = (CompoundButton) optionsStub.inflate();
                } else if (AppConfig.instance.isRequestOptionButtonAsToggle()) {
                    if (!compactStyle || !darkStyle) {
                        optionsStub.setLayoutResource(de.talnolor.android.R.layout.haf_view_togglebutton_options);
                    } else {
                        optionsStub.setLayoutResource(de.talnolor.android.R.layout.haf_view_togglebutton_options_compact);
                    }

                    this.optionsButton = this.optionsToggle = (ToggleButton) optionsStub.inflate().findViewById(de.talnolor.common.R.id.button_options);
                } else {
                    // The plain button depends only on compactStyle, not on darkStyle, unlike the
                    // toggle and icon variants.
                    if (compactStyle) {
                        optionsStub.setLayoutResource(de.talnolor.android.R.layout.haf_view_button_options_compact);
                    } else {
                        optionsStub.setLayoutResource(de.talnolor.android.R.layout.haf_view_button_options);
                    }

                    this.optionsButton = (TextView)optionsStub.inflate();
                }
            }

            this.searchButton = this.rootView.findViewById(de.talnolor.common.R.id.button_search);
            this.optionDescriptionView = this.rootView.findViewById(de.talnolor.common.R.id.options_description);

            // The description is hidden when descriptions are turned off or when station-table
            // options are disabled.
            if (this.optionDescriptionView != null && (!AppConfig.instance.isRequestOptionDescriptionShown() || AppConfig.instance.isStationTableRequestOptionsDisabled())) {
                this.optionDescriptionView.setVisibility(View.GONE);
            }

            if (AppConfig.instance.isRequestOptionsResetEnabled()) {
                if (!AppConfig.instance.isAnabOptDirectionOnly()) {
                    this.optionDescriptionView.setResetButtonVisibility(View.GONE);
                }
            }

            // In complex-button mode, only the complex button and its divider are shown. The
            // toggle, the plain button and the description are all hidden, whatever the earlier
            // branches chose.
            if (AppConfig.instance.settings.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && !AppConfig.instance.isStationTableRequestOptionsDisabled()) {
                if (optionsComplexDivider != null) {
                    optionsComplexDivider.setVisibility(View.VISIBLE);
                }

                if (this.optionsComplexButton != null) {
                    this.optionsComplexButton.setVisibility(View.VISIBLE);
                }

                if (this.optionsButton != null) {
                    this.optionsButton.setVisibility(View.GONE);
                }

                if (this.optionsToggle != null) {
                    this.optionsToggle.setVisibility(View.GONE);
                }

                if (this.optionDescriptionView != null) {
                    this.optionDescriptionView.setVisibility(View.GONE);
                }
            } else {
                if (optionsButton != null) {
                    // The in-screen button shows only when options are enabled and
                    // REQUEST_OPTIONS_IN_SCREEN is set. Otherwise options are reached from the
                    // menu.
                    if (!AppConfig.instance.isStationTableRequestOptionsDisabled() && AppConfig.instance.settings.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
                        optionsButton.setVisibility(View.VISIBLE);
                    } else {
                        optionsButton.setVisibility(View.GONE);
                    }
                } else if (optionsToggle != null && AppConfig.instance.isStationTableRequestOptionsDisabled()) {
                    optionsToggle.setVisibility(View.GONE);
                }
            }

            ViewUtils.setVisibilityOr(this.rootView.findViewById(de.talnolor.style.R.id.spacer), AppConfig.instance.isStationTableRequestOptionsDisabled(), View.GONE);
            this.searchButton.setOnSearchListener(new OnlineOfflineSearchListener(this));

            if (this.stationInput != null) {
                this.stationInput.setOnClickListener(new StationHintClickListener(this));
            }

            if (this.nearbyLocationsButton != null) {
                this.nearbyLocationsButton.setOnClickListener(new LoadTaskClickListener(this));
            }

            if (this.currentPositionButton != null) {
                this.currentPositionButton.setOnClickListener(new LocationClickListener(this));
            }

            if (this.nowButton != null) {
                this.nowButton.setOnClickListener(new NowClickListener(this));
            }

            // One listener instance serves every options entry point, so the toggle, button,
            // complex button and description all behave the same way.
            WellaLinOptionsClickListener optionListener = new WellaLinOptionsClickListener(this);

            if (this.optionsToggle != null) {
                this.optionsToggle.setOnClickListener(optionListener);
            }

            if (this.optionsButton != null) {
                this.optionsButton.setOnClickListener(optionListener);
            }

            if (this.optionsComplexButton != null) {
                this.optionsComplexButton.setOnClickListener(optionListener);
            }

            if (this.optionDescriptionView != null) {
                this.optionDescriptionView.setOnClickListener(optionListener);
                this.optionDescriptionView.setResetClickListener(new DepartureRequestClickListener(this));
                this.optionDescriptionView.setOnSwipeListener(new DeleteSwipeListener(this));
            }

            // The request model acts as both proxy and departure control, so the chosen time and
            // the departure/arrival choice are written into the shared query.
            DateTimeWidget.Builder builder = new DateTimeWidget.Builder(requireContext(), getNavigator());
            builder.fragment = StationTableRequestFragment.this;
            builder.proxy = requestModel;
            builder.departureControl = requestModel;
            builder.shortFormat = compactStyle;
            DateTimeWidget dateTimeWidget = new DateTimeWidget(builder);

            MainConfig config = AppConfig.instance;
            boolean departureAllowed = config.hasStationTableTab("DEPARTURE");
            boolean arrivalAllowed = config.hasStationTableTab("ARRIVAL");
            // At least one of the DEPARTURE and ARRIVAL tabs must be configured. If neither is,
            // view creation fails with this exception.
            if (!departureAllowed && !arrivalAllowed) {
                throw new IllegalArgumentException("At least departure or arrival must be enabled");
            }

            dateTimeWidget.departureAllowed = departureAllowed;
            dateTimeWidget.arrivalAllowed = arrivalAllowed;

            this.dateTimeSelector = dateTimeWidget;
            this.dateTimeOptions = dateTimeWidget;

            // The history panel exists only when REQUEST_WITH_FAVORITES is set and the layout
            // contains the stub. combinedConnection is read here, so it must be set before the
            // first onCreateView.
            if (AppConfig.instance.settings.getBoolean("REQUEST_WITH_FAVORITES", false)) {
                ViewStub historyStub = this.rootView.findViewById(de.talnolor.common.R.id.viewstub_history);
                if (historyStub != null) {
                    historyStub.inflate();

                    this.historyPanel = this.rootView.findViewById(de.talnolor.common.R.id.tabhost_history);
                    if (this.historyPanel != null) {
                        if (this.combinedConnection) {
                            this.historyPanel.setupWithCombinedConnectionDeparture(this.talnolorContext, getChildFragmentManager(), this.locationInput);
                        } else {
                            this.historyPanel.setup(this.talnolorContext, getChildFragmentManager(), this.locationInput);
                        }

                        // Hide the map from accessibility services while another tab is shown
                        this.historyPanel.setOnTabChangeListener(tabId -> {
                            if (expandingMap != null) {
                                // Only the tab tagged "map" leaves the map visible to
                                // accessibility services.
                                boolean isMap = "map".equals(tabId);
                                View fragmentView = expandingMap.getView();
                                if (fragmentView != null) {
                                    fragmentView.setImportantForAccessibility(isMap ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                                }
                            }
                        });
                    }
                }
            }
        } else {
            // A cached view may still be attached to a previous container. Android throws
            // IllegalStateException when a view that already has a parent is added again, so it is
            // detached first.
            if (this.rootView.getParent() != null) {
                ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
            }

            // The tab adapter is rebuilt with the current child fragment manager. The selected tab
            // index is saved before the rebuild and set again afterwards, so the same tab stays
            // selected.
            if (this.historyPanel != null) {
                FragmentManager childFragmentManager = this.getChildFragmentManager();
                int currentTab = this.historyPanel.getCurrentTab();
                this.historyPanel.initAdapter(childFragmentManager);
                this.historyPanel.buildTabs();
                this.historyPanel.setCurrentTab(currentTab);
                this.historyPanel.tabAdapter.showTab(this.historyPanel.tabAdapter.tabHost.getCurrentTab());
            }
        }
        // Runs on every onCreateView, not only the first. The map screen is created once. Later
        // calls re-attach listeners, overlay and layout tracking to the existing screen before
        // adding it to the container again.
        if (this.expandingMapEnabled && this.rootView != null && this.rootView.findViewById(de.talnolor.common.R.id.container_map) != null) {
            View requestContainer = this.rootView.findViewById(de.talnolor.common.R.id.container);
            MapPickerController mapPickerController = new MapPickerController(this, requestContainer, this.talnolorContext, this.locationInput, 1);
            if (this.expandingMap == null) {
                this.expandingMap = mapPickerController.createScreen();
            } else {
                mapPickerController.attachMapListeners(this.expandingMap);
                mapPickerController.setupOverlay(this.expandingMap);
                mapPickerController.trackLayout(this.expandingMap);
            }

            androidx.fragment.app.FragmentManager childFragmentManager = this.getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // Keeping this off the back stack means pressing back does not undo adding the map.
            transaction.disallowAddToBackStack();
            transaction.replace(de.talnolor.common.R.id.container_map, this.expandingMap);
            transaction.commit();
        }

        // Recomputed on each view creation: history is shown on resume only if a panel exists and
        // its current tab tag matches the STATIONTABLE_HISTORY_TABS mode.
        this.showHistoryOnResume = this.historyPanel != null && UiHelpers.isMode("STATIONTABLE_HISTORY_TABS", this.historyPanel.getCurrentTabTag());
        // The hint mentions multiple departures when multi-station boards are enabled.
        this.stationInput.setHint(AppConfig.instance.isMultiStationTableEnabled() ? de.talnolor.common.R.string.haf_hint_station_multi_departure : de.talnolor.common.R.string.haf_hint_station);
        this.stationInput.setSelected(true);
        if (this.stationInput != null) {
            // Passing this as lifecycle owner ties each binding to the fragment's lifecycle, so
            // the views follow the view model's LiveData.
            UiHelpers.bindText(this.stationInput, this, this.viewModel.startStationName);
        }
        this.bindTitle(this.stationInput, this.viewModel.startStationDescription);
        if (this.nowButton != null) {
            UiHelpers.bindVisibility(this.nowButton, this, this.viewModel.nowButtonVisible);
        }

        // The description is bound only outside complex-button mode and only when descriptions, or
        // the direction-only option, are enabled.
        if (this.optionDescriptionView != null && !AppConfig.instance.settings.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && (AppConfig.instance.isRequestOptionDescriptionShown() || AppConfig.instance.isAnabOptDirectionOnly())) {
            UiHelpers.bindVisibility(this.optionDescriptionView, this, this.viewModel.optionsVisible);
            this.viewModel.optionsDescription.observe(this, new DescriptionObserver(this));
        }

        if (AppConfig.instance.settings.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && this.optionsComplexButton != null) {
            // In complex mode, the option summary goes to the complex button instead of the
            // description view.
            this.viewModel.optionsDescription.observe(this, new SummaryObserver(this));
        }

        if (!AppConfig.instance.settings.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && this.optionsToggle != null) {
            // The toggle's swipe behaviour follows whether the current query has station-table
            // options.
            this.viewModel.hasStationTableOptions.observe(this, new SwipeOptionObserver(this));
        }

        return this.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the stored start location has type code 98, a location service session is started
        // with the shared NoOpFilterBuilder instance.
        if (this.requestModel.getResult().startLocation != null && this.requestModel.getResult().startLocation.getType() == 98) {
            UiHelpers.getLocationService(this.getContext()).startSession(NoOpFilterBuilder.getInstance());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Makes the next markResumed show the history tabs again after the screen was stopped.
        this.showHistoryOnResume = true;
    }

    @Override
    public void markPaused() {
        // Only the resumed flag is cleared, with no other pause handling.
        this.resumed = false;
    }

    @Override
    public void markResumed() {
        // Every resume tracks the screen, refreshes the date/time and history, shows history tabs
        // once if flagged, and re-enables both location buttons.
        super.markResumed();
        Webbug.trackScreen(this.getActivity(), "wellalin-main");
        this.refreshHistory();
        if (this.showHistoryOnResume && this.historyPanel != null) {
            this.historyPanel.setTabsVisible(true);
            this.showHistoryOnResume = false;
        }

        if (this.nearbyLocationsButton != null) {
            this.nearbyLocationsButton.setEnabled(true);
        }

        if (this.currentPositionButton != null) {
            this.currentPositionButton.setEnabled(true);
        }
    }

    /**
     * Runs the input step on a new thread so the caller is not blocked. Its outcome reaches
     * RequestResultListener, which is given no description observer.
     */
    public void startRequest(Activity activity, NavigationStack settings, PermissionCheckable permissionCheckable, boolean offlineOnly, String initialTag) {
        Webbug.trackEvent("wellalin-request-triggered", new Webbug.Param("type", "initial"));
        // The step gets the query as it is now, read through getResult when the search starts.
        StationTableInputStep inputStep = new StationTableInputStep(activity, settings, permissionCheckable, this.requestModel.getResult(), new RequestResultListener(activity, settings, offlineOnly, null), this, initialTag);
        Thread inputThread = new Thread(inputStep);
        inputThread.start();
    }

    /**
     * Inner class, so it can push screens on behalf of the fragment and write the executed query
     * back into its request model.
     */
    public class RequestResultListener implements LocationSearch.SearchCallback {
        public final boolean offlineOnly;
        public final Context context;
        public final NavigationStack settings;

        public RequestResultListener(Context context, NavigationStack settings, boolean offlineOnly, DescriptionObserver descriptionObserver) {
            this.offlineOnly = offlineOnly;
            this.context = context;
            this.settings = settings;
        }

        @Override
        public void onSearchFinished(RequestParams input) {
            // The cast requires the search to return a StationTableQuery.
            StationTableQuery tableRequest = (StationTableQuery)input;
            // The search mode is set on the query before the result screen is created, so that
            // screen gets it.
            input.searchMode = this.offlineOnly ? TalnolorDataTypes.SearchMode.OFFLINE_ONLY : TalnolorDataTypes.SearchMode.ONLINE_PREFERRED;
            StationTableScreen screen = HciHelper.createConnectionScreen(this.context, StationTableRequestFragment.this, null, tableRequest);
            // With combined connection/departure enabled, the screen is pushed under the
            // navigator's current top tag instead of "departure".
            String tag = AppConfig.instance.isCombinedConnDepartureEnabled() ? settings.getTopTag() : "departure";
            this.settings.pushScreenWithTag(screen, StationTableRequestFragment.this, tag, 7);
            // The executed query, including its search mode, becomes the screen's new request
            // state after the result screen is pushed.
            StationTableRequestFragment.this.requestModel.applyResult(tableRequest);
            HistoryRegistry.getConnectionStore().recordUse(tableRequest);

            // Every location in the query's start map is added to location history, not only the
            // first one.
            for(Location location : tableRequest.getStartMap().values()) {
                HistoryRegistry.recordLocation(location);
            }

            Context context = this.context;
            ShortcutDao shortcutRepo = AppDatabase.getInstance(context).getShortcutDao();
            // The shortcut and its key are passed as lambdas, so the task builds them from the
            // query only when it needs them.
            new ShortcutUsageTask(context, shortcutRepo, ShortcutType.STATION_TABLE, () -> ShortcutType.createShortcut(tableRequest), tableRequest::getKey).execute();
        }

        @Override
        public void onSearchFailed(RequestParams request, SearchFailure errorType, Location relatedLocation) {
            // Failure messages appear only while the fragment is visible. A search that fails
            // after the user has left the screen shows no toast.
            if (StationTableRequestFragment.this.isVisible()) {
                ViewUtils.showToast(this.context, UiHelpers.getValidationErrorMessage(this.context, errorType, relatedLocation), true);
            }
        }
    }
}
