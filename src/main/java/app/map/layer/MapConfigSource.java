/*
 * Builds one map's configuration from the app's raw JSON resources and answers MapProvider queries
 * from it. The constructor first fills the id-keyed tables of modes, layers, location groups,
 * location layers and bounding boxes from the common files. It then parses the main config
 * resources with a Gson whose adapters were given those same tables, and keeps the first resource
 * that holds an entry named by the key. After that, every getter reads the single selected config
 * entry, and none of them reloads or changes it.
 */
package app.map.layer;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.format.UiHelpers;
import com.google.gson.JsonParseException;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import app.map.MissingConfigException;
import app.maps.json.BoundingBoxDeserializer;
import app.maps.json.HaitiLayerDeserializer;
import app.maps.json.LocationGroupDeserializer;
import app.maps.json.LocationLayerDeserializer;
import app.maps.json.MapModeDeserializer;

import de.talnolor.android.R;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.MapCommons;
import de.talnolor.maps.pojo.MapConfigurations;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.NetworkHaitiLayer;
import de.talnolor.maps.pojo.Reachability;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map configuration looked up by key in the raw map config resources
 */
public class MapConfigSource implements MapProvider {

    /**
     * The key passed in, kept as given; it is the name a config entry must have to be selected.
     */
    public String key;
    /**
     * The selected config entry; the constructor throws rather than return with it null, so the
     * getters read it without a null check.
     */
    public de.talnolor.maps.pojo.Map config;
    /**
     * Lookup tables keyed by id, filled by loadCommonFile and handed to the Gson adapters in the
     * constructor; a later file with the same id replaces the earlier entry, since put overwrites.
     */
    public Map<String, MapMode> modes = new HashMap<>();
    public Map<String, HaitiLayer> haitiLayers = new HashMap<>();
    public Map<String, LocationGroup> locationGroups = new HashMap<>();
    public Map<String, LocationLayer> locationLayers = new HashMap<>();
    public Map<String, BoundingBox> boundingBoxes = new HashMap<>();

    public static Map<String, MapProvider> registry = new HashMap<>();

    public MapConfigSource(Context context, String key) {
        this.key = key;
        GsonBuilder builder = new GsonBuilder();
        // Each adapter gets a reference to the live table, so the entries that loadCommonConfigs
        // adds below are in place when the main configs are parsed.
        builder.registerTypeAdapter(MapMode.class, new MapModeDeserializer(modes));
        builder.registerTypeAdapter(HaitiLayer.class, new HaitiLayerDeserializer(haitiLayers));
        builder.registerTypeAdapter(LocationGroup.class, new LocationGroupDeserializer(locationGroups));
        builder.registerTypeAdapter(LocationLayer.class, new LocationLayerDeserializer(locationLayers));
        builder.registerTypeAdapter(BoundingBox.class, new BoundingBoxDeserializer(boundingBoxes));
        Gson mapper = builder.create();
        try {
            // Must run before the loadConfig calls, so the tables are filled before any adapter is
            // used.
            loadCommonConfigs(context);
            // Resources are tried in this order and the first with a matching entry wins; for
            // example, a key present only in the picker config leaves config null after the main
            // and preview files and is found on the third try.
            loadConfig(context, key, mapper, R.raw.haf_map_config);
            if (config == null) {
                loadConfig(context, key, mapper, R.raw.haf_map_preview_config);
            }
            if (config == null) {
                loadConfig(context, key, mapper, R.raw.haf_map_picker_config);
            }
            if (config == null) {
                loadConfig(context, key, mapper, R.raw.haf_map_planner_config);
            }
            if (config == null) {
                loadConfig(context, key, mapper, R.raw.haf_map_ui_test_config);
            }
        } catch (Exception e) {
            // Any failure while reading or parsing any of the files is rethrown with the key
            // attached.
            throw new JsonParseException("invalid configuration for key: " + key, e);
        }
        if (config == null) {
            // Reached when nothing failed but none of the five resources had an entry with this
            // name.
            throw new MissingConfigException(key);
        }
    }

    @Override
    public String getMapStyle() {
        // The style string is the config entry's hash code as decimal text, so it depends on
        // whatever hashCode the entry class defines.
        return String.valueOf(config.hashCode());
    }

