/*
 * A home-screen page that shows the next departures at one location. onCreateView inflates the
 * page once, then starts a location fix for the distance in the header and a station-table search.
 * That search's DepartureSearchCallback feeds the shared DepartureAdapter. Results pass through
 * filterDepartures and showResult, which post a DeparturesVisibilityTask to the main thread to
 * switch between list, loading and error views. Clicks on the page or a row run the module
 * callback and start a full station-table search on a background thread. Its
 * DepartureResultListener then pushes the result screen or shows a toast.
 */
package app.home.departures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.base.NavigationStack;
import app.base.ScreenHost;
import app.base.AppConfig;
import app.push.DateTime;
import app.push.Walk;
import c.a.r.cache.HistoryRegistry;
import defaults.Defaults;
import app.search.t2.LocationSearch;
import app.search.t2.RequestParams;
import app.search.t2.SearchFailure;
import app.search.t2.ServiceResult;
import app.stationtable4.StationTableInputStep;
import app.stationtable4.StationTableListener;
import app.stationtable4.StationTableQuery;
import app.stationtable4.StationTableSearchBase;
import app.format.UiHelpers;
import app.homescreen.HomeScreenModule;
import app.home.adapter.DepartureAdapter;
import app.talnolor.hcihelper.HciHelper;
import app.ui.BaseFragment;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;
import app.location.item.FavoriteLocationItem;
import app.util.AppUtils;
import app.util.FragmentRegistry;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

import g.y.ScreenHelpers;

public class LocationDeparturesFragment extends Fragment {

    public ScreenHost host;
    public Location location;
    public FavoriteLocationItem locationViewModel;
    public ViewGroup container;
    public LocationView locationHead;
    public ListView productList;
    public FrameLayout noListLayout;
    public TextView errorText;
    public View loadingView;
    public DepartureAdapter adapter;
    /**
     * Read once, when the class is first loaded; later changes of the setting do not reach new
     * fragments. Defaults to off.
     */
    public static boolean showCountdown = AppConfig.instance.settings.getBoolean("HOME_MODUL_NEARBY_DEPARTURES_COUNTDOWN_DEPARTURES", false);
    /**
     * Number of departure rows per page, default 2. It is used both as the adapter's maxCount and
     * for the height estimate in measureHeaderHeight.
     */
    public static int departureCount = AppConfig.instance.settings.getInt("HOME_MODUL_NEARBY_DEPARTURES_LIST_COUNT", 2);
    /**
     * Run before every click-triggered search, and handed to the header's view model as its
     * favorite callback.
     */
    public HomeScreenModule.ModuleCallback listener;

    public LocationDeparturesFragment(ScreenHost host, Location location, HomeScreenModule.ModuleCallback favoriteCallback) {
        this.host = host;
        this.location = location;
        this.listener = favoriteCallback;
        // The adapter exists before any view, so search updates and filter changes still reach it
        // when no list is attached.
        this.adapter = new DepartureAdapter(host.getContext(), showCountdown);
        this.adapter.maxCount = departureCount;
        FragmentRegistry.getInstance().register(this);
    }

