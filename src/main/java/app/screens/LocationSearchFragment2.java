/*
 * Searches for locations near a given Location and lists them, or picks the sole result
 * automatically. start builds the screen and setup stores the query with an empty list.
 * markResumed launches the search once, guarded by a SearchState (INITIAL, RUNNING, DONE) read and
 * written under the fragment's lock. The QueryTask reports through SearchListener: results reach
 * the adapter via updateLocations on the main thread, while errors or an empty result show an
 * ErrorDialogTask. A tapped row or the single result goes to the LocationCallback with searchType;
 * the pending back action reports (null, -1) instead.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.base.ScreenHost;
import app.connection.details.ListRefresher;
import app.connection.details.LocationListAdapter;
import app.format.UiHelpers;
import app.location.input.LocationCallback;
import app.convert.ConverterUtils;
import app.request.location.LocationSearchListener;
import app.request.location.QueryTask;
import app.request.location.SearchRequest;
import app.search.t2.ServiceResult;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A screen that displays the locations found near a given location.
 *
 */
public class LocationSearchFragment2 extends BaseFragment
{
	public LocationListAdapter adapter;

    public ViewGroup emptyView;

    /** latest search result */
    public List<Location> locations;

    /** called when a location was selected */
    public LocationCallback callback;
    
    /** a task to query for the locations nearby */
    public QueryTask searchTask;
    
    public ListView listView;
    
    /**
     * Moves INITIAL to RUNNING in startSearch, then to DONE on results, error or cancel. Only
     * INITIAL lets markResumed start a search.
     */
    public SearchState state = SearchState.INITIAL;
    public int searchType;
    public Location location;
    public int requestFlags;
    public String filterIds;
    public BaseFragment parent;
    public String screenName;

    public static void start(NavigationStack navigator, BaseFragment parent, Location location,
            LocationCallback callback, int type) {

        LocationSearchFragment2 screen = new LocationSearchFragment2(parent, navigator.getTopTag());
        // searchType is fixed at 0 and type becomes requestFlags. setup runs before pushScreen, so
        // the adapter does not exist yet and only the list is stored.
        screen.setup(location, callback, 0, type, "");
        navigator.pushScreen(screen, parent, 7);
    }

	public LocationSearchFragment2(final ScreenHost parent, BaseFragment parentScreen)
	{
		// The tag is read from the host's navigation stack at construction time, not when the
		// screen is later shown.
		String screenName = parent.getNavigationStack().getTopTag();

		this.parent = parentScreen;
		this.screenName = screenName;
	}

	public LocationSearchFragment2(BaseFragment parent, String screenName)
	{
		this.parent = parent;
		this.screenName = screenName;
	}

	public enum SearchState {
		INITIAL, RUNNING, DONE
	}
	
	public void startSearch() {

		synchronized (this) {

			// A second call while a search is running returns without touching the running task.
			if (state == SearchState.RUNNING) {

				return;
			}
			
			state = SearchState.RUNNING;

			SearchRequest req = new SearchRequest();

			req.location = location;

			req.flags = requestFlags;

			if (filterIds != null) {
				// filterIds is pipe-separated; for example "a|b" adds the names a and b to the
				// request.
				req.addNames(Arrays.asList(filterIds.split("\\|")));
			}

			// optional distance limit for POI searches
			int poiNearbyDistance = AppConfig.instance.settings.getInt("LOCATION_SEARCH_POI_NEARBY_DISTANCE", -1);

			// The distance applies only when requestFlags is 4 and the setting is 0 or more. For
			// example, a setting of 500 sets offset 500, while the default -1 leaves offset unset.
			if (requestFlags == 4 && poiNearbyDistance >= 0) {

				req.offset = poiNearbyDistance;
			}

			searchTask = ConverterUtils.createQueryTask(getContext(), new SearchRequest[]{req});
			
			// The listener is added before execute so no callback from the task can be missed.
			searchTask.addListener(new SearchListener());
			
			searchTask.execute();
		}
	}

	public final void updateLocations(List<Location> locations) {

		this.locations = locations;

		// Before onAttach creates the adapter, the list is only stored. onAttach later pushes it
		// into the new adapter.
		if (adapter != null) AppUtils.runOnMainThread(new ListRefresher(adapter, this.locations));
	}


	public void setup(Location location, LocationCallback callback, int searchType, int type,
					  String filterIds) {

		this.location = location;
		this.requestFlags = type;
		this.filterIds = filterIds;
		this.callback = callback;
		this.searchType = searchType;

		updateLocations(new ArrayList<>());
		
		if (location != null && TextUtils.isEmpty(this.title)) {
			
			setTitle(location.getName());
		}
	}
	
