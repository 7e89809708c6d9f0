package app.events;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.base.ServerException;
import app.config.EventGroupStore;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;
import app.talnolor.request.LocationRequestBuilder;
import app.http.HttpRequestTask;
import app.map.layer.MapOverlay;
import app.screens.DatePickerDialogFragment;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.filter.FilterSettings;
import app.ui.BaseFragment;
import app.ui.MenuActionBase;
import app.util.AppUtils;
import app.util.BackgroundExecutor;
import app.util.EventGroupExtractor;
import app.util.ViewUtils;

import app.push.DateTime;
import app.push.Station;
import app.push.StationLookup;

import de.talnolor.common.R;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_LocGeoPos;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.events.EventFilterBar;
import de.talnolor.ui.view.CustomListView;

import androidx.fragment.app.FragmentTransaction;

import g.y.ScreenHelpers;

/**
 * A screen that shows the events list and map
 */
public class EventsFragment extends BaseFragment implements EventFilterBar.CategorySelectListener {

    /**
     * Current date, selected in the date picker.
     */
    public DateTime date;

    /**
     * Root view which is filled with content.
     */
    public ViewGroup rootView;

    /**
     * Container for the map, replaced by {@link #eventList} when map view is activated.
     */
    public View mapContainer;

    /**
     * Container for the list of events, replaced by {@link #mapContainer} when map view is
     * activated.
     */
    public CustomListView eventList;

    /**
     * Adapter which displays {@link Station} objects in {@link #eventList}.
     */
    public EventListAdapter adapter;

    /**
     * The bar which shows which categories of events are displayed on the screen.
     */
    public EventFilterBar filterBar;

    /**
     * Menu item that is used to switch to a list view.
     */
    public MenuActionBase listMenuItem;

    /**
     * Menu item that is used to switch to a map view.
     */
    public MenuActionBase mapMenuItem;

    /**
     * Is set to <code>true</code> if map view is activated. Otherwise, stores <code>false</code>.
     */
    public boolean showingMap;

    /**
     * Is set to <code>true</code> if event type filter bar is activated. Otherwise,
     * stores <code>false</code>.
     */
    public boolean categoryFilterVisible;

    /**
     * Reference to the button which opens a date picker dialog. It is extracted
     * to the global field, because its value is set whenever the date is changed.
     */
    public Button dateButton;

    /**
     * Reference to the button which opens the event type filter bar. It is
     * extracted to the global field in order to change its visibility if needed.
     */
    public Button filterButton;

    /**
     * Contains {@link #filterBar}.
     */
    public RelativeLayout filterContainer;

    /**
     * Reference to the view which covers everything except filter bar and the
     * button which activates / deactivates it. Touching it hides the filter bar.
     */
    public View blackBackground;

    /**
     * Toolbar animator of the app, may be null. Its value is set to zero while
     * this screen is resumed.
     */
    public androidx.appcompat.app.ActionBar toolbarAnimator;

    /**
     * Value of the toolbar animator, as it was before setting it to zero.
     */
    public float savedAlpha;

    /**
     * Scroll view of the events list; hidden from accessibility while the filter
     * bar is visible.
     */
    public ScrollView scrollView;

    /**
     * Overlay currently drawn on mapScreen; kept so it can be removed before drawing new data.
     */
    public MapOverlay mapData;
    public BasicMapScreen mapScreen;

    /**
     * Result of the last event load, null while loading or after a failure; markResumed reloads
     * when it is null.
     */
    public StationLookup lookupResult;

    /**
     * Creates a new instance of the events screen.
     *
     * @param context      A talnolor context.
     * @param mapScreen    A map screen that will be used.
     * @param calledFrom   A screen that opened this one.
     */
    public EventsFragment(ScreenHost context, BasicMapScreen mapScreen, BaseFragment calledFrom) {
        super(context);
        this.mapScreen = mapScreen;
        // Current toolbar alpha is saved here, because markResumed sets it to zero and markPaused
        // restores it.
        toolbarAnimator = talnolorContext.getMapDialogs().getSupportActionBar();
        if (toolbarAnimator != null) {
            savedAlpha = toolbarAnimator.getElevation();
        }
        categoryFilterVisible = false;
        date = new DateTime();
        showingMap = false;
        lookupResult = null;

        scheduleShow(calledFrom);
        requestMenuSetup();

        // Both items start hidden; updateMenuItems shows the right one for the current mode.
        mapMenuItem = addMenuActionWithIcon(R.string.haf_show_map, de.talnolor.android.R.drawable.haf_action_map, 0, this::showMapMode).setVisible(false);
        listMenuItem = addMenuActionWithIcon(R.string.haf_show_list, de.talnolor.android.R.drawable.haf_action_list, 0, this::showListMode).setVisible(false);
        updateMenuItems();
    }

