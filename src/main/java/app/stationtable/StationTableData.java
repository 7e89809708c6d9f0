/*
 * Builds and owns the shared state of one station table. This covers the departure and arrival
 * result LiveData, departure and arrival query objects derived from a base query, the current
 * location, the product-group setup, and the child models, each constructed with this instance.
 * Each child receives this object before the constructor finishes, so fields assigned after that
 * child are still null at the moment it is built. Display preferences fall back to a new instance
 * on the application context when none is passed.
 */
package app.stationtable;

import android.content.Context;

import app.base.AppConfig;
import app.location.map.LocationModel;
import app.location.map.LocationStateModel;
import app.location.map.MapViewState;
import app.push.Result;
import app.push.Walk;
import app.stationtable2.DisplayPreferences;
import app.stationtable2.JourneySubtitle;
import app.stationtable2.PageCounts;
import app.stationtable2.SearchViewModel;
import app.stationtable4.StationTableQuery;
import app.ui.binding.ThreadSafeLiveData;
import app.util.IconKeyProvider;

import de.talnolor.android.R;
import de.talnolor.data.Location;

public class StationTableData {
    public final androidx.lifecycle.MutableLiveData<Result<Walk>> departureResult = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<Result<Walk>> arrivalResult = new androidx.lifecycle.MutableLiveData<>();

    public final ContextHolder contextHolder;
    public final androidx.lifecycle.MutableLiveData<Location> locationLive;

    public final PageCounts productGroups;

    public StationTableData(Context context, final DisplayPreferences productStore, StationTableQuery baseQuery, LocationModel entry) {
        // Only the application context is kept, so the holder does not hold on to a caller's
        // shorter-lived context such as an activity.
        this.contextHolder = new ContextHolder(context.getApplicationContext());
        // Each direction gets its own new query object built from the base query. departureFlag is
        // true for inboundFilter and false for outboundFilter, and searchMode is assigned from the
        // base query in both.
        StationTableQuery departureFilter = new StationTableQuery(baseQuery);
        departureFilter.departureFlag = true;
        departureFilter.searchMode = baseQuery.searchMode;
        this.inboundFilter = new ThreadSafeLiveData<>(departureFilter);
        StationTableQuery arrivalFilter = new StationTableQuery(baseQuery);
        arrivalFilter.departureFlag = false;
        arrivalFilter.searchMode = baseQuery.searchMode;
        this.outboundFilter = new ThreadSafeLiveData<>(arrivalFilter);
        this.productProvider = productStore != null ? productStore : new DisplayPreferences(context.getApplicationContext());
        // Seeded with the base query's start location. TariffLoadTask later posts each loaded
        // location here, and the INFO board republishes the entry whenever it changes.
        this.locationLive = new ThreadSafeLiveData<>(baseQuery.startLocation);

        // The STATION_TABLE_PRODUCT_FILTER_DATA setting chooses the product-group setup. DYNAMIC
        // switches to the default group array. FIXED keeps the result array but sets every
        // non-sign bit through Integer.MAX_VALUE. SERVER and any other value keep mask 0 and the
        // result array.
        int productMask = 0;
        int arrayResource = R.array.haf_prodgroups_stationtable_result;
        switch (AppConfig.instance.settings.getString("STATION_TABLE_PRODUCT_FILTER_DATA", "")) {
            case "DYNAMIC":
                arrayResource = R.array.haf_prodgroups_default;
                break;
            case "SERVER":
                break;
            case "FIXED":
                productMask = Integer.MAX_VALUE;
                break;
        }
        productGroups = new PageCounts(productMask, arrayResource);

        this.entryData = new StationTableViewModel(this, entry);
        this.mapState = new LocationStateModel(this);

        this.departureFilters = new SearchViewModel(context, this, true);
        this.arrivalFilters = new SearchViewModel(context, this, false);

        this.tariffState = new MapViewState();
        this.headerState = new JourneySubtitle(context, this);

        new IconKeyProvider(context);
    }

    public final DisplayPreferences productProvider;

    public final androidx.lifecycle.MutableLiveData<StationTableQuery> inboundFilter;
    public final androidx.lifecycle.MutableLiveData<StationTableQuery> outboundFilter;

    /**
     * entryData's data field points back to this object, and its observers read departureResult,
     * arrivalResult and locationLive from here.
     */
    public final StationTableViewModel entryData;
    public final LocationStateModel mapState;

    /**
     * Pairs the application context with its enclosing StationTableData, so a background task such
     * as TariffLoadTask can reach both the context and the shared state through one reference.
     */
    public class ContextHolder {
        public final Context context;
        public final StationTableData stationTable = StationTableData.this;

        public ContextHolder(Context context) {
            this.context = context;
        }

    }

    public final SearchViewModel departureFilters;
    public final SearchViewModel arrivalFilters;

    /**
     * true selects departureFilters, built with true above, and false selects arrivalFilters.
     */
    public SearchViewModel filterFor(boolean isDeparture) {
        return isDeparture ? departureFilters : arrivalFilters;
    }

    /**
     * tariffState and mapState.loading are filled by TariffLoadTask through postValue, so their
     * values can arrive from a background thread.
     */
    public final MapViewState tariffState;
    public final JourneySubtitle headerState;
}