	@Override
	public boolean isNavigationPage() {

		return true;
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);

		// The adapter is created here, so every updateLocations before attach leaves the refresh
		// to the next line.
		adapter = new LocationListAdapter(getContext(), true);

		AppUtils.runOnMainThread(new ListRefresher(adapter, this.locations));

		requestMenuSetup();

		// Deferred action: cancels the task, tells the callback nothing was chosen (null, -1), then
		// returns to the parent.
		pendingAction = () -> {

			if (searchTask != null) searchTask.cancel();

			if (callback != null) callback.selectLocation(null, -1);

			getNavigator().pushScreen(parent, this, 9);
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_verifylist, container, false);

		emptyView = view.findViewById(android.R.id.empty);

		listView = view.findViewById(R.id.list_locations);

		// listView is dereferenced here before the null check further down, so the layout must
		// contain list_locations.
		listView.setAdapter(adapter);

		if (emptyView != null) {

			// The list shows emptyView whenever the adapter has no rows.
			listView.setEmptyView(emptyView);
		}

		if (listView != null) {

			listView.setOnItemClickListener(new StationItemClickListener(this));
		}

		return view;
	}
	
	@Override
	public void markResumed() {

		super.markResumed();

		synchronized (this) {

			if (state == SearchState.INITIAL) {

				startSearch();
			}
		}

		Webbug.trackScreen(getActivity(), "locationsearch-stationsnearby");
	}

	public void onLocationsFound(List<Location> locations) {

		synchronized (this) {

			updateLocations(locations);

			state = SearchState.DONE;
		}
	}

	public class SearchListener implements LocationSearchListener {

		@Override
		public void onData(byte[] data) {
		}

		@Override
		public void onError(ServiceResult result) {

			// This runs on the task's callback thread without the lock that startSearch and
			// onLocationsFound take.
			state = SearchState.DONE;

			CharSequence message = UiHelpers.getErrorText(getContext(), result);

			AppUtils.runOnMainThread(new ErrorDialogTask(LocationSearchFragment2.this, message));
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onLocationsReceived(List<Location> locations) {

			state = SearchState.DONE;

			// Auto-selection happens only for exactly one result with requestFlags 0. For example,
			// two results, or one result with flags 4, fall through to the list.
			if (locations != null && locations.size() == 1 && requestFlags == 0) {

				final Location l = locations.get(0);

				// For a contact input, the result takes the contact's original name as its display
				// name, keeps the contact's name as its original name, and is typed as a contact.
				if (location != null && location.getType() == Location.TYP_CONTACT) {

					l.setOriginalName(location.getName());
					l.setName(location.getOriginalName());
					l.setType(Location.TYP_CONTACT);
				}

				talnolorContext.getNavigationStack().canPushScreen(parent, LocationSearchFragment2.this, null, 9);

				callback.selectLocation(l, searchType);

			} else if (locations != null && locations.size() > 0) {

				onLocationsFound(locations);

			} else {

				// A null or empty result shows the no-locations text in an error dialog, whose
				// buttons lead back to the parent.
				AppUtils.runOnMainThread(new ErrorDialogTask(LocationSearchFragment2.this,
					getContext().getString(R.string.haf_no_locations_nearby)));
			}
		}
        @Override
        public void onCancel() {
            // A cancel also marks DONE, so a resume will not start another search.
            state = SearchState.DONE;
        }
	}
	
	public void navigate(int id){
		// 0 pushes this screen again and 1 pushes the parent, both under screenName. Other ids do
		// nothing.
		switch (id) {
			case 0:	talnolorContext.getNavigationStack().pushScreenWithTag(LocationSearchFragment2.this, LocationSearchFragment2.this ,screenName, 9);
			break;
			case 1: talnolorContext.getNavigationStack().pushScreenWithTag(parent, parent, screenName, 9);
			break;
			
			default:break;
		}
	}

	private class StationItemClickListener implements AdapterView.OnItemClickListener{

		private LocationSearchFragment2 station;

		private StationItemClickListener(LocationSearchFragment2 destination) {

			this.station = destination;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// position indexes station.locations, the same list updateLocations handed to the
			// adapter.
			Location selected = station.locations.get(position);

			if (location != null && location.getType() == Location.TYP_CONTACT) {

				selected.setOriginalName(station.location.getName());
				selected.setName(station.location.getOriginalName());
				selected.setType(Location.TYP_CONTACT);
			}

			// This uses the same navigation call as the single-result path, and the selection then
			// goes to the callback with searchType.
			station.talnolorContext.getNavigationStack().canPushScreen(station.parent, station, null, 9);

			station.callback.selectLocation(selected, station.searchType);
		}
	}

}
