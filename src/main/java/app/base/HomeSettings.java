/*
 * Holds user preferences in several key-value stores behind a lazily created shared instance. The
 * home location is persisted only as a name and a type, and it is read back by looking that pair
 * up in the location history. As a result, a home that is absent from the history reads as null.
 * Offline mode, tracking, crash reporting and theme are read from stored strings, with the main
 * configuration's flags or resource defaults deciding when nothing is stored or the configuration
 * overrides the stored value.
 */
package app.base;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;

import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import c.a.r.cache.HistoryRepository;
import app.journey.model.KernelCallbacks;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.util.AppUtils;
import app.wearable.ServiceHolder;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;
import de.talnolor.data.Location;

public class HomeSettings {

    public enum ThemeMode {
        LIGHT, DARK, SYSTEM
    }

    public static HomeSettings instance;
    public final KeyValueStore homeStorage;
    public final KeyValueStore rmsSettings;
    public final KeyValueStore appSettings;
    public String homeName;
    public TalnolorDataTypes.ConnectionSortType sortType;
    public boolean persistSortMode;
    public boolean persistSelectedGroup;

    public static HomeSettings getInstance() {
        // Created on the first call; later calls return the same object, so the flags read in the
        // constructor are fixed from then on.
        if (instance == null) {
            instance = new HomeSettings();
        }
        return instance;
    }

    public HomeSettings() {
        homeStorage = StorageManager.openStore("HomeInfo");
        StorageManager.openStore("locale");
        rmsSettings = StorageManager.openStore("rmsonoffmode");
        appSettings = StorageManager.openStore("AppSettings");
        // Sort mode is persisted by default, while the selected connection group is not.
        persistSortMode = MainConfig.instance.settings.getBoolean("OVERVIEW_PERSIST_SORT_MODE", true);
        persistSelectedGroup = MainConfig.instance.settings.getBoolean("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false);
    }

    /**
     * Return the value of the offlineIsAllowed preference
     */
    public boolean isOfflineAllowed() {

        // A fixed search method in the configuration overrides the user preference: OFFLINE always
        // allows offline use and ONLINE never does.
        if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) {
            return true;
        }
        if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.ONLINE) {
            return false;
        }

        String offMode = rmsSettings.getString("rmsonoffmode");
        // Only a stored "1" means offline mode; an unset value or any other string counts as
        // online.
        boolean isOnline = offMode == null || !offMode.equals("1");

        // && binds tighter than ||, so offline use is refused when online, or when offline data is
        // used while KernelCallbacks.enabled is false; for example, a stored "1" with offline data
        // used and that flag false gives false.
        if (isOnline || MainConfig.instance.isOfflineDataUsed() && !KernelCallbacks.enabled) {
            return false;
        }

        return true;
    }

    /**
     * Retuns true if tracking has not been disabled.
     * This is the case if {@code tracking = 1}.
     */
    @SuppressWarnings("RedundantIfStatement")
    public boolean isTrackingEnabled() {
        String s = appSettings.getString("tracking");
        if (s == null) {
            // With nothing stored, the configured default decides, and it is true when that flag
            // is unset.
            return MainConfig.instance.settings.getBoolean("TRACKING_ENABLED_DEFAULT", true);
        }
        // Only exactly "1" enables tracking; "0" or any other stored value disables it.
        return "1".equals(s);
    }

    /**
     * Return the value of the crashlytics preference
     */
    public boolean isCrashlyticsEnabled() {
        String s = appSettings.getString("crashlytics");
        // Only the exact string "true" enables it; an unset value means disabled.
        return "true".equals(s);
    }

    public final ThemeMode parseTheme(String theme) {
        // Compares against the constant names case-sensitively, so "dark" or null yields null.
        for (ThemeMode t : ThemeMode.values()) {
            if (t.toString().equals(theme)) {
                return t;
            }
        }
        return null;
    }

    public ThemeMode getThemeFor(Context context) {
        String s = appSettings.getString("theme");
        // A stored theme counts only when theme modes are available; otherwise the resource
        // default is used and the stored value is ignored.
        if (s != null && MainConfig.instance.settings.getBoolean("THEME_MODE_AVAILABLE", false)) {
            ThemeMode parsedTheme = parseTheme(s);
            if (parsedTheme == null) {
                // An unrecognised stored value is replaced by the resource default and written
                // back, so the next read parses directly.
                parsedTheme = parseTheme(context.getResources().getString(R.string.haf_default_theme_id));
                appSettings.put("theme", parsedTheme.toString());
            }
            return parsedTheme;
        }
        return parseTheme(context.getResources().getString(R.string.haf_default_theme_id));
    }


    public void setHomeLocation(Location location) {
        // Recording in the history comes first because getHomeLocation finds the home only through
        // a history entry with this name and type.
        HistoryRegistry.recordLocation(location);

        if (location == null) {
            // Clearing removes both keys and also clears the home on a connected wearable.
            homeStorage.remove("home");
            homeStorage.remove("homeType");
            if (AppUtils.hasWear()) ServiceHolder.service.clearHomeLocation(null);
        } else {
            // Only the name and the numeric type are stored; the full location object is recovered
            // from the history on read.
            homeStorage.put("home", location.getName());
            homeStorage.put("homeType", String.valueOf(location.getType()));
            if (AppUtils.hasWear()) ServiceHolder.service.updateHomeLocation(location, null);
        }
    }

    public Location getHomeLocation() {
        Location myHome = new Location(homeStorage.getString("home"));
        int type = 0;
        // For a home stored without a type, the history is probed as station, then address, then
        // POI, then coordinate, and the first match wins; 0 means no match. The result is stored
        // so that the probe runs only once.
        if (!homeStorage.contains("homeType")) { // get type from history and store in preferences
            String name = homeStorage.getString("home");
            final Location location = new Location(name);

            final HistoryRepository<Location> historyLocations = HistoryRegistry.getAllLocations();
            location.setType(Location.TYP_STATION);
            if (historyLocations.getEntry(location) != null) {
                type = Location.TYP_STATION;
            } else {
                location.setType(Location.TYP_ADRESSE);
                if (historyLocations.getEntry(location) != null) {
                    type = Location.TYP_ADRESSE;
                } else {
                    location.setType(Location.TYP_POI);
                    if (historyLocations.getEntry(location) != null) {
                        type = Location.TYP_POI;
                    } else {
                        location.setType(Location.TYP_COORDINATE);
                        if (historyLocations.getEntry(location) != null) {
                            type = Location.TYP_COORDINATE;
                        } else {
                            type = 0;
                        }
                    }
                }
            }
            homeStorage.put("homeType", String.valueOf(type));
        } else {
            try {
                // An unparsable stored type falls back to 0.
                type = Integer.parseInt(homeStorage.getString("homeType"));
            } catch (Exception e) {
                type = 0;
            }
        }
        myHome.setType(type);
        // The lookup needs both name and type to match a history entry; the returned history value
        // replaces the bare name-only location.
        HistoryEntry<Location> historyEntry =
                HistoryRegistry.getAllLocations().getEntry(myHome);
        if (historyEntry != null) {
            myHome = historyEntry.getValue();
        } else {
            // A stored name without a matching history entry yields no home location.
            myHome = null;
        }
        return myHome;
    }

}
