/*
 * Holds the current station table query. The constructor restores it from a key-value store, and
 * applyResult writes it back. The constructor rebuilds a persisted query key or assembles a query
 * from the stored station, time and departure flag, then publishes it through stationLiveData.
 * Because the static initialized flag makes only the first instance count as first start,
 * createTimeRequest and resolveDeparture ignore some stored values then.
 */
package app.wellalin.options;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.base.AppConfig;
import app.push.DateTime;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import app.search.t2.RequestParams;
import app.stationtable4.StationTableQuery;
import app.stationtable4.StationTableStateSource;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.datetime.proxy.DateTimeProxy;
import app.ui.options.ToggleState;
import shared.text.builder.support.ItemHelper;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

public class StationTableRequest implements StationTableStateSource, ToggleState, DateTimeProxy {

    /**
     * Static, so it outlives instances; set true at the end of the first constructor run.
     */
    public static boolean initialized = false;
    public final KeyValueStore preferences;
    public final MutableLiveData<StationTableQuery> stationLiveData = new MutableLiveData<>();
    public StationTableQuery currentRequest;

    public StationTableRequest() {
        preferences = StorageManager.openStore("AbfahrtRequest");

        MainConfig cfg = AppConfig.instance;

        if (cfg.isStationTableRequestOptionsPersisted()) {
            String key = preferences.getString("rp");
            if (key != null) {
                currentRequest = RequestParams.instantiate(StationTableQuery.class, key);
                // Time and departure are recomputed rather than taken from the restored key.
                currentRequest.setDateTime(createTimeRequest(!initialized), false);
                currentRequest.departureFlag = resolveDeparture(!initialized);
            }
        }
        if (currentRequest == null) {
            String station = preferences.getString("station");
            Location stationLocation = null;
            // The stored station is used only when it matches a history entry and the start
            // location is not hidden; otherwise its key is removed.
            if (!AppConfig.instance.settings.getBoolean("STATION_TABLE_HIDE_START_LOCATION", false) && station != null) {
                // use the location instance kept in the history entry
                HistoryEntry<Location> lookupStation = HistoryRegistry.getAllLocations().getEntry(new Location(station));
                if (lookupStation != null) {
                    stationLocation = lookupStation.getValue();
                }
            }
            if (stationLocation == null) {
                preferences.remove("station");
            }
            DateTime time = createTimeRequest(!initialized);
            boolean departure = resolveDeparture(!initialized);
            currentRequest = new StationTableQuery(stationLocation, time, departure);
        }
        // setValue requires the main thread, so instances must be built there.
        stationLiveData.setValue(currentRequest);

        initialized = true;
    }

    /**
     * With defaults (now mode on, both start-time flags off), first start reads nothing and
     * returns null; later starts use the stored millis if present, else null. With now mode off,
     * the result starts as the current time and a stored value replaces it.
     * REQUEST_ON_START_SET_CURRENT_SEARCH_TIME skips the stored value entirely. The IF_PAST flag
     * keeps the current time unless the stored one has a larger getMinutes().
     */
    public final DateTime createTimeRequest(boolean firstStart) {
        MainConfig cfg = AppConfig.instance;
        boolean isNowActive = cfg.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true);
        String timePref = null;
        DateTime initTime = null;

        if (!isNowActive) {
            initTime = new DateTime();
        }

        // read the stored time unless the now mode applies on first start
        if (!isNowActive || !firstStart) {
            timePref = preferences.getString("time");
        }

        if (timePref != null) {
            if (!cfg.settings.getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCH_TIME", false)) {
                initTime = new DateTime();
                if (cfg.settings.getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCHTIME_IF_PAST", false)) {
                    DateTime dateTimeTmp = new DateTime();
                    // applyResult writes this value as String.valueOf(millis), so it parses as a
                    // long.
                    dateTimeTmp.setMillis(Long.parseLong(timePref));
                    if (dateTimeTmp.getMinutes() > initTime.getMinutes()) {
                        initTime = dateTimeTmp;
                    }
                } else {
                    initTime.setMillis(Long.parseLong(timePref));
                }
            }
        }
        return initTime;
    }

    /**
     * On first start the stored flag is ignored and departure is assumed. Later a stored value
     * counts; Boolean.parseBoolean yields true only for "true" in any case.
     */
    public final boolean resolveDeparture(boolean firstStart) {
        if (!firstStart && preferences.contains("departure")) {
            return Boolean.parseBoolean(preferences.getString("departure"));
        }
        return true;
    }

    @Override
    public void applyResult(StationTableQuery newRequest) {
        currentRequest = new StationTableQuery(newRequest);
        MainConfig cfg = AppConfig.instance;
        // The flag flips when the matching tab is not configured. With neither tab, a departure
        // request becomes an arrival request.
        if (currentRequest.departureFlag && !cfg.hasStationTableTab("DEPARTURE")) {
            currentRequest.departureFlag = false;
        } else if (!currentRequest.departureFlag && !cfg.hasStationTableTab("ARRIVAL")) {
            currentRequest.departureFlag = true;
        }
        stationLiveData.setValue(currentRequest);

        if (cfg.isStationTableRequestOptionsPersisted()) {
            // depending on settings, persist the whole request or only a subset of it
            String persistMode = AppConfig.instance.settings.getString("STATIONTABLE_REQUEST_OPTIONS_PERSIST", "OFF");
            // Mode ALL stores the full key; any other mode stores buildQuery(1024). The
            // constructor reads either back through RequestParams.instantiate.
            preferences.put("rp", persistMode.equals("ALL") ? currentRequest.getKey() : currentRequest.buildQuery(1024));
        }

        // The name is kept only for locations found in history, which is where the constructor
        // looks it up again.
        if (currentRequest.startLocation != null && HistoryRegistry.getAllLocations().getEntry(currentRequest.startLocation) != null) {
            preferences.put("station", currentRequest.startLocation.getName());
        } else {
            preferences.remove("station");
        }

        DateTime time = currentRequest.requestTime;
        if (time != null) {
            String timestring = String.valueOf(time.getMillis());
            preferences.put("time", timestring);
        } else {
            preferences.remove("time");
        }

        // Read back by resolveDeparture on later starts.
        preferences.put("departure", ItemHelper.newBuilder("")
                .append(currentRequest.departureFlag)
                .toString());
    }

    @Override
    public StationTableQuery getResult() {
        // Callers get a new StationTableQuery built from the held one, never the held instance.
        return new StationTableQuery(currentRequest);
    }

    @Override
    public DateTime getDateTime() {
        return currentRequest.requestTime != null ? new DateTime(currentRequest.requestTime) : null;
    }

    @Override
    public LiveData<StationTableQuery> getLiveData() {
        return stationLiveData;
    }

    @Override
    public void setDeparture(boolean enabled) {
        // Changes the held query in place and republishes the same instance; nothing is persisted
        // until applyResult runs.
        currentRequest.departureFlag = enabled;
        stationLiveData.setValue(currentRequest);
    }

    @Override
    public boolean isDeparture() {
        return currentRequest.departureFlag;
    }

    @Override
    public void setDateTime(DateTime dateTime) {
        currentRequest.setDateTime(dateTime != null ? new DateTime(dateTime) : null, false);
        stationLiveData.setValue(currentRequest);
    }
}
