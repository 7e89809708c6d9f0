/*
 * Builds the location info screen: a liability note, start and target buttons that seed the
 * current journey request, lists of network maps, messages, product groups and tariffs, and a
 * delayed map preview. The view tree is inflated and wired once and kept in rootView, so later
 * onCreateView calls only detach and return it. LiveData in viewModel's mapState and tariffState
 * drive the lists and button visibility through the observer classes of this package. MapLoader
 * creates the preview map after onResume, and addMapFragment inserts it, which needs a live view.
 * Screen tracking waits in trackPending until the screen is resumed or shown.
 */
package app.location.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.config.messages.MessagesMapping;
import app.connection.details.ProviderHolder;
import app.connection.details.ViewListAdapter;
import app.connection.details2.CombinedRequestFragment;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.privania.SearchSource;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.history.expand.DetailsDialogListener;
import app.journey.data.Notice;
import app.map.MissingConfigException;
import app.map.layer.MapOverlay;
import app.map.layer.MapPackage;
import app.map.ui.MapFragment;
import app.push.DateTime;
import app.push.MessageSource;
import app.push.Request;
import app.screens.LineInfoScreen;
import app.stationtable.StationTableData;
import app.stationtable.TariffLoadTask;
import app.stationtable4.StationTableQuery;
import app.tariff.TariffFragment;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LocationInfoFragment extends LiveDataBindingFragment {

    /**
     * Supplies the location LiveData plus the mapState, tariffState and contextHolder parts read
     * while the view is built.
     */
    public StationTableData viewModel;
    /**
     * True from the end of the first view build until onDestroyView; MapLoader checks it on its
     * background thread and again on the main thread before touching the map.
     */
    public boolean viewCreated = false;
    /**
     * Parent given to every pushed screen, and compared with this to decide where screen tracking
     * is triggered.
     */
    public BaseFragment navigation;
    public BaseFragment pendingNavigation;
    /**
     * Set by onResume or setUserVisibleHint and cleared by trackOverviewScreen, so each trigger
     * sends the screen events once.
     */
    public boolean trackPending = false;
    /**
     * Kept across view recreation; it is inflated and wired only on the first onCreateView.
     */
    public ViewGroup rootView;
    public BasicMapScreen mapScreen;
    /**
     * Marker handle returned by addLocationMarker, kept so unbindMap can remove exactly that
     * marker later.
     */
    public MapOverlay mapData;
    /**
     * Created in onAttach, before onCreateView and StationLinesObserver use it.
     */
    public LocationListAdapter linesAdapter;
    public ProductGroupAdapter productGroupAdapter;
    public ProviderHolder<MessageSource> messageAdapter;
    public CustomListView mapsList;

    /**
     * Inserts the preview map into the map container. Unbinding before binding removes the old
     * marker and selection, so calling this again after a view rebuild does not stack markers.
     * Does nothing while AppUtils.enabled is set.
     */
    public final void addMapFragment() {
        if (AppUtils.enabled) return;
        unbindMap(mapScreen);
        bindMap(mapScreen);
        // puts the map screen into the map container of the layout
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.disallowAddToBackStack();
        transaction.replace(R.id.fragment_map, mapScreen);
        transaction.commit();
        // Runs the replace synchronously, so the map is in place before the init progress
        // indicator is hidden.
        fragmentManager.executePendingTransactions();
        View progress = rootView.findViewById(R.id.progress_map_init);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the overview and locationinfo screen events once per pending flag. The type parameter
     * is station only for a location of type TYP_STATION; a null location or any other type
     * reports location.
     */
    public final void trackOverviewScreen() {
        if (!trackPending) return;

        // Cleared before sending, so a second call for the same trigger sends nothing.
        trackPending = false;
        Webbug.trackScreen(requireActivity(), "wellalin-overview-info");
        Location location = viewModel.locationLive.getValue();
        String type = (location != null && (location.getType() == Location.TYP_STATION)) ? "station" : "location";
        Webbug.trackScreen(requireActivity(), "locationinfo", new Webbug.Param("type", type));
    }

    /**
     * Acts only when there is both a screen and an earlier marker; mapData keeps the removed
     * handle until bindMap replaces it.
     */
    public final void unbindMap(BasicMapScreen screen) {
        Location location = viewModel.locationLive.getValue();
        if (screen != null && mapData != null) {
            screen.clearSelectedLocation(location);
            screen.removeMapData(mapData);
        }
    }

    /**
     * Adds, selects and zooms to the marker for the current location; with a null screen or
     * location nothing changes and mapData keeps its previous handle.
     */
    public final void bindMap(BasicMapScreen screen) {
        Location location = viewModel.locationLive.getValue();
        if (screen != null && location != null) {
            mapData = screen.addLocationMarker(location);
            screen.selectLocation(location);
            screen.zoomToMapDataWithOptions(mapData, true, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // titleParent takes whatever pendingNavigation holds at attach time.
        requestMenuSetup();
        titleParent = pendingNavigation;
        // Created only once, so a re-attached fragment keeps its map list items; onCreateView
        // skips the maps list wiring if this is still null.
        if (linesAdapter == null) {
            linesAdapter = new LocationListAdapter(getContext(), new ArrayList<>());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything in this branch, including the LiveData observers and the tariff load thread,
        // runs only on the first call; later calls reuse rootView.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_location_info, container, false);

            TextView noteView = rootView.findViewById(R.id.text_note);
            ViewUtils.setText(noteView, UiHelpers.buildLiabilityNote(requireContext()));

            Button startButton = rootView.findViewById(R.id.button_location_as_start);
            // Each location button gets a listener only when it exists and location actions are
            // enabled; otherwise it is hidden.
            if (startButton != null && !AppConfig.instance.isLocationActionsDisabled()) {
                startButton.setOnClickListener(new StationButtonListener(true));
            } else {
                ViewUtils.setVisibilityOr(startButton, false, View.GONE);
            }
            Button endButton = rootView.findViewById(R.id.button_location_as_target);
            if (endButton != null && !AppConfig.instance.isLocationActionsDisabled()) {
                endButton.setOnClickListener(new StationButtonListener(false));
            } else {
                ViewUtils.setVisibilityOr(endButton, false, View.GONE);
            }

            // Breaking out of the labeled block skips only the maps list wiring; the rest of the
            // view build continues and viewCreated is still set.
            impl:
            {
                mapsList = rootView.findViewById(R.id.list_location_maps);
                if (mapsList == null) {
                    //bail on maps rendering: no view here
                    break impl;
                }
                if (linesAdapter == null) {
                    //bail on maps rendering: we aren't even attached to the host
                    break impl;
                }

                mapsList.setAdapter(linesAdapter);
                mapsList.setOnItemClickListener(new LineItemClickListener());
            }
            viewCreated = true;

            // Four observers are registered here on mapState.repository.locationLive: the message
            // list below, LocationSetObserver, StationLinesObserver and LocationMapObserver.
            LocationStateModel mapState = viewModel.mapState;
            CustomListView messageList = rootView.findViewById(R.id.rt_location_info_header_message_list);
            messageAdapter = new ViewListAdapter<>(getContext(), MessagesMapping.getInstance(getContext()).getContainer("WellaLinInfoHeader"), null);
            // Each new value becomes the message adapter's provider, and the list is hidden
            // whenever the adapter then reports no entries.
            mapState.repository.locationLive.observe(this, source -> {
                messageAdapter.setProvider((MessageSource) source);
                messageAdapter.onDataChanged();
                ViewUtils.setVisibilityOr(messageList, messageAdapter.getCount() > 0, View.GONE);
            });
            if (messageList != null) {
                messageList.setAdapter(messageAdapter);
                messageList.setOnItemClickListener(new DetailsDialogListener(getContext()));
            }

            Button btnStationTable = rootView.findViewById(R.id.button_location_departures);
            if (btnStationTable != null) {
                btnStationTable.setOnClickListener(new PrivaNiaListener());
            }

            LiveData<Boolean> showDepartures = mapState.showDepartures;
            if (btnStationTable != null) {
                UiHelpers.bindVisibility(btnStationTable, this, showDepartures);
            }

            View productsContainer = rootView.findViewById(R.id.list_location_products_container);
            LiveData<Boolean> showProducts = mapState.showProducts;
            if (productsContainer != null) {
                UiHelpers.bindVisibility(productsContainer, this, showProducts);
            }
            CustomListView productsList = rootView.findViewById(R.id.list_location_products);
            // Created before LocationSetObserver and ProductsFilterObserver are registered,
            // because both dereference productGroupAdapter when they fire.
            productGroupAdapter = new ProductGroupAdapter(getContext(), new LineSelectListener());
            mapState.repository.locationLive.observe(this, new LocationSetObserver(this));
            mapState.loading.observe(this, new ProductsFilterObserver(this));
            if (productsList != null) {
                productsList.suppressClicks = true;
                productsList.setAdapter(productGroupAdapter);
            }

            mapState.repository.locationLive.observe(this, new StationLinesObserver(this));
            mapState.repository.locationLive.observe(this, new LocationMapObserver(this));

            // tariffState drives this part: isOnline shows the tariff list, stations supplies its
            // adapter, searchActive shows the tariff list button, and isDeparture shows the
            // external content button.
            MapViewState tariffState = viewModel.tariffState;
            RecyclerView tariffList = rootView.findViewById(R.id.list_overview_tariff);
            androidx.lifecycle.MutableLiveData<Boolean> tariffAvailable = tariffState.isOnline;

            // tariffList is checked for null here as well as below.
            if (tariffList != null && MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE)
                tariffList.setBackgroundColor(getContext().getResources().getColor(de.talnolor.android.R.color.haf_transparent));

            if (tariffList != null) {
                UiHelpers.bindVisibility(tariffList, this, tariffAvailable);
            }
            if (tariffList != null) {
                tariffState.stations.observe(this, new TariffAdapterObserver(this, tariffList));
            }

            Button evvoBex = rootView.findViewById(R.id.button_show_tariff_list);
            androidx.lifecycle.MutableLiveData<Boolean> evvoBexAvailable = tariffState.searchActive;
            if (evvoBex != null) {
                UiHelpers.bindVisibility(evvoBex, this, evvoBexAvailable);
            }

            if (evvoBex != null) {
                evvoBex.setOnClickListener(new PlannerClickListener());
            }

            boolean linkSticky = AppConfig.instance.settings.getBoolean("TARIFF_EXTERNAL_CONTENT_BUTTON_STICKY", false);

            // With TARIFF_EXTERNAL_CONTENT_BUTTON_STICKY set, the sticky button is used and its
            // container's visibility is bound; otherwise the inline button itself is shown or
            // hidden.
            Button tariffBtn = rootView.findViewById(linkSticky ? R.id.button_external_content_sticky : R.id.button_external_content);
            View tariffBarSticky = rootView.findViewById(R.id.button_external_content_sticky_container);
            View tariffBarVisibility = linkSticky ? tariffBarSticky : tariffBtn;
            androidx.lifecycle.MutableLiveData<Boolean> tariffBtnAvailable = tariffState.isDeparture;

            if (tariffBarVisibility != null) {
                UiHelpers.bindVisibility(tariffBarVisibility, this, tariffBtnAvailable);
            }

            // The observer and click handler are attached whenever the chosen button exists.
            if (tariffBtn != null) {
                tariffState.options.observe(this, new TariffButtonObserver(this, tariffBtn));
                tariffBtn.setOnClickListener(new TariffClickListener());
            }

            // The tariff load runs on its own thread, only on the first view build and only when
            // the station table already holds a location.
            StationTableData.ContextHolder contextHolder = viewModel.contextHolder;
            ScreenHost context = talnolorContext;
            Location location = contextHolder.stationTable.locationLive.getValue();
            if (location != null) {
                TariffLoadTask load = new TariffLoadTask(contextHolder, location, context);
                new Thread(load).start();
            }
        } else {
            // A cached view still attached to an old container is detached first, since a View can
            // have only one parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        // A map screen left from an earlier MapLoader run is put into the fresh layout.
        if (mapScreen != null) {
            addMapFragment();
        }

        // With AppUtils.enabled set, addMapFragment never adds the embedded map, so its container
        // is hidden.
        if (AppUtils.enabled) {
            View mapview = rootView.findViewById(R.id.fragment_map);
            if (mapview != null) mapview.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets a MapLoader that is still sleeping, or waiting on the main thread, see that the
        // view is gone.
        viewCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a MapLoader while no preview map exists; MapLoader sets mapScreen when it
        // finishes.
        if (!AppUtils.enabled && mapScreen == null) {
            new Thread(new MapLoader()).start();
        }

        // Resuming as its own navigation root marks the screen for tracking; the call below also
        // sends a flag left pending by setUserVisibleHint.
        if (navigation == this) {
            trackPending = true;
        }

        trackOverviewScreen();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When shown under another navigation parent, tracking is triggered here; without an
        // activity the flag waits for onResume.
        if (isVisibleToUser && navigation != this) {
            trackPending = true;
            if (getActivity() != null) {
                trackOverviewScreen();
            }
        }
    }

    /**
     * Opens the tariff screen for the current location under navigation; a null location does
     * nothing.
     */
    public class PlannerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Location location = viewModel.locationLive.getValue();
            if (location != null) {
                TariffFragment tariff = new TariffFragment(talnolorContext, navigation, location);
                getNavigator().pushScreen(tariff, navigation, 7);
            }
        }
    }

    public class TariffClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Writes the current location into the Request held by tariffState.options as its
            // origin before the link action runs; both values must be non-null.
            Request options = viewModel.tariffState.options.getValue();
            Location location = viewModel.locationLive.getValue();
            if (options != null && location != null) {
                options.origin = location;
                UiHelpers.handleLinkAction(getContext(), options, getNavigator(), talnolorContext, "tariffcontent-pressed");
            }
        }
    }

    /**
     * Copies the current location into the shared ConnectionRequestManager request as start or
     * target, stores the request back, and opens the search screen at the field still to be
     * filled.
     */
    public class StationButtonListener implements View.OnClickListener {
        public boolean asStart;

        public StationButtonListener(boolean asStart) {
            this.asStart = asStart;
        }

        @Override
        public void onClick(View v) {
            Location station = viewModel.locationLive.getValue();
            JourneyRequest request = ConnectionRequestManager.currentRequest;

            // Field to fill next: the target (200) after setting the start, else the start (100).
            int nextLocationField = 100;
            // getLocationOrMast is applied before either branch, so start and target receive the
            // same derived location.
            station = Location.getLocationOrMast(station);
            if (asStart) {
                request.startLocation = station;
                request.clearRequest();
                nextLocationField = 200;
            } else {
                request.target = station;
            }
            request.setDateTime((DateTime) null, false);
            ConnectionRequestManager.setRequest(request);

            SearchSource.DefaultSearchParams search = new SearchSource.DefaultSearchParams(talnolorContext);
            search.request = request;
            search.nextLocationField = nextLocationField;
            search.show(getNavigator());
        }
    }

    /**
     * Opens the network map at the clicked position; positions outside items are ignored. With
     * AppUtils.enabled set the map goes to the map host's field instead of being pushed.
     */
    public class LineItemClickListener implements CustomListView.OnItemClickListener {
        @Override
        public void onItemClick(ViewGroup parent, View v, int id) {
            LocationListAdapter adapter = linesAdapter;
            MapPackage pkg = null;
            if (id >= 0 && id < adapter.items.size()) {
                pkg = adapter.items.get(id);
            }
            if (pkg != null) {
                MapFragment fragment = new MapFragment(navigation, pkg);

                if (AppUtils.enabled) {
                    getMapHost().showInMapField(fragment);
                    return;
                }
                getNavigator().pushScreen(fragment, navigation, 7);
            }
        }
    }

    /**
     * Called from expanded line rows in the product groups; opens line info for the tapped Notice.
     */
    public class LineSelectListener implements ProductLinesAdapter.LineClickCallback {
        @Override
        public void onLineSelected(Notice product) {
            LineInfoScreen screen = new LineInfoScreen(talnolorContext, navigation, product);
            getNavigator().pushScreen(screen, navigation, 7);
        }
    }

    /**
     * Opens departures for the current location. With REQUEST_NOW_SETS_NOW_MODE at its default
     * true the query gets a null date; only when it is false is a new DateTime passed. In combined
     * mode the combined fragment is pushed first and then given the query.
     */
    public class PrivaNiaListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Location location = viewModel.locationLive.getValue();

            DateTime date = null;
            if (!AppConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true))
                date = new DateTime();

            StationTableQuery query = new StationTableQuery(location, date, true);

            if (AppConfig.instance.isCombinedConnDepartureEnabled()) {
                CombinedRequestFragment fragment = new CombinedRequestFragment(null);
                getNavigator().pushScreenWithTag(fragment, null, "combined_conn_dep", 12);

                fragment.requestStations(query, LocationInfoFragment.this, true, false,false);
            } else {
                HciHelper.openStationTable(getActivity(), getNavigator(),
                        LocationInfoFragment.this, query, true);
            }
        }
    }

    /**
     * Static, and holds the map fragment only weakly, so map can be null by the time of a click;
     * it is passed on as the parent all the same.
     */
    public static class MapOpenListener implements View.OnClickListener {
        public final ScreenHost session;
        public final WeakReference<BaseFragment> mapRef;
        public final LocationStateModel viewModel;

        public MapOpenListener(ScreenHost session, BaseFragment mapFragment, LocationStateModel viewModel) {
            this.session = session;
            this.mapRef = new WeakReference<>(mapFragment);
            this.viewModel = viewModel;
        }

        @Override
        public void onClick(View v) {
            BaseFragment map = mapRef.get();
            Location location = viewModel.repository.locationLive.getValue();
            // With MAP_PLANNER set, a click opens the search screen seeded with the location
            // instead of a map.
            if (AppConfig.instance.settings.getBoolean("MAP_PLANNER", false)) {
                SearchSource.DefaultSearchParams search = new SearchSource.DefaultSearchParams(session);
                search.location = location;
                search.showIn(session.getNavigationStack(), map, false);
                return;
            }

            BasicMapScreen fragment;
            // Falls back to a map screen with no config name when the mobilitymap configuration is
            // missing.
            try {
                fragment = new BasicMapScreen("mobilitymap", session, map);
            } catch (MissingConfigException ex) {
                fragment = new BasicMapScreen(null, session, map);
            }
            // The marker is added before the push, while showLocation runs only after the screen
            // is on the stack.
            if (location != null) {
                fragment.addLocationMarker(location);
            }
            session.getNavigationStack().pushScreen(fragment, map, 7);
            if (location != null) {
                fragment.showLocation(location, !AppUtils.enabled);
            }
        }
    }

    /**
     * Waits one second off the main thread, then builds the preview map on the main thread.
     * viewCreated is checked before posting and again, together with getView, inside the posted
     * task, since the view can be destroyed in either gap. An interrupted sleep just ends the wait
     * early.
     */
    public class MapLoader implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }
            if (!viewCreated) return;
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BasicMapScreen screen = new BasicMapScreen("preview", talnolorContext, null);
                    screen.bringToFront();
                    screen.setPreviewClickListener(new MapOpenListener(talnolorContext, navigation, viewModel.mapState));
                    // Stored even when the view is gone, so the next onCreateView inserts this map
                    // instead of loading another.
                    mapScreen = screen;
                    if (viewCreated && getView() != null) addMapFragment();
                }
            });
        }
    }
}
