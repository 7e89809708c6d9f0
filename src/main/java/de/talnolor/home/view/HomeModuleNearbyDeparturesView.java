/*
 * Shows departures for locations near the device in a pager and keeps them current as location
 * updates arrive. onLocationChanged stores each fix and starts a background LoadDeparturesTask on
 * the first update or when the position moved at least locationRefreshDeviation metres. That task
 * fetches up to two nearby locations, hands them to the adapter and then recomputes the status
 * line. The adapter only exists after attachFragmentManager, so refresh and the load task need
 * that call first. updateStatusText combines the location-state message, the filter message and
 * the adapter's productFilter, where -1 means favourites only, and posts the result to the main
 * thread.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.home.adapter.NearbyPagerAdapter;
import app.homescreen.HomeScreenModule.ModuleCallback;
import app.home.departures.LocationDeparturesFragment;
import app.talnolor.hcihelper.HciHelper;
import app.home.modules.FragmentHostModule;
import app.home.modules.LocationListener;
import app.home.modules.NearbyDeparturesSearchCallback;
import app.home.modules.NearbyDeparturesUpdater;
import app.home.modules.AutoRefreshModule;
import app.location.tracking.LocationFix;
import app.base.AppConfig;
import app.base.ScreenHost;
import app.permission2.PageSelectedCallback;
import app.push.DateTime;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import app.search.t2.ResponseListener;
import app.request.location.SearchRequest;
import app.http.HttpRequestTask;
import app.util.AppUtils;
import app.util.GeoUtils;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.ProductAndFavoriteFilterBar;

import java.util.List;
import java.util.Vector;

public class HomeModuleNearbyDeparturesView extends HomeModulePagerView implements LocationListener, AutoRefreshModule, FragmentHostModule
{
    /**
     * Seconds that must pass since the last load before refresh reloads; with the default 0 every
     * refresh reloads.
     */
    public static final int timeRefreshDelay = AppConfig.instance.settings.getInt("HOME_MODUL_NEARBY_DEPARTURES_TIME_REFRESH_DELAY", 0);

    /**
     * Read once when the class loads; when false, the constructor hides the bar, attaches no
     * selection listener and gives the content no extra height for it.
     */
    public static boolean showFilter = AppConfig.instance.settings.getBoolean("HOME_MODUL_NEARBY_DEPARTURES_SHOW_FILTER", false);

    /**
     * Minimum distance in metres between two FOUND fixes that triggers a reload; with the default
     * 0 every fix reloads, since any distance is at least 0.
     */
    public static int locationRefreshDeviation = AppConfig.instance.settings.getInt("HOME_MODUL_NEARBY_DEPARTURES_LOCATION_REFRESH_DEVIATION", 0);
    public ProductAndFavoriteFilterBar filterBar;
    public TextView errorTextView;
    public ScreenHost screen;
    public LocationFix currentPosition;
    public NearbyPagerAdapter departuresAdapter;
    /**
     * Empty while the location is found; otherwise it holds the GPS hint, which updateStatusText
     * shows only while a product filter of 0 or more is active.
     */
    public CharSequence statusText = "";
    /**
     * Set by LoadDeparturesTask to the no-matching-result message; until the first load runs it is
     * empty, so an empty filtered result shows no text.
     */
    public CharSequence filterEmptyText = "";

    public HomeModuleNearbyDeparturesView(Context context)
    {
        super(context);

        setupViews(R.layout.haf_view_home_module_nearby_departures,
                de.talnolor.common.R.id.home_module_nearby_departures_pager,
                de.talnolor.common.R.id.home_module_nearby_departures_page_indicator);

        FrameLayout contentView = findViewById(de.talnolor.common.R.id.home_module_nearby_departures_content);

        errorTextView = findViewById(de.talnolor.common.R.id.home_module_error_text);

        filterBar = findViewById(de.talnolor.common.R.id.home_module_nearby_departures_filter);
        if (filterBar != null)
        {
            if (showFilter)
            {
                filterBar.setAvailableProducts(Integer.MAX_VALUE, de.talnolor.android.R.array.haf_prodgroups_nearby_departures);
                filterBar.setSelectionChangedListener(new ProductFilterListener());
            }
            else
            {
                filterBar.setVisibility(GONE);
            }
        }

        if (contentView != null)
        {
            // adjust content height
            ViewGroup.LayoutParams headerParams = contentView.getLayoutParams();
            // The bar adds to the height only when it exists and is shown; otherwise the content
            // is exactly the header height measured by LocationDeparturesFragment.
            int filterHeight = (filterBar == null || !showFilter) ? 0 : filterBar.getHeight();
            headerParams.height = LocationDeparturesFragment.measureHeaderHeight(context) + filterHeight;
            contentView.setLayoutParams(headerParams);
        }
    }

    /**
     * Static so LoadDeparturesTask can use it from its worker thread; the updater's constructor
     * takes progressVisible before errorTextVisible, the reverse of this method's parameters.
     */
    public static void postStatus(HomeModuleNearbyDeparturesView instance, boolean pagerVisible, boolean errorTextVisible, boolean progressVisible, CharSequence caption)
    {
        AppUtils.runOnMainThread(new NearbyDeparturesUpdater(instance, pagerVisible, progressVisible, errorTextVisible, caption));
    }

    @Override
    public void refresh()
    {
        long nowMillis = new DateTime().getLocalMillis();
        // Integer division drops the milliseconds, so 59999 ms counts as 59 s; with a delay of 60
        // that is no reload, while a null timestamp, meaning nothing loaded yet, always reloads.
        boolean changed = timestamp == null || (nowMillis - timestamp.getLocalMillis()) / 1000 >= timeRefreshDelay;
        if (changed)
        {
            departuresAdapter.reload();
        }
    }

    @Override
    public void onModuleHide()
    {
        // reset adapter to assure it gets filled when resuming
        pager.setAdapter(null);
    }

    /**
     * With a product filter active, a pending GPS message wins; in favourites-only mode the GPS
     * message is ignored and the favourites check decides. An empty result means nothing to
     * report.
     */
    public final void updateStatusText()
    {
        if (departuresAdapter != null)
        {
            CharSequence newStatusText;
            if (!TextUtils.isEmpty(statusText) && departuresAdapter.productFilter >= 0)
            {
                newStatusText = statusText;
            }
            else
            {
                // with a product filter any matching location counts, otherwise the first history entry has to be a favorite
                boolean hasResults = false;
                if (departuresAdapter.productFilter >= 0)
                {
                    for (int i = 0; i < departuresAdapter.locations.size(); i++)
                    {
                        Location location = departuresAdapter.locations.get(i);
                        int filter = departuresAdapter.productFilter;
                        // Filter 0 accepts every location; a positive filter needs a shared bit,
                        // e.g. filter 0b0110 with mask 0b0100 matches, with mask 0b1000 it does
                        // not.
                        if (filter == 0 || filter > 0 && (location.getProductMask() & departuresAdapter.productFilter) != 0)
                        {
                            hasResults = true;
                            break;
                        }
                    }
                }
                else
                {
                    List<HistoryEntry<Location>> entries = HistoryRegistry.getMainLocations().getEntries();
                    // Only the first entry is checked, and an empty history counts as no results.
                    hasResults = entries.size() > 0 && entries.get(0).isFavorite();
                }

                if (!hasResults)
                {
                    newStatusText = departuresAdapter.productFilter >= 0
                            ? filterEmptyText
                            : getContext().getString(de.talnolor.common.R.string.haf_home_module_nearby_departures_no_favorites);
                }
                else
                {
                    newStatusText = "";
                }
            }
            boolean noStatus = TextUtils.isEmpty(newStatusText);
            // Posted rather than applied directly because this method also runs at the end of
            // LoadDeparturesTask on its worker thread.
            AppUtils.runOnMainThread(new NearbyDeparturesUpdater(this, false, true, noStatus, newStatusText));
        }
    }

    @Override
    public void onLocationChanged(LocationFix location, LocationState state, boolean isInitialUpdate)
    {
        if (state == LocationState.FOUND)
        {
            statusText = "";
            // currentPosition is replaced on every FOUND fix, so the distance is measured from the
            // previous fix, not from where the last load happened; with a limit of 50 m, a step of
            // 30 m reloads only on the initial update.
            boolean changed = currentPosition == null
                    || GeoUtils.distanceMeters(currentPosition.getGeoPoint(), location.getGeoPoint()) >= locationRefreshDeviation;
            currentPosition = location;
            if (isInitialUpdate || changed)
            {
                // update timestamp
                timestamp = new DateTime();

                // update view – distance might have changed even if it was the
                // initial update
                NearbyDeparturesSearchCallback callback = new NearbyDeparturesSearchCallback(this);
                // The fetch blocks, so it runs on its own thread; the callback receives the
                // request's response events.
                new Thread(new LoadDeparturesTask(callback)).start();
           }
        }
        else
        {
            // overwrite old location if we don't have a current location
            currentPosition = null;

            // show status
            int statusCaptionRes = state.ordinal() == 1 ? de.talnolor.common.R.string.haf_gps_off_hint : de.talnolor.common.R.string.haf_gps_not_found;
            // Ordinal 1 of LocationState selects the GPS-off hint; every other non-FOUND state
            // gets the not-found text.
            statusText = getContext().getString(statusCaptionRes);
            updateStatusText();
        }
    }

    @Override
    public void attachFragmentManager(FragmentManager fm)
    {
        // 0 selects all products when there is no bar; the bar's selection is used otherwise, and
        // favourites-only overrides it with -1, which updateStatusText treats as favourites mode.
        int productFilter = 0;
        if (filterBar != null)
        {
            productFilter = filterBar.selectedProducts;
            if (filterBar.favoriteOnly)
            {
                productFilter = -1;
            }
        }
        departuresAdapter = new NearbyPagerAdapter(screen, fm, productFilter, new ModuleCallback()
        {
            @Override
            public void run()
            {
                // Every press on a pager item counts as a press on this module.
                trackPress();
            }
        });
        setPagerAdapter(departuresAdapter);

        // Favourites-only mode loads at once without waiting for a fix; other modes are filled
        // when a FOUND fix starts LoadDeparturesTask.
        if (filterBar.favoriteOnly)
        {
            // load departures right away when only favorites are shown
            departuresAdapter.scheduleLoad();
        }
    }

    /**
     * Attached only when showFilter is set. A changed selection replaces the adapter's bitmask and
     * schedules a reload. The status is recomputed even when no adapter exists yet, in which case
     * updateStatusText does nothing.
     */
    public class ProductFilterListener implements PageSelectedCallback
    {
        @Override
        public void onPageSelected(int filter)
        {
            trackPress();

            // apply selected filter to adapter and update departures
            if (departuresAdapter != null)
            {
                departuresAdapter.productFilter = filter;
                departuresAdapter.scheduleLoad();
            }

            updateStatusText();
        }
    }

    /**
     * Runs on a worker thread. It first makes the pager visible, then empties the adapter and
     * fetches locations around currentPosition synchronously. It hands any results to the adapter
     * and finally recomputes the status; results keeps the list from the last run.
     */
    public class LoadDeparturesTask implements Runnable
    {
        public final ResponseListener callback;
        public List<Location> results;

        public LoadDeparturesTask(ResponseListener callback)
        {
            this.callback = callback;
        }

        @Override
        public void run()
        {
            postStatus(HomeModuleNearbyDeparturesView.this, true, false, false, "");

            // Set before the fetch so the updateStatusText call at the end can already show it for
            // an empty filtered result.
            filterEmptyText = screen.getContext().getResources().getString(de.talnolor.common.R.string.haf_home_module_nearby_departures_no_result_matching_filter);

            // Clearing first means an empty or failed fetch leaves the adapter empty instead of
            // showing the previous locations.
            departuresAdapter.clearLocations();

            SearchRequest searchRequest = new SearchRequest();
            // currentPosition is read when the task runs, not when it was started; if a non-FOUND
            // update cleared it meanwhile, the request carries no location.
            if (currentPosition != null)
            {
                int lat = currentPosition.getLatitudeE62();
                int lon = currentPosition.getLongitudeE62();
                Location posLoc = new Location("current");
                // X takes the longitude and Y the latitude, both as the integers from
                // getLongitudeE62 and getLatitudeE62.
                posLoc.setX(lon);
                posLoc.setY(lat);
                posLoc.setType(98);
                posLoc.setWasCurrentPosition(true);
                searchRequest.location = posLoc;
            }
            searchRequest.flags = 2;
            searchRequest.maxResults = 2;

            HttpRequestTask httpTask = new HttpRequestTask(getContext());
            results = HciHelper.fetchLocationsFor(screen.getContext(), httpTask, callback, searchRequest);

            if (results != null && results.size() > 0)
            {
                // Null or empty results skip this, leaving the adapter as cleared above; otherwise
                // a new Vector copy of the list is passed along with the position it was fetched
                // for.
                departuresAdapter.setLocations(new Vector<>(results), currentPosition);
            }

            updateStatusText();
        }
    }
}
