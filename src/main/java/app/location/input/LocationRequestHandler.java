package app.location.input;

import android.content.Context;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.location.tracking.GpsLocationProvider;
import app.search.t2.LocationSource;
import app.search.t2.ResultHolder;
import app.ui.BaseFragment;

import de.talnolor.data.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the locations picked for a journey request into the shared request state and, for a
 * current-position pick, starts a GPS lookup.
 */
public class LocationRequestHandler implements LocationListener
{
	public Context context;
	public BaseFragment dispatcher;
	public ResultHolder<JourneyRequest> stateHolder;
	public NavigationStack session;
	
	/**
	 * Holds the next slot to fill when code 10000 alternates: 100 is the start, 200 is the target.
	 */
	public int nextLocationField = 100;
	public boolean busy;
	
	/**
	 * pendingRequests is created here so selectLocation can lock on it from the first call.
	 */
	public LocationRequestHandler(Context context, NavigationStack session, BaseFragment dispatcher, ResultHolder<JourneyRequest> stateHolder, LocationSource callback)
	{
		this.context = context;
		this.session = session;
		this.dispatcher = dispatcher;
		this.stateHolder = stateHolder;
		this.callback = callback;
		this.pendingRequests = new HashMap<Integer, GpsLocationProvider>();
	}
	
	public void selectLocation(Location location, int requestCode)
	{
		// Reloads only when not busy; cleared again if this call answers a pending GPS lookup.
		boolean reload = !busy;
		
		// Locked because GPS providers call back into this method with their own request code.
		synchronized (pendingRequests)
		{
			GpsLocationProvider gpsLocationProvider = pendingRequests.get(Integer.valueOf(requestCode));
			//if the location is null, we have to continue searching - only update if we've got some
			if (gpsLocationProvider != null && location != null)
			{
				gpsLocationProvider.stopUpdates();
				pendingRequests.remove(Integer.valueOf(requestCode));
				reload = false;
			}
		}
		
		JourneyRequest state = stateHolder.getResult();
		int type = requestCode;
		
		// Code 10000 means "next field": it fills the start, then the target, then the start
		// again.
		if (requestCode == 10000)
		{
			// take the current field and alternate between start and target
			type = nextLocationField;
			nextLocationField = (type == 100) ? 200 : 100;
		}
		
		if (type == 100)
		{
			Location previous = state.startLocation;
			state.startLocation = location;
			
			//rules for deleting vias when swapping location
			if ((previous == null && location != null) 
					|| (previous != null && location == null) 
					|| (previous != null && (previous.equals(location) == false)))
			{
				clearVias(state);
			}
			
			state.clearRequest(); //start location changed, invalidate previous request
			
			nextLocationField = 200;
			state.setDateTime(UiHelpers.applyRequestNow(state.requestTime), false);
		}
		
		if (type == 200)
		{
			Location previous = state.target;
			state.target = location;
			
			//rules for deleting vias when swapping location
			if ((previous == null && location != null) 
					|| (previous != null && location == null) 
					|| (previous != null && (previous.equals(location) == false)))
			{
				clearVias(state);
			}
			
			// Type 1 targets keep the previous request; any other non-null target clears it.
			if (location != null && location.getType() != Location.TYP_STATION) {
				//potentially, the new location changed, so invalidate previous request
				state.clearRequest();
			}
			
			nextLocationField = 100;
			state.setDateTime(UiHelpers.applyRequestNow(state.requestTime), false);
		}
		
		//calculate index
		int index = type / 100 * 100;
		
		//when setting via, use index
		if (index == 300)
		{
			state.viaLocations[type - 300] = location;
		}
		
		//when setting antivia, use index
		if (index == 400)
		{
			state.antiViaLocations[type - 400] = location;
		}
		
		//push back the changed state
		stateHolder.applyResult(state);
		
		//fill in the current position for views that are linked to the screen
		if (location != null && location.getType() == Location.TYP_CURRENT_POS)
		{
			//this activates GPS search for the current location
			synchronized (pendingRequests)
			{
				if (AppConfig.instance.settings.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY",
						true)) {
					GpsLocationProvider newLocationProvider = new GpsLocationProvider(context, session, dispatcher,
							session.getTopTag(), this, type);
					pendingRequests.put(Integer.valueOf(type), newLocationProvider);
					newLocationProvider.startUpdates();
				}
			}
		}
		
		if (reload)
		{
			// Skipped when a GPS result arrives, so the screen is not pushed twice.
			session.pushScreen(dispatcher, null, 9);
		}
		
		if (callback != null)
		{
			//change GPS location search usage
			callback.setLocationMode(type == 200 ? LocationSource.LocationMode.LAST_LOCATION
					: LocationSource.LocationMode.ANY);
		}
	}
	
	/**
	 * Empties the via slots only when the feature flag is set, and keeps the array length.
	 */
	public final void clearVias(JourneyRequest state) {
		if (AppConfig.instance.settings.getBoolean("CONN_REQUEST_REMOVE_VIAS_ON_RP_CHANGE",
				false)) {
			for (int i = 0, n = state.viaLocations.length; i < n; ++i) {
				state.viaLocations[i] = null;
			}
		}
	}
	
	public final LocationSource callback;
	public final Map<Integer, GpsLocationProvider> pendingRequests;
}
