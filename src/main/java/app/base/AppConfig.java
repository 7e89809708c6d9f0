/*
 * Extends the main configuration with app settings read from feature flags, each getter supplying
 * its own default when a key is absent. It also builds the request option map from a bundled JSON
 * resource plus variant resources whose names carry suffixes. That map is built once and cached in
 * a field. The connection group configuration is taken from the server-info store when enabled,
 * otherwise from a bundled JSON resource, and a missing one is fatal. The shared static instance
 * is read by getHomeModules for the tablet blacklist.
 */
package app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import app.config.EventGroupStore;
import app.config.FeatureFlags;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.http.HciUrl;
import app.search.t2.RequestParams;
import app.request.options.RequestOptionsDeserializer;
import app.stationtable4.StationTableQuery;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.options.model.RequestOptionMap;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppConfig extends MainConfig {

    @SuppressLint("StaticFieldLeak")
    public static AppConfig instance;

    public Context context;

    public RequestOptionMap requestOptions;

    public AppConfig(Context context, FeatureFlags settings) {
        super(settings);
        this.context = context;
    }

    @Override
    public RequestOptionMap buildRequestOptions() {
        // Built only on the first call; later calls return the cached map, which is an empty map
        // when the base resource could not be loaded.
        if(requestOptions == null) {
            RequestOptionMap options;

            // A null result here means the resource was missing or unparsable; the variant merging
            // below is then skipped entirely.
            options = loadRequestOptions(R.raw.haf_connection_options);
            if(options == null) {
                options = new RequestOptionMap();
            } else {
                // getResourceName yields the fully qualified name, which mergeOptionsFor extends
                // with a suffix and resolves through getIdentifier without a separate type or
                // package.
                final String resourceName = context.getResources().getResourceName(R.raw.haf_connection_options);
                // If splitting yields "ewb" and "prod", the suffixes "_ewb" and "_prod" are merged
                // in that order, and then "_ewb_prod" below.
                String [] fragments = UiHelpers.splitByAny("ewb-prod", "-");
                for(String fragment : fragments) {
                    // now, load additional resources with "_fragment" appended
                    mergeOptionsFor(options, resourceName, fragment);
                }
                // merge again with all fragments connected by "_"
                if(fragments.length > 1) {
                    // With a single fragment, the joined name equals that fragment, so the merge
                    // is skipped to avoid loading the same resource twice.
                    mergeOptionsFor(options, resourceName, UiHelpers.joinStrings(fragments, "_"));
                }
                // Only a loaded map is optimized; the empty fallback map is cached as it is.
                options.optimize();
            }
            requestOptions = options;
        }
        return requestOptions;
    }

    @Override
    public int getMaxAntiVias() {
        // Defaults to zero anti-vias when the flag is unset.
        return settings.getInt("MAX_ANTI_VIAS", 0);
    }

    @Override
    public int getMaxVias() {
        // Defaults to two vias when the flag is unset.
        return settings.getInt("MAX_VIAS", 2);
    }

    @Override
    public ConnectionGroupConfigurations getConnectionGroupConfigurations() {
        ConnectionGroupConfigurations config = null;

        // The server-info groups are consulted only when this flag is set; if it is unset or the
        // store holds none, the bundled resource is used.
        if(settings.getBoolean("SRVINFO_CONNECTION_GROUPS", false)) {
            config = EventGroupStore.getInstance().connectionGroups;
        }

        if(config == null) {
            try(Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.haf_connection_group_config))) {
                Gson mapper = new Gson();
                config = mapper.fromJson(reader, ConnectionGroupConfigurations.class);
                if (config != null) {
                    // Default selection groups are set up only for the bundled configuration, not
                    // for one taken from the store.
                    config.setupDefaultSelectionGroups();
                }
            } catch (IOException | com.google.gson.JsonParseException e) {
                // A read or parse failure is logged and leaves config null, which leads to the
                // exception below.
                Log.e("Cluster", "invalid or missing offline group configuration", e);
            }
        }

        if(config == null) {
            // Callers never get null; having neither source available stops with an
            // IllegalStateException.
            throw new IllegalStateException("missing cluster configuration");
        }
        return config;
    }

    public String[] getHomeModules() {
        String[] homeModules = settings.getStringArray("HOME_MODULE", "");
        // When AppUtils.enabled is set, modules on the tablet blacklist are dropped while the
        // order of the rest is kept; for example, modules a, b, c with blacklist b give a, c.
        if (AppUtils.enabled) {
            final String[] tabletBlackList = instance.settings.getStringArray("HOME_MODULE_TABLET_BLACKLIST", "");
            final List<String> tabletBlackListList = Arrays.asList(tabletBlackList);
            final List<String> filteredModules = new ArrayList<>();
            for (String module : homeModules) {
                if (!tabletBlackListList.contains(module)) {
                    filteredModules.add(module);
                }
            }
            homeModules = filteredModules.toArray(new String[filteredModules.size()]);
        }
        return homeModules;
    }

    public String getWhatsNewId() {
        return settings.getString("WHATS_NEW_ID", null);
    }

    public String getWhatsNewUrl() {
        String url = settings.getString("WHATS_NEW_URL", null);
        final String versionName = AppUtils.getVersionName(false);
        // The placeholder is substituted and the URL resolved only when both the URL and the
        // version name are non-empty; otherwise the stored value is returned unchanged, possibly
        // null.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(versionName)) {
            url = url.replace("<VERSION_NAME>", versionName);
            url = HciUrl.resolveUrl(context, url);
        }
        return url;
    }

    @Override
    public boolean isTwentyFourHourTime() {
        String mode = settings.getString("12_HOURS_TIME", "");
        // Only the value "AUTO" follows the device's 24-hour setting; the default "" or any other
        // value defers to the superclass.
        if(mode.equals("AUTO")) {
            return DateFormat.is24HourFormat(context);
        }
        return super.isTwentyFourHourTime();
    }

    public boolean isOptionsUpdateImmediately() {
        return settings.getBoolean("OPTIONS_UPDATE_IMMEDIATELY", false);
    }

    public boolean isOnlineWidgetsEnabled() {
        return settings.getBoolean("ONLINE_WIDGETS", false);
    }

    public boolean isExpandingMapEnabled() {
        return settings.getBoolean("REQUEST_EXPANDING_MAP", false);
    }

    public boolean isOnTimeDetailsEnabled() {
        return settings.getBoolean("ONTIME_DETAILS_ENABLED", false);
    }

    public boolean isPrivaNiaDisabled() {
        return settings.getBoolean("PRIVANIA_DISABLED", false);
    }

    public boolean isSearchDisabled() {
        return settings.getBoolean("SEARCH_DISABLED", false);
    }

    public boolean isMapDisabled() {
        // Inverted flag: USE_MAPS defaults to true, so maps are disabled only when it is
        // explicitly false.
        return !settings.getBoolean("USE_MAPS", true);
    }

    public boolean isStationTableDisabled() {
        return settings.getBoolean("STATIONTABLE_DISABLED", false);
    }

    public boolean isStboardDisabled() {
        return settings.getBoolean("STBOARD_DISABLED", false);
    }

    public boolean isLocationEntryDisabled() {
        return settings.getBoolean("LOCATION_ENTRY_DISABLED", false);
    }

    public boolean isLocationActionsDisabled() {
        return settings.getBoolean("LOCATION_ACTIONS_DISABLED", false);
    }

    public boolean isRouteActionsDisabled() {
        return settings.getBoolean("ROUTE_ACTIONS_DISABLED", false);
    }

    /** The station table's options button opens the location search instead of the filter screen. */
    public boolean isLocationSearchEnabled() {
        return settings.getBoolean("STATIONTABLE_OPTIONS_LOCATION_SEARCH", false);
    }

    /** A journey that can be taken as "my train" is shown from its loaded data only. */
    public boolean isOnlineBlocked() {
        return settings.getBoolean("MY_TRAIN_ONLINE_BLOCKED", false);
    }

    /** The connection widget shows the times of the first and last trip rather than of the walks around them. */
    public boolean useTripTimesInWidget() {
        return settings.getBoolean("WIDGET_USE_TRIP_TIMES", true);
    }

    public boolean isStationTableActionsHidden() {
        return settings.getBoolean("STATIONTABLE_ACTIONS_HIDDEN", false);
    }

    public boolean hasStationTableActions() {
        return settings.getBoolean("STATIONTABLE_ACTIONS", true);
    }

    public boolean isWearSyncEnabled() {
        return settings.getBoolean("WEAR_SYNC_ENABLED", false);
    }

    public final RequestOptionMap loadRequestOptions(int resourceId) {
        // getIdentifier returns 0 for a name it cannot find, so an absent variant resource is
        // skipped without an error.
        if(resourceId == 0) { // no action if resource is invalid
            return null;
        }
        try(Reader reader = new InputStreamReader(context.getResources().openRawResource(resourceId))) {
            GsonBuilder builder = new GsonBuilder();
            // The custom deserializer is registered for the map type so that the JSON is read
            // through it and not by Gson's default mapping.
            builder.registerTypeAdapter(RequestOptionMap.class, new RequestOptionsDeserializer(null));
            return builder.create().fromJson(reader, RequestOptionMap.class);
        }
        catch (IOException | com.google.gson.JsonParseException e) {
            // Failures are logged and reported to the caller as null, never thrown.
            Log.e("RequestOptions", "could not parse available options", e);
        }
        return null;
    }

    public final void mergeOptionsFor(RequestOptionMap options, String resourceName, String resourceNameAddition) {
        final int resId = context.getResources().getIdentifier(resourceName + "_" + resourceNameAddition, null, null);
        final RequestOptionMap additional = loadRequestOptions(resId);
        // A missing or unparsable addition leaves options untouched; otherwise its entries are put
        // over the existing ones.
        if (additional != null) {
            options.putAll(additional);
        }
    }

    /**
     * Readies a station table request for its option UI: the request options, against which the
     * option definitions are read, are built (once) before the elements are listed.
     */
    public void prepareStationTableRequest(StationTableQuery request) {
        // Only ensures the cached request options exist; the call is cheap after the first build.
        buildRequestOptions();
    }

    public boolean shouldShowProductsDescription(RequestParams request) {
        // Journey requests and station table queries each have their own flag, both defaulting to
        // false; any other request type never shows the description.
        if (request instanceof JourneyRequest) {
            return settings.getBoolean("ALWAYS_SHOW_CONNECTION_PRODUCTS_DESCRIPTION", false);
        } else if (request instanceof StationTableQuery) {
            return settings.getBoolean("ALWAYS_SHOW_STATIONTABLE_PRODUCTS_DESCRIPTION", false);
        }
        return false;
    }
}