    public final void showListMode() {
        mapContainer.setVisibility(View.GONE);
        eventList.setVisibility(View.VISIBLE);
        showingMap = false;
        updateMenuItems();
        Webbug.trackScreen(getActivity(), "events-main-list");
    }

    public final void showMapMode() {
        // A fresh map screen is created each time map mode is opened, and the current data is
        // drawn on it before it is attached.
        mapScreen = new BasicMapScreen(null, talnolorContext, EventsFragment.this);
        showMapData(true);

        // Puts the new map screen into the map container, replacing any earlier one.
        androidx.fragment.app.FragmentManager childFragmentManager = (androidx.fragment.app.FragmentManager) getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.disallowAddToBackStack();
        transaction.replace(mapContainer.getId(), mapScreen);
        transaction.commit();

        mapContainer.setVisibility(View.VISIBLE);
        eventList.setVisibility(View.GONE);
        showingMap = true;
        updateMenuItems();
        Webbug.trackScreen(getActivity(), "events-main-map");
    }

    /**
     * Shows the right action menu entry for changing the fragment view, depending on
     * whether we are in map view or list view.
     */
    public final void updateMenuItems() {
        if (showingMap) {
            // Show list menu item
            mapMenuItem.setVisible(false);
            // In embedded-map mode neither toggle item is shown.
            if (!AppUtils.enabled) {
                listMenuItem.setVisible(true);
            }
        } else {
            // Show map menu item (generates new map screen)
            if (!AppUtils.enabled) {
                mapMenuItem.setVisible(true);
            }
            listMenuItem.setVisible(false);
        }
    }

    /**
     * Sets date of the button, which corresponds to the {@link #dateButton} to
     * the field {@link #date}.
     */
    public final void updateDateButton() {
        if (dateButton != null) {
            dateButton.setText(UiHelpers.formatDate(getContext(), date));
            dateButton.setContentDescription(getContext().getString(R.string.haf_descr_events_date, UiHelpers.formatDate(getContext(), date)));
        }
    }