    /**
     * Scans every entry without stopping at a match, so if several entries share the key the last
     * one wins; a resource with no match leaves config as it was.
     */
    public final void loadConfig(Context context, String key, Gson mapper, int resId) {
        Resources res = context.getResources();
        MapConfigurations configs = mapper.fromJson(new InputStreamReader(res.openRawResource(resId)), MapConfigurations.class);
        for (de.talnolor.maps.pojo.Map config : configs.getMap()) {
            // Throws NullPointerException for an entry without a name, which the constructor turns
            // into an JsonParseException.
            if (config.getName().equals(key)) {
                this.config = config;
            }
        }
    }

    @Override
    public boolean isCompassEnabled() {
        return UiHelpers.isTrue(config.getFlyoutsInitiallyExpanded());
    }

    @Override
    public boolean isZoomEnabled() {
        return UiHelpers.isTrue(config.getShowListFlyoutEnabled());
    }

    @Override
    public MobilityMap getMobilityMap() {
        return config.getMobilitymap();
    }

    @Override
    public boolean isPoiVisible() {
        return UiHelpers.isTrue(config.getTripSearchEnabled());
    }

    @Override
    public boolean isLocationVisible() {
        return UiHelpers.isTrue(config.getShowBoundingBoxEnabled());
    }

    @Override
    public boolean isMobilityVisible() {
        // A null flag counts as enabled; only an explicit false turns it off.
        return config.getCurrentPositionEnabled() == null || config.getCurrentPositionEnabled();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return config.getName();
    }

    @Override
    public boolean isNetworkEnabled() {
        // Same rule as above: a null flag means enabled.
        return config.getInitialZoomCurrentPositionEnabled() == null || config.getInitialZoomCurrentPositionEnabled();
    }

    @Override
    public NetworkHaitiLayer getNetworkLayer() {
        // The config's own network layer takes precedence, the live map's reference is the
        // fallback, and null is returned when neither exists.
        NetworkHaitiLayer layer = null;
        if (config.getNetworkLayer() != null) {
            layer = config.getNetworkLayer();
        } else if (config.getLivemap() != null && config.getLivemap().getNetworkLayerRef() != null) {
            layer = config.getLivemap().getNetworkLayerRef();
        }
        return layer;
    }

    @Override
    public boolean isRotationEnabled() {
        return UiHelpers.isTrue(config.getRotationEnabled());
    }

    @Override
    public boolean isTiltEnabled() {
        return UiHelpers.isTrue(config.getTiltEnabled());
    }

    @Override
    public BoundingBox getBoundingBox() {
        return config.getBoundingBoxMax();
    }

    @Override
    public boolean isTrackingEnabled() {
        return UiHelpers.isTrue(config.getSettingsScreenSinglePage());
    }

    @Override
    public BoundingBox getMaxBoundingBox() {
        return config.getBoundingBox();
    }

    @Override
    public boolean isFullscreen() {
        return UiHelpers.isTrue(config.getShowRalneVik());
    }

    @Override
    public Reachability getReachability() {
        return config.getReachability();
    }

    @Override
    public boolean isLiveMapEnabled() {
        return config.getSaveSettingsPersistent();
    }

    @Override
    public boolean isCrowdEnabled() {
        return UiHelpers.isTrue(config.getShowNearbyLocationsInFlyout());
    }

    @Override
    public boolean isScaleBarVisible() {
        return UiHelpers.isTrue(config.getSettingsButtonBarShortcut());
    }

    @Override
    public boolean isZoomControlVisible() {
        return UiHelpers.isTrue(config.getExternalProductFilterEnabled());
    }

    @Override
    public boolean isCompassVisible() {
        // A null flag means enabled, as with the other null-defaulting getters.
        return config.getLongClickEnabled() == null || config.getLongClickEnabled();
    }

    @Override
    public boolean isLegendVisible() {
        return UiHelpers.isTrue(config.getMarkPositionEnabled());
    }

    @Override
    public boolean isIndoorEnabled() {
        // A null flag means enabled.
        return config.getLocationSearchEnabled() == null || config.getLocationSearchEnabled();
    }

    @Override
    public List<MapMode> getMapModes() {
        // Never returns null: a config without modes yields a fresh empty list, which a caller can
        // change without touching config.
        return config.getModes() != null ? config.getModes() : new ArrayList<MapMode>();
    }

    @Override
    public boolean isFeedbackEnabled() {
        return UiHelpers.isTrue(config.getSettingsScreenEnabled());
    }

    @Override
    @Deprecated
    public boolean isLegacyRendering() {
        return config.getLiveMapDrawRealtimeHint();
    }

    @Override
    public LiveMap getLiveMap() {
        return config.getLivemap();
    }

    @Override
    public boolean isMobilityEnabled() {
        return UiHelpers.isTrue(config.getAugmentedRealityEnabled());
    }