    /**
     * Estimates the page height without showing anything. It adds the header height, one divider
     * dimension, departureCount rows measured from the first sample row, and the list dividers
     * between those rows. Example: a 120 px header, a divider dimension of 1, a 48 px row,
     * departureCount 2 and a 1 px list divider give 120 + 1 + 96 + 1 = 218.
     */
    @SuppressLint("InflateParams")
    public static int measureHeaderHeight(Context ctx) {
        LinearLayout root = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.haf_fragment_location_departures_page, null);
        int height = 0;
        LocationView locationView = root.findViewById(de.talnolor.common.R.id.location_head);
        if (locationView != null) {
            locationView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += locationView.getMeasuredHeight();
        }
        // getDimension returns a float; the compound assignment truncates the sum back to int, so
        // 0 + 1.5 gives 1.
        height += ctx.getResources().getDimension(de.talnolor.style.R.dimen.haf_divider_height_normal);
        ListView listView = root.findViewById(de.talnolor.common.R.id.list_location_products);
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            DepartureAdapter adapter = new DepartureAdapter(ctx, showCountdown);
            // Sample departures from Defaults provide a real row to measure; if there are no rows,
            // the list adds nothing to the height.
            adapter.setDepartures(Defaults.sequence);
            listView.setAdapter(adapter);
            if (adapter.getCount() > 0) {
                View positionView = adapter.getView(0, null, listView);
                positionView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // All rows are assumed to be as tall as the first one.
                height += positionView.getMeasuredHeight() * departureCount;
                height += listView.getDividerHeight() * (departureCount - 1);
            }
        }

        return height;
    }

    /**
     * synchronized only covers posting the task. The filter itself is applied later, on the main
     * thread.
     */
    public synchronized void filterDepartures(final int products) {
        // runs on the ui thread, as it changes the adapter dataset
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adapter.setProductFilter(products)) { // a filter change may remove all items from the adapter
                    // The list is shown with an empty message, which DeparturesVisibilityTask
                    // ignores in the list case.
                    LocationDeparturesFragment.showResult(LocationDeparturesFragment.this, true, "");
                } else {
                    LocationDeparturesFragment.showResult(LocationDeparturesFragment.this, false, host.getContext().getResources().getString(de.talnolor.common.R.string.haf_hint_stationlist_no_result_matching_filter));
                }
            }
        });
    }

    /**
     * Builds the page on the first call only and returns the cached view afterwards, so the
     * location request and the departure search start once per instance. The parameter container
     * is only the parent used for layout params; the field of the same name holds the inflated
     * page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.container == null) { // create once
            this.container = (ViewGroup) inflater.inflate(R.layout.haf_fragment_location_departures_page, container, false);
            if (this.container != null) {
                this.container.setOnClickListener(new ButtonClickListener());
            }
            locationHead = this.container.findViewById(de.talnolor.common.R.id.location_head);
            if (locationHead != null) {
                locationViewModel = new FavoriteLocationItem(getContext(), location);
                locationViewModel.favoriteCallback = listener;
                locationHead.setViewModel(locationViewModel);

                // startRequest returns a task that is run right away. Each fix sets the reference
                // point for the distance, a null fix clears it, and the header then redraws
                // favorite and distance.
                UiHelpers.getLocationService(getContext()).startRequest(new LocationService.LocationFixListener() {
                    @Override
                    public void onLocation(LocationFix fix) {
                        locationViewModel.referencePoint = fix == null ? null : fix.getGeoPoint();

                        if (locationHead != null) {
                            locationHead.updateFavoriteAndDistance();
                        }
                    }
                }).run();
            }
            productList = this.container.findViewById(de.talnolor.common.R.id.list_location_products);
            if (productList != null) {
                productList.setAdapter(adapter);
                productList.setOnItemClickListener(new ListItemClickListener());
            }
            noListLayout = this.container.findViewById(de.talnolor.common.R.id.layout_no_list);
            if (noListLayout != null) {
                // Initial state until the search reports: the no-list layout is shown together
                // with the loading view.
                noListLayout.setVisibility(View.VISIBLE);
            }
            loadingView = this.container.findViewById(de.talnolor.common.R.id.list_empty_loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            errorText = this.container.findViewById(de.talnolor.common.R.id.text_stationtable_error);

            // start the departure search
            StationTableQuery query = new StationTableQuery(location, new DateTime(), true);
            // Searches departures at this location from the current time; the listener is added
            // before refresh() is called.
            StationTableSearchBase s = ScreenHelpers.createStationTableSearch(host.getContext(), query);
            StationTableListener stationTableListener = new DepartureSearchCallback();
            s.addListener(stationTableListener);
            s.refresh();
        }
        return this.container;
    }

    public static class DepartureResultListener implements LocationSearch.SearchCallback {

        public final Context context;
        public final NavigationStack searchHost;

        public DepartureResultListener(Context context, NavigationStack searchHost) {
            this.context = context;
            this.searchHost = searchHost;
        }

        @Override
        public void onSearchFinished(RequestParams params) {
            // params is cast to StationTableQuery, so this listener only fits station-table
            // searches. The new screen is pushed on the same navigation stack it was built from.
            BaseFragment stationTableScreen = HciHelper.createConnectionScreen(context, searchHost.getScreenOrRoot(true), null, (StationTableQuery) params);
            searchHost.pushScreen(stationTableScreen, searchHost.getScreenOrRoot(true), 7);
        }

        @Override
        public void onSearchFailed(RequestParams requestParams, SearchFailure searchFailure, Location location) {
            // A cancelled search ends quietly; any other failure shows a short toast with its
            // validation message.
            if (searchFailure != SearchFailure.CANCELED) {
                Toast.makeText(context, UiHelpers.getValidationErrorMessage(context, searchFailure, null), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class DepartureSearchCallback implements StationTableListener {

        @Override
        public void onError(ServiceResult serviceResult) {
            LocationDeparturesFragment.showResult(LocationDeparturesFragment.this, false, UiHelpers.getErrorText(host.getContext(), serviceResult));
        }

        @Override
        public void onFinish() {
            // not needed
        }

        @Override
        public void onUpdated(Walk dump) {
            // New departures replace the adapter data. The current product filter is then applied
            // again, so the list or the no-match hint follows the filtered result.
            adapter.setDepartures(dump);
            filterDepartures(adapter.productFilter);
        }

        @Override
        public void onLoaded(Walk dump) {
            // no implementation needed
        }

        @Override
        public void onCancelled() {
            // Cancellation is shown like an error, using the cancelled text.
            LocationDeparturesFragment.showResult(LocationDeparturesFragment.this, false, host.getContext().getString(de.talnolor.common.R.string.haf_search_cancelled));
        }

        @Override
        public void onData(byte[] bytes) {
            // not needed
        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.run();
            }
            loadDepartures(LocationDeparturesFragment.this, true);
        }
    }

    /**
     * Records the location in history unless addToHistory is false or the location type is 102. It
     * then runs a StationTableInputStep for the location at the current time on a new thread.
     * requireContext throws IllegalStateException when the fragment is not attached.
     */
    public static void loadDepartures(LocationDeparturesFragment fragment, boolean addToHistory) {
        if (addToHistory && fragment.location.getType() != 102) {
            HistoryRegistry.recordLocation(fragment.location);
        }
        StationTableQuery query = new StationTableQuery(fragment.location, new DateTime(), true);
        StationTableInputStep step = new StationTableInputStep(fragment.getActivity(), fragment.host.getNavigationStack(), fragment.host.getSettings(), query,
                new LocationDeparturesFragment.DepartureResultListener(fragment.requireContext(), fragment.host.getNavigationStack()), fragment.host.getNavigationStack().getScreenOrRoot(true), null);
        Thread runnable = new Thread(step);
        runnable.start();
    }

    /**
     * separator is the message passed on to DeparturesVisibilityTask; the view changes go through
     * AppUtils.runOnMainThread.
     */
    public static void showResult(LocationDeparturesFragment fragment, boolean showList, CharSequence separator) {
        AppUtils.runOnMainThread(new DeparturesVisibilityTask(fragment, showList, separator));
    }

    /**
     * Behaves exactly like a page click. The clicked position and id are not used, so every row
     * opens the search for the page's location.
     */
    public class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.run();
            }
            loadDepartures(LocationDeparturesFragment.this, true);
        }
    }
}