    /**
     * Loads the events of the selected date in the background and shows them in the list
     */
    public class EventLoadTask
            extends AsyncTask<Void, Void, Boolean>
            implements ResponseListener {

        /**
         * StationLookup of event locations
         */
        public StationLookup result;

        public ServiceResult filter;

        @Override
        public void onError(ServiceResult filter) {
            this.filter = filter;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onData(byte[] response) {
        }

        @Override
        public void onCancelled() {
        }

        @Override
        protected void onPreExecute() {
            // Clears the old result and cached views first, so the list and map show nothing stale
            // while loading.
            lookupResult = null;
            new Handler(Looper.getMainLooper()).post(new ProgressModeRunnable(adapter, true));
            adapter.events = null;
            adapter.eventViews.clear();
            adapter.onDataChanged();
            showMapData(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Context context = getContext();
            // The date is read once, so a change during the request does not mix two days.
            DateTime requestDate = date;
            HttpRequestTask httpTask = new HttpRequestTask(getContext());
            LocationRequestBuilder requestBuilder = HciHelper.createHciConfig(context);
            // Request all events worldwide for the whole selected day
            HCIServiceRequest_LocGeoPos locGeoPos = new HCIServiceRequest_LocGeoPos();
            HCIGeoRect rect = new HCIGeoRect();
            HCICoord lowerLeft = new HCICoord();
            lowerLeft.setX(-180000000);
            lowerLeft.setY(-90000000);
            rect.setLlCrd(lowerLeft);
            HCICoord upperRight = new HCICoord();
            upperRight.setX(180000000);
            upperRight.setY(90000000);
            rect.setUrCrd(upperRight);
            locGeoPos.setRect(rect);
            locGeoPos.setDate(ScreenHelpers.formatServerDate(requestDate));
            // Starts at midnight and runs 1440 minutes, which is 24 hours, so the request covers
            // the whole selected day.
            locGeoPos.setTime(ScreenHelpers.formatServerTime(new DateTime(0)));
            locGeoPos.setPeriod(1440);
            locGeoPos.setGetEvents(true);
            locGeoPos.setGetPOIs(true);
            HCIRequest request = requestBuilder.buildServiceRequest(locGeoPos, HCIServiceMethod.LOC_GEO_POS);

            StationLookup lookup;
            try {
                lookup = requestBuilder.cache.parseGeoPosResult(new HciClient(context).execute(httpTask, request, this));
                AppUtils.runOnMainThreadBlocking(this::onFinish);
            } catch (ServerException e) {
                // An error sets filter through onError, and the error text below then takes
                // precedence over the plain no-result text.
                HciHelper.notifyListener(this, UiHelpers.toServiceResult(e));
                lookup = null;
            }
            result = lookup;

            // Runs on the background thread; setEmptyText posts the text change to the main
            // thread.
            if (filter != null) {
                adapter.setEmptyText(UiHelpers.getErrorText(getContext(), filter));
            } else if (result == null || result.getHistory().isEmpty()) {
                adapter.setEmptyText(getContext().getResources().getString(R.string.haf_no_event_found));
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            lookupResult = result;
            if (lookupResult != null && filterBar != null) {
                // Applies the category filter selected before the load finished, so the list
                // matches the filter bar.
                lookupResult.setQuery(filterBar.mSelectedEventGroupId);
            }
            adapter.events = lookupResult == null ? null : lookupResult.getHistory();
            // Progress is turned off on the main thread even when the result is null, and the
            // empty view then shows the text set above.
            new Handler(Looper.getMainLooper()).post(new ProgressModeRunnable(adapter, false));
            adapter.onDataChanged();
            showMapData(true);
        }

    }

    @Override
    public void onMapScreenAttached(BasicMapScreen screen) {
        if (AppUtils.enabled && mapScreen != null && mapData != null) {
            // Unhook from old screen
            mapScreen.removeMapData(mapData);
            // Clears the locations on the old screen as well as removing the overlay.
            mapScreen.addMapLocations(null);
        }
    }

    @Override
    public boolean handleMapScreen(BasicMapScreen newScreen) {
        if (AppUtils.enabled) {
            mapScreen = newScreen;
        }
        return AppUtils.enabled && showMapData(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitleRes(R.string.haf_nav_title_events);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once and reused; on later calls it is only detached from its
        // old parent so it can be added again.
        if (rootView == null) {
            scrollView = (ScrollView) (rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_event_overview, container, false)).findViewById(R.id.scroll_view_events);
            adapter = new EventListAdapter(getContext());

            eventList = rootView.findViewById(R.id.list_events);

            eventList.setAdapter(adapter);
            eventList.setOnItemClickListener(new EventItemClickListener(this));

            filterContainer = rootView.findViewById(R.id.view_event_filter_container);
            filterBar = rootView.findViewById(R.id.view_event_filter);
            filterBar.setOnFilterChangeListener(new FilterListener());
            filterBar.setCategorySelectListener(this);

            mapContainer = rootView.findViewById(R.id.fragment_map);

            dateButton = rootView.findViewById(R.id.button_date);
            filterButton = rootView.findViewById(R.id.button_event_filter);
            blackBackground = rootView.findViewById(R.id.opts_blackbg);

            if (dateButton != null) {
                dateButton.setOnClickListener(v -> {
                    Webbug.trackEvent("datepicker-opened");
                    DatePickerDialogFragment dialog = new DatePickerDialogFragment(
                            EventsFragment.this,
                            (selectedDate, departure) -> {
                                // A reload happens only when a different day is chosen; picking
                                // the same day just refreshes the button.
                                if (selectedDate.getDayCount() != date.getDayCount()) {
                                    date = selectedDate;
                                    new EventLoadTask().execute();
                                }
                                updateDateButton();
                            },
                            new DateTime(date),
                            true);
                    getNavigator().setCurrentScreen(dialog);
                });
                dateButton.setContentDescription(getContext().getString(R.string.haf_descr_events_date, UiHelpers.formatDate(getContext(), date)));
            }
            if (filterButton != null) {
                if (AppConfig.instance.settings.getBoolean("EVENT_CATEGORY_FILTER_ENABLED", true)) {
                    filterButton.setOnClickListener(new CategoryPickerClickListener(this));
                    filterButton.setContentDescription(getContext().getString(R.string.haf_descr_events_filter, filterButton.getText()));
                } else {
                    filterButton.setVisibility(View.GONE);
                }
            }

            blackBackground.setOnClickListener(new CategoryHideClickListener(this));
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        Context context = requireContext();
        // Event groups are turned into filter categories and given to the filter bar while the
        // view lifecycle is active.
        androidx.lifecycle.Transformations.map(EventGroupStore.getInstance().loadEventGroups(context), EventGroupExtractor.INSTANCE)
                .observe(getViewLifecycleOwner(), groups -> filterBar.setEventGroups((java.util.Collection<de.talnolor.data.request.events.EventGroup>) groups));

        if (AppUtils.enabled) {
            showMapData(true);
        } else if (showingMap) {
            // Rebuilds the map screen when returning to a screen that was left in map mode.
            showMapMode();
        }

        return rootView;
    }

    @Override
    public void markPaused() {
        // Does not call super; it only marks the screen paused and puts back the toolbar alpha
        // saved in the constructor.
        resumed = false;
        if (toolbarAnimator != null) {
            // Revert changes to the animator
            toolbarAnimator.setElevation(savedAlpha);
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        updateDateButton();
        if (toolbarAnimator != null) {
            toolbarAnimator.setElevation(0f);
        }
        // When no event groups are cached yet, filter settings are loaded in the background to
        // fetch them.
        if (AppConfig.instance.settings.getBoolean("EVENT_CATEGORY_FILTER_ENABLED", true) && EventGroupStore.getInstance().loadEventGroups(requireContext()).getValue() == null) {
            FilterSettings filterSettings = new FilterSettings();
            filterSettings.railOnly = true;
            BackgroundExecutor.executor.execute(() -> HciHelper.loadServerInfo(requireContext(), filterSettings, new HttpRequestTask(requireContext()), null));
        }
        // Reuses the last result when there is one, so resuming does not start a new request.
        if (lookupResult == null) {
            new EventLoadTask().execute();
        } else {
            adapter.events = lookupResult.getHistory();
        }
        Webbug.trackScreen(getActivity(), "events-main-list");
    }

    /**
     * Shows new event data on the active map screen (if supported).
     *
     * @param zoom TRUE if the map should zoom to the data once the request is over
     * @return TRUE if the data has been shown now or maybe later (i.e. request is still running)
     */
    public final boolean showMapData(boolean zoom) {
        if (mapScreen == null)
            return false;

        // The old overlay is removed before new data is added; with no result yet the map is left
        // empty but true is still returned.
        mapScreen.clearSelectedLocation(mapScreen.getCurrentLocation());

        if (mapData != null)
            mapScreen.removeMapData(mapData);

        mapData = null;
        if (lookupResult != null) {
            mapData = mapScreen.addMapLocations(lookupResult);
            if (zoom)
                mapScreen.zoomToMapData(mapData);
        }
        return true;
    }

    public void setFilterVisible(boolean filterVisible) {
        // While the filter is open the list is hidden from accessibility, so focus stays on the
        // filter bar.
        scrollView.setImportantForAccessibility(filterVisible ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        ViewUtils.setVisibilityOr(blackBackground, filterVisible, View.GONE);
        filterButton.setSelected(filterVisible);
        ViewUtils.setVisibilityOr(filterContainer, filterVisible, View.GONE);
        ViewUtils.setVisibilityOr(filterBar, filterVisible, View.GONE);
        categoryFilterVisible = filterVisible;
    }

    public class FilterListener implements EventFilterBar.FilterChangeListener {

        @Override
        public void onFilterChange(String selectedId) {
            // Filtering only changes the query on the loaded result; before a load finishes,
            // onPostExecute applies the selected filter instead.
            if (lookupResult != null) {
                lookupResult.setQuery(selectedId);
                adapter.events = lookupResult.getHistory();
                adapter.onDataChanged();
            }
        }

    }

}
