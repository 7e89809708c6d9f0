/*
 * Routes a chosen location by its request code. Code 10000 opens a station table directly when the
 * location is null, is a station, or multi-station tables are enabled; otherwise it falls through
 * as code 200, which opens a location search that reports back to this handler with code 100. Code
 * 100 sets the start location and may start a GPS provider to resolve the current position. Code
 * 300 sets the possible destinations. Every code that does not return early writes the request
 * back to the state source, re-shows the context screen and may switch the location mode.
 */
package app.location.input;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.location.tracking.GpsLocationProvider;
import app.screens.LocationSearchFragment2;
import app.search.t2.LocationSource;
import app.stationtable4.StationTableQuery;
import app.stationtable4.StationTableStateSource;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.data.Location;

public class CurrentLocationHandler implements LocationListener
{
	public ScreenHost navigator;
	public BaseFragment context;
	public StationTableStateSource state;
	
	public CurrentLocationHandler(ScreenHost navigator, BaseFragment context,
			StationTableStateSource state, LocationSource callback)
	{
		this.navigator = navigator;
		this.context = context;
		this.state = state;
		this.callback = callback;
	}
	
	public void selectLocation(Location location, int requestCode)
	{	
		// The same request object is changed in place and then either handed to the station table
		// or written back through applyResult.
		StationTableQuery request = state.getResult();
		if (requestCode == 10000) {
			if (location == null || location.getType() == Location.TYP_STATION
							|| AppConfig.instance.isMultiStationTableEnabled()) {
				request.startLocation = location;
				request.setDateTime(UiHelpers.applyRequestNow(request.requestTime), false);
				UiHelpers.openStationTable(navigator.getMapDialogs(), navigator.getNavigationStack(), navigator.getSettings(), request);
				return;
			}
			// For example, a non-station location with multi-station tables off lands here and
			// goes on to open the search screen.
			requestCode = 200;
		}

		if (requestCode == 200)
		{
			LocationSearchFragment2 search = new LocationSearchFragment2(navigator, context);
			// The search answers with code 100 through this handler, so the picked location comes
			// back into selectLocation and takes the start-location branch.
			search.setup(location, this, 100, 2, "");
			// The flag decides whether the search replaces the current screen or is pushed on top
			// of the context.
			if (AppUtils.enabled)
			{
				navigator.getNavigationStack().setCurrentScreen(search);
			}
			else
			{
				navigator.getNavigationStack().pushScreen(search, context, 7);
			}
			// Returns here, so opening the search neither changes the state nor re-shows the
			// context.
			return;
		}
		
		if (requestCode == 100)
		{
			request.startLocation = location;
			
			request.setDateTime(UiHelpers.applyRequestNow(request.requestTime), false);
			
			//fill in the current position for views that are linked to the screen
			if (location != null && location.getType() == Location.TYP_CURRENT_POS) {
				//this activates GPS search for the current location
				if (AppConfig.instance.settings.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY",
						true)) {
					// Any earlier provider is stopped first, so at most one GPS request started
					// here runs at a time.
					if (currentRequest != null) {
						currentRequest.stopUpdates();
					}
					
					// Results go to the external listener if one is set, otherwise back here with
					// code 100, so a resolved position is stored as the start location.
					currentRequest = new GpsLocationProvider(navigator.getContext(),
							navigator.getNavigationStack(), context, navigator.getNavigationStack()
							.getTopTag(), listener != null ? listener : this, requestCode);
					currentRequest.startUpdates();
				}
			}
		}
		
		if (requestCode == 300) {
			if (location != null) {
				request.possibleDestinations = new Location[] { location };
			} else {
				request.possibleDestinations = null;
			}
		}
		
		// The listener is cleared on every call that gets this far, so an external listener only
		// receives the next GPS request started.
		listener = null;
		
		//push back the changed state
		state.applyResult(request);
		
		// Runs for every code that did not return early, including codes that matched no branch.
		navigator.getNavigationStack().pushScreen(context, null, 9);
		
		if (callback != null)
		{
			//ensure that GPS sensor is only used when this location is actually chosen
			if (location != null && location.getType() != Location.TYP_CURRENT_POS)
			{
				// Only a real, non-null location switches the mode; null or current-position
				// choices leave it unchanged.
				callback.setLocationMode(LocationSource.LocationMode.LAST_LOCATION);
			}
		}
	}
	
	public LocationCallback listener = null;
	
	public final LocationSource callback;
	
	public GpsLocationProvider currentRequest;

}
