/*
 * Read-only view of one map configuration. It exposes the map's bounds, key and name, style and
 * modes, the attached live map, its mobility, network and reachability data, and boolean switches
 * for map controls and features. LiveMapSettings keeps one as mapSettings and passes it to
 * HciHelper.getMapPreferences when it saves the live-map choices.
 */
package app.map.layer;

import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.NetworkHaitiLayer;
import de.talnolor.maps.pojo.Reachability;

import java.util.List;

public interface MapProvider {
    BoundingBox getBoundingBox();

    String getKey();

    LiveMap getLiveMap();

    BoundingBox getMaxBoundingBox();

    /**
     * Looks up a single mode by key, alongside the full list from getMapModes.
     */
    MapMode getMapMode(String modeKey);

    List<MapMode> getMapModes();

    String getMapStyle();

    MobilityMap getMobilityMap();

    String getName();

    NetworkHaitiLayer getNetworkLayer();

    Reachability getReachability();

    boolean isCompassEnabled();

    boolean isCompassVisible();

    boolean isCrowdEnabled();

    boolean isFeedbackEnabled();

    boolean isFullscreen();

    boolean isIndoorEnabled();

    boolean isLayerEnabled(String layerId);

    boolean isLegacyRendering();

    boolean isLegendVisible();

    boolean isLiveMapEnabled();

    boolean isLocationVisible();

    boolean isMobilityEnabled();

    boolean isMobilityVisible();

    boolean isNetworkEnabled();

    boolean isOfflineAvailable();

    boolean isPoiVisible();

    boolean isRotationEnabled();

    boolean isScaleBarVisible();

    boolean isTiltEnabled();

    boolean isTrackingEnabled();

    @Deprecated
    boolean isZoomControlVisible();

    boolean isZoomEnabled();
}