    @Override
    public boolean isLayerEnabled(String layerId) {
        boolean res = false;
        try {
            // True only when layerId parses to a number equal to the config's hash code; with a
            // hash of 42, "42" gives true, while "x" throws NumberFormatException and res stays
            // false.
            res = Long.valueOf(layerId) == config.hashCode();
        } catch (NumberFormatException e) {
        }
        return res;
    }

    public final void loadCommonConfigs(Context context) {
        // A plain Gson without the table adapters reads the common files, since these files are
        // what fills the tables.
        final Gson mapper = new Gson();
        // Files load from general to specific, so a later, more specific file replaces entries of
        // the same id from earlier ones.
        loadCommonFile(mapper, context, "haf_map_common_base");
        loadCommonFile(mapper, context, "haf_map_common");

        // If splitByAny yields "ewb" and "prod", the files tried are haf_map_common_ewb and
        // haf_map_common_prod, and then haf_map_common_ewb_prod below.
        String[] parts = UiHelpers.splitByAny("ewb-prod", "-");
        for (String part : parts) {
            loadCommonFile(mapper, context, "haf_map_common_" + part);
        }
        // The joined name is only tried when there is more than one part, since a single part
        // would repeat the file already loaded in the loop.
        if (parts.length > 1) {
            loadCommonFile(mapper, context, "haf_map_common_" + UiHelpers.joinStrings(parts, "_"));
        }
    }

    public final void loadCommonFile(Gson mapper, Context context, String resName) {
        // A null name also returns here, as TextUtils.isEmpty is true for null.
        if (TextUtils.isEmpty(resName)) return;
        Resources res = context.getResources();
        int resId = res.getIdentifier(resName, "raw", context.getPackageName());
        // getIdentifier returns 0 when no raw resource has this name, so an absent file is skipped
        // without error.
        if (resId == 0) return;

        MapCommons common = mapper.fromJson(new InputStreamReader(res.openRawResource(resId)), MapCommons.class);
        // modes have id and nameKey
        if (common != null && common.getModes() != null) {
            for (MapMode mode : common.getModes()) {
                // Entries with a null or empty id are not registered, so they cannot be looked up.
                if (!TextUtils.isEmpty(mode.getId())) {
                    modes.put(mode.getId(), mode);
                }
            }
        }
        // haitiLayers have id
        if (common != null && common.getHaitiLayers() != null) {
            for (HaitiLayer layer : common.getHaitiLayers()) {
                if (!TextUtils.isEmpty(layer.getId())) {
                    haitiLayers.put(layer.getId(), layer);
                }
            }
        }
        // locationGroups have id and/or locationLayer
        if (common != null && common.getLocationGroups() != null) {
            for (LocationGroup location : common.getLocationGroups()) {
                if (!TextUtils.isEmpty(location.getId())) {
                    locationGroups.put(location.getId(), location);
                }
                // Layers nested in a group go into the same locationLayers table as top-level
                // ones, even when the group itself has no id.
                if (location.getLocationLayer() != null) {
                    for (LocationLayer layer : location.getLocationLayer()) {
                        if (!TextUtils.isEmpty(layer.getId())) {
                            locationLayers.put(layer.getId(), layer);
                        }
                    }
                }
            }
        }
        // locationLayers have id
        if (common != null && common.getLocationLayers() != null) {
            for (LocationLayer layer : common.getLocationLayers()) {
                if (!TextUtils.isEmpty(layer.getId())) {
                    locationLayers.put(layer.getId(), layer);
                }
            }
        }
        // boundingBoxes have id
        if (common != null && common.getBoundingBoxes() != null) {
            for (BoundingBox bbox : common.getBoundingBoxes()) {
                if (!TextUtils.isEmpty(bbox.getId())) {
                    boundingBoxes.put(bbox.getId(), bbox);
                }
            }
        }
    }

    @Override
    public MapMode getMapMode(String modeKey) {
        final List<MapMode> modes = getMapModes();
        if (modes != null) {
            for (MapMode mode : modes) {
                // Matching is on nameKey, not id; modeKey must not be null when there are modes,
                // as equals is called on it.
                if (modeKey.equals(mode.getNameKey())) {
                    return mode;
                }
            }
        }
        // With no match the first mode is returned, so an unknown key still yields a mode; the
        // result is null only when the config has no modes.
        return null == modes || modes.isEmpty() ? null : modes.get(0);
    }

    @Override
    public boolean isOfflineAvailable() {
        return UiHelpers.isTrue(config.getQuickWalkButtonEnabled());
    }
}
