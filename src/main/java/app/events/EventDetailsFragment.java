/*
 * Shows one event: its label is loaded as a page into a JavaScript-enabled web view, a button
 * starts a partial trip search from the current position to the event, and the event's location is
 * placed on a map. When AppUtils.enabled is set, the map is a shared screen handed in through
 * handleMapScreen; otherwise a map button pushes a new BasicMapScreen of its own. Both paths go
 * through updateMapData, which swaps the previously added overlay for a one-entry lookup wrapping
 * the event and zooms to it. Clicks and screen views are reported to Webbug.
 */
package app.events;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.connection.request.JourneyRequest;
import app.privania.SearchSource;
import app.format.UiHelpers;
import app.map.layer.MapOverlay;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import app.push.Station;
import app.push.StationLookup;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.events.EventView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that shows event details
 */
public class EventDetailsFragment extends BaseFragment {

    /**
     * Event shown here; onCreateView reads its label without a null check, while updateMapData
     * skips the overlay when it is null.
     */
    public Station event;
    /**
     * Overlay last added to mapScreen, kept so the next update or a newly attached map can remove
     * it first.
     */
    public MapOverlay mapData;
    /**
     * Map that receives the overlay; when null, updateMapData does nothing and returns false.
     */
    public BasicMapScreen mapScreen;

    /**
     * Stores the event and map, sets title and menu, and schedules this screen to be shown over
     * calledFrom.
     */
    public EventDetailsFragment(BasicMapScreen screen, BaseFragment calledFrom, Station e) {
        super();
        event = e;
        mapScreen = screen;
        setTitleRes(R.string.haf_title_event_details);
        requestMenuSetup();
        scheduleShow(calledFrom);
    }

    /**
     * Opens details for a tapped list row; views that are not EventView rows are ignored, and the
     * event comes from the row view itself.
     */
    public static void openDetails(NavigationStack stack, BasicMapScreen mapScreen, View view) {
        if (!(view instanceof EventView)) {
            return;
        }
        EventDetailsFragment fragment = new EventDetailsFragment(mapScreen, stack.getTopScreen(), ((EventView) view).mEvent);
        stack.pushScreen(fragment, stack.getTopScreen(), 7);
    }

    /**
     * Clears the map selection, removes the old overlay and, if an event is set, adds a fresh one
     * and zooms to it. Returns false only when no map is set; true otherwise, even without an
     * event.
     */
    public final boolean updateMapData() {
        if (mapScreen == null) {
            return false;
        }

        mapScreen.clearSelectedLocation(mapScreen.getCurrentLocation());
        if (mapData != null) {
            mapScreen.removeMapData(mapData);
        }
        // Cleared before the event check so no stale overlay reference survives when there is no
        // event.
        mapData = null;
        if (event != null) {

            // Minimal lookup exposing only this event: getStations and getHistory each return
            // one-element lists, getStationsNear returns null and setQuery ignores its query.
            StationLookup lookupResult = new StationLookup() {
                @Override
                public List<Location> getStations() {
                    List<Location> stations = new ArrayList<>();
                    stations.add(event.getLocation());
                    return stations;
                }

                @Override
                public List<Station> getStationsNear(Location location) {
                    return null;
                }

                @Override
                public void setQuery(String query) {

                }

                @Override
                public List<Station> getHistory() {
                    List<Station> stations = new ArrayList<>();
                    stations.add(event);
                    return stations;
                }
            };
            mapData = mapScreen.addMapLocations(lookupResult);
            mapScreen.zoomToMapData(mapData);
        }
        return true;
    }

    /**
     * Adopts the offered map only when AppUtils.enabled is set; otherwise it refuses and returns
     * false. With it set, the result is that of updateMapData.
     */
    @Override
    public boolean handleMapScreen(BasicMapScreen screen) {
        if (AppUtils.enabled) {
            mapScreen = screen;
        }
        return AppUtils.enabled && updateMapData();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_event_details, container, false);

        WebView webView = view.findViewById(R.id.container);
        UiHelpers.setupDarkMode(webView);
        // The event label is used as the address of the page shown.
        webView.loadUrl(event.getLabel());
        webView.getSettings().setJavaScriptEnabled(true);

        View searchButton = view.findViewById(R.id.button_search);
        // When configuration prevents trip search calls, the button is hidden instead of wired.
        if (!AppConfig.instance.isTripSearchCallPrevented()) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Webbug.trackEvent("events-plantrip-pressed");
                    // Request from the current position to the event location; partial and
                    // overrideOption are set before the search screen is shown through the
                    // navigator.
                    JourneyRequest request = new JourneyRequest(UiHelpers.createCurrentPositionLocation(getContext()), event.getLocation(), event.getRange());
                    request.overrideOption = false;
                    SearchSource.DefaultSearchParams params = new SearchSource.DefaultSearchParams(talnolorContext);
                    params.request = request;
                    params.partial = true;
                    params.show(getNavigator());
                }
            });
        } else {
            ViewUtils.setVisibilityOr(searchButton, false, View.GONE);
        }

        View mapButton = view.findViewById(de.talnolor.android.R.id.detail_map_button);
        // With shared maps the overlay goes onto the map already handed in; otherwise the button
        // builds a dedicated map on demand.
        if (AppUtils.enabled) {
            updateMapData();
        } else {
            mapButton.setVisibility(View.VISIBLE);
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Webbug.trackEvent("events-detailmap-pressed");
                    // A new map is made per click, and updateMapData runs before the push so
                    // overlay and zoom are set on it first.
                    mapScreen = new BasicMapScreen(null, talnolorContext, EventDetailsFragment.this);
                    mapScreen.setTitleRes(R.string.haf_title_event_details_map);
                    updateMapData();
                    getNavigator().pushScreen(mapScreen, EventDetailsFragment.this, 7);
                    Webbug.trackScreen(getActivity(), "events-detailmap");
                }
            });
        }

        return view;
    }

    /**
     * Reports the details screen view on every resume.
     */
    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(getActivity(), "events-details");
    }

    @Override
    public void onMapScreenAttached(BasicMapScreen screen) {
        // Removes the overlay from the previous shared map when another is attached;
        // handleMapScreen is what places it on a new one.
        if (AppUtils.enabled && mapScreen != null && mapData != null) {
            mapScreen.removeMapData(mapData);
        }
    }

}
