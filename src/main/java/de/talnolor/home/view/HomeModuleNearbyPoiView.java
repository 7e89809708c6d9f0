/*
 * Lists points of interest near the device in a pager. Each FOUND location update moves the
 * reference point of the shown items. On the first update, or when the device moved at least
 * locationRefreshDeviation metres, a PoiLoadTask fetches nearby locations on a worker thread and
 * refills the adapter's three parallel lists on the main thread. updateViewState switches between
 * the progress view, the pager and the error text. PoiClickListener opens a tapped location on a
 * map screen or in the search, depending on configuration.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.home.adapter.LocationItem;
import app.home.adapter.NearbyPoiPagerAdapter;
import app.talnolor.hcihelper.HciHelper;
import app.home.modules.LocationListener;
import app.privania.SearchSource;
import app.http.HttpRequestTask;
import app.location.tracking.LocationFix;
import app.base.AppConfig;
import app.base.ScreenHost;
import app.push.DateTime;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.request.location.SearchRequest;
import app.ui.BaseFragment;
import app.location.item.BaseLocationItem;
import app.format.UiHelpers;
import app.util.AppUtils;
import app.util.GeoUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.LocationView;

import java.util.Arrays;
import java.util.List;

public class HomeModuleNearbyPoiView extends HomeModulePagerView implements LocationListener
{

    /**
     * Distance in metres between fixes that triggers a new fetch; with the default 100, a fix 80 m
     * from the previous one only moves the reference point, while one 120 m away reloads.
     */
    public static int locationRefreshDeviation = AppConfig.instance.settings.getInt("HOME_MODUL_POIS_NEARBY_LOCATION_REFRESH_DEVIATION", 100);
    public ScreenHost screen;
    public LocationFix currentPosition;
    /**
     * Copied into the adapter at the end of each load, so the adapter gets whatever listener is
     * set at that moment, null if none.
     */
    public OnClickListener clickListener;
    public NearbyPoiPagerAdapter resultAdapter;

    public HomeModuleNearbyPoiView(Context context)
    {
        super(context);

        setupViews(R.layout.haf_view_home_module_nearby_poi,
                de.talnolor.common.R.id.home_module_nearbypoi_result_pager,
                de.talnolor.common.R.id.home_module_nearbypoi_result_indicator);

        // Created here so onLocationChanged can use it from the very first update.
        resultAdapter = new NearbyPoiPagerAdapter(getContext());
        setPagerAdapter(resultAdapter);
        setPagerVisible(true);

        // size the content to one page of location rows, measured with a long sample name
        View contentView = findViewById(de.talnolor.common.R.id.home_module_takeme_result_content);
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        LocationView referenceView = new LocationView(getContext());
        Location referenceLocation = new Location("a location with a very long name that doesn't fit in only a single line i hope", 12000000, 50000000);
        referenceLocation.setDescription("a location with a very long name that doesn't fit in only a single line i hope");
        referenceView.setViewModel(new LocationItem(getContext(), referenceLocation));
        ViewGroup.LayoutParams referenceParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        referenceView.setLayoutParams(referenceParams);
        // Both specs are UNSPECIFIED, so the height read next is the view's own preferred height
        // for this content, with no limit from a parent.
        referenceView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int locationHeight = referenceView.getMeasuredHeight();

        int rowsPerPage = AppConfig.instance.settings.getInt("HOME_MODULE_POIS_NEARBY_PAGE_SIZE", 3);
        // For example, a measured row of 72 px with the default 3 rows gives a content height of
        // 216 px.
        int pageHeight = locationHeight * rowsPerPage;
        contentParams.height = pageHeight;
        contentView.setLayoutParams(contentParams);
    }

    @Override
    public void onLocationChanged(LocationFix location, LocationState state, boolean isInitialUpdate)
    {
        if (state == LocationState.FOUND)
        {
            // pass the new position on to the shown items
            GeoPoint point = resultAdapter.position = location.getGeoPoint();
            for (BaseLocationItem item : resultAdapter.viewModels)
            {
                if (item != null)
                {
                    item.referencePoint = point;
                }
            }
            boolean changed = currentPosition == null
                    || GeoUtils.distanceMeters(currentPosition.getGeoPoint(), location.getGeoPoint()) >= locationRefreshDeviation;

            currentPosition = location;

            if (isInitialUpdate || changed)
            {
                // update timestamp
                timestamp = new DateTime();

                // Progress is shown, and the pager and error text are hidden, until the load posts
                // its result.
                updateViewState(true, false);

                new Thread(new PoiLoadTask()).start();
            }
        }
        else
        {
            // Clearing the stored fix makes the next FOUND fix always reload; meanwhile the error
            // text replaces the pager.
            currentPosition = null;
            updateViewState(false, true);
        }
    }

    /**
     * Progress wins over error: (true, any) shows only progress, (false, true) only the error
     * text, and (false, false) only the pager.
     */
    public final void updateViewState(boolean progress, boolean error)
    {
        ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.home_module_progress), progress, View.GONE);
        ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.home_module_nearbypoi_result_pager), !progress && !error, View.GONE);
        ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.home_module_error_text), !progress && error, View.GONE);
    }

    /**
     * Handles taps only on a LocationView while a screen is set and takes the location from the
     * view's tag. AppUtils.enabled shows it on the current map screen. Otherwise MAP_PLANNER opens
     * it in the search, and a "mobilitymap" stack shows it on that map. When none applies, the
     * press is only tracked.
     */
    public class PoiClickListener implements OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if (screen == null || !(view instanceof LocationView))
            {
                return;
            }

            Location location = (Location) view.getTag();
            trackPress();
            if (AppUtils.enabled)
            {
                BasicMapScreen mapScreen = screen.getMapScreen().getCurrentMapScreen();
                if (mapScreen != null)
                {
                    mapScreen.applyFirstCustomMode();
                    mapScreen.showLocation(location, true);
                }
                return;
            }

            if (AppConfig.instance.settings.getBoolean("MAP_PLANNER", false))
            {
                SearchSource.DefaultSearchParams searchParams = new SearchSource.DefaultSearchParams(screen);
                searchParams.location = location;
                searchParams.show(screen.getNavigationStack());
            }
            else if (Arrays.asList(screen.getContext().getResources().getStringArray(de.talnolor.android.R.array.haf_nav_stacknames)).contains("mobilitymap"))
            {
                BaseFragment mapFragment = screen.getNavigationStack().findScreenByName("mobilitymap");
                // Reuses a map screen already on the stack under that name; otherwise a new one is
                // created.
                BasicMapScreen mapScreen = mapFragment instanceof BasicMapScreen ? (BasicMapScreen) mapFragment : new BasicMapScreen("mobilitymap", screen, null);
                // A view without a location tag pushes nothing.
                if (location != null)
                {
                    screen.getNavigationStack().pushScreenWithTag(mapScreen, null, "mobilitymap", 12);
                    mapScreen.applyFirstCustomMode();
                    mapScreen.showLocation(location, true);
                }
            }
        }
    }

    /**
     * The fetch runs on the worker thread; the adapter lists and notifyDataSetChanged are changed
     * in a posted runnable because views may only be touched on the main thread.
     */
    public class PoiLoadTask implements Runnable, ResponseListener
    {
        @Override
        public void run()
        {
            SearchRequest searchRequest = new SearchRequest();
            if (currentPosition != null)
            {
                int lat = currentPosition.getLatitudeE62();
                int lon = currentPosition.getLongitudeE62();
                Location posLoc = new Location("current");
                posLoc.setX(lon);
                posLoc.setY(lat);
                posLoc.setType(98);
                posLoc.setWasCurrentPosition(true);
                searchRequest.location = posLoc;

                // -1 means not configured, leaving the request's own default; the same applies to
                // the distance, which is carried in offset.
                int maxResults = AppConfig.instance.settings.getInt("HOME_MODULE_POIS_NEARBY_MAX_AMOUNT", -1);
                if (maxResults != -1)
                {
                    searchRequest.maxResults = maxResults;
                }

                int maxDistance = AppConfig.instance.settings.getInt("HOME_MODULE_POIS_NEARBY_MAX_DISTANCE", -1);
                if (maxDistance != -1)
                {
                    searchRequest.offset = maxDistance;
                }

                // Set only when a position exists; without one, the request is sent with its
                // defaults.
                searchRequest.flags = 4;
            }

            HttpRequestTask httpTask = new HttpRequestTask(getContext());
            final List<Location> results = HciHelper.fetchLocationsFor(getContext(), httpTask, this, searchRequest);

            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    NearbyPoiPagerAdapter adapter = resultAdapter;
                    OnClickListener listener = clickListener;
                    // The three lists are cleared and refilled together so that index i refers to
                    // the same location in each; views and models start as null placeholders.
                    adapter.locations.clear();
                    adapter.views.clear();
                    adapter.viewModels.clear();
                    if (results != null)
                    {
                        for (int i = 0; i < results.size(); i++)
                        {
                            adapter.locations.add(results.get(i));
                            adapter.views.add(null);
                            adapter.viewModels.add(null);
                        }
                    }
                    adapter.clickListener = listener;
                    adapter.notifyDataSetChanged();

                    // A null or empty result shows the error text instead of the pager.
                    updateViewState(false, results == null || results.isEmpty());
                }}
            );
        }

        @Override
        public void onCancel()
        {
            getContext().getString(de.talnolor.common.R.string.haf_search_cancelled);
        }

        @Override
        public void onError(ServiceResult serviceResult)
        {
            UiHelpers.getErrorText(getContext(), serviceResult);
        }

        @Override
        public void onData(byte[] data)
        {
        }

        @Override
        public void onFinish()
        {
        }
    }

}
