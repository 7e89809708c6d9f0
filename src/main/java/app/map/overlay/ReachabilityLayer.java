/*
 * Holds the state of a reachability tile overlay on a BasicMapScreen and builds the overlay's tile
 * URLs. StyleLoadTask fills layerId, ldValue and bbox from a fetched style and creates a new inner
 * ReachabilityTileSource. On the main thread, swapTileSource then replaces the old source on the
 * map and fits the map to bbox, while showError reports an unusable style. The tile source reads
 * the outer fields every time it builds a URL, so setting disabled or clearing layerId makes every
 * later URL null. Changes in activity go to a ChangeListener held weakly.
 */
package app.map.overlay;

import android.content.Context;
import android.widget.RelativeLayout;

import app.http.HciUrl;
import app.map.MapLayer;
import app.map.api.MapOptions;
import app.map.layer.MapProvider;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.screen.BasicMapScreen;

import shared.text.builder.support.ItemHelper;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReachabilityLayer {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @FunctionalInterface
    public interface ChangeListener {
        void onActiveChanged(boolean active);
    }

    /**
     * Used for the display density, URL resolution and the error dialog.
     */
    public Context context;

    public BasicMapScreen mapScreen;
    public MapProvider tileConfig;
    /**
     * Worked out once in the constructor. For example, density 3.0 with a URL containing $(scale)
     * gives true, while density 1.5 gives false whatever the URLs are.
     */
    public boolean retina;

    /**
     * The source currently on the map, or null; StyleLoadTask replaces it and disable clears it.
     */
    public ReachabilityTileSource tileSource;
    public WeakReference<ChangeListener> listener;
    /**
     * The style id put into $(layer); while it is null no tile URL is built.
     */
    public String layerId;
    /**
     * Sent as the ld parameter on every tile URL when it is not null.
     */
    public String ldValue;
    public boolean disabled = false;
    /**
     * Two corner points read from the style, or null when it is absent or malformed.
     */
    public GeoPoint[] bbox;
    /**
     * Cleared by StyleLoadTask whether its fetch succeeds or fails.
     */
    public boolean loading = false;

    public ReachabilityLayer(Context context, BasicMapScreen mapScreen) {
        this.context = context;
        this.mapScreen = mapScreen;
        tileConfig = mapScreen.mapConfig;
        if (hasTileConfig()) {
            retina = context.getResources().getDisplayMetrics().density >= 2 && ((this.tileConfig.getReachability().getUrl() != null && this.tileConfig.getReachability().getUrl().contains("$(scale)")) || this.tileConfig.getReachability().getRetinaUrl() != null);
        }
    }

    /**
     * Guards every access to the reachability config, which may be missing from the map config.
     */
    public final boolean hasTileConfig() {
        return tileConfig != null && tileConfig.getReachability() != null;
    }

    /**
     * Reports the layer as inactive before the alert opens. The OK button has no listener, so it
     * only dismisses the alert; callers post this to the main looper.
     */
    public void showError() {
        notifyListener(false);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(R.string.haf_map_reachability_not_available_error);
        builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
        builder.show();
    }

    /**
     * Non-static, so each instance reads the outer layer's current fields rather than a snapshot.
     */
    public class ReachabilityTileSource implements MapLayer {
        /**
         * Stays false until the map calls setEnabled(true), so a freshly created source yields no
         * URLs.
         */
        public boolean layerEnabled;

        protected ReachabilityTileSource() {
            // nothing here
        }

        @Override
        public URL buildUrl(int z, int x, int y) {
            // Any one of these states stops tile loading by returning null for the tile.
            if (layerId == null || !hasTileConfig() || disabled || !layerEnabled) {
                return null;
            }

            // The retina URL is used only when retina is on and such a URL is configured;
            // otherwise the plain URL is used.
            String requestUrl = (retina && ReachabilityLayer.this.tileConfig.getReachability().getRetinaUrl() != null ? ReachabilityLayer.this.tileConfig.getReachability().getRetinaUrl() : ReachabilityLayer.this.tileConfig.getReachability().getUrl());

            // The template is resolved first, so the $(layer) placeholder is replaced in the final
            // URL text.
            requestUrl = HciUrl.resolveUrl(context, requestUrl).replace("$(layer)", layerId);
            requestUrl = ItemHelper.replaceNumber(x, "", requestUrl, "$(x)");
            requestUrl = ItemHelper.replaceNumber(y, "", requestUrl, "$(y)");
            requestUrl = ItemHelper.replaceNumber(z, "", requestUrl, "$(z)");
            // The ld value is appended after the coordinates as an ld parameter.
            if (ldValue != null) {
                requestUrl = ItemHelper.joinToBuilder(requestUrl, "&ld=").append(ldValue).toString();
            }

            // A malformed result is treated like a missing tile.
            try {
                return new URL(requestUrl);
            } catch (MalformedURLException e) {
                return null;
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.layerEnabled = enabled;
        }

        @Override
        public boolean isVisible() {
            return false;
        }

        @Override
        public int getMinZoom() {
            return Integer.MIN_VALUE;
        }

        @Override
        public int getMaxZoom() {
            return retina ? 512 : 256;
        }

        @Override
        public float getOpacity() {
            return 29;
        }

        @Override
        public int getColor() {
            return retina ? 512 : 256;
        }

        @Override
        public String getTitle() {
            return "REACHABILITY";
        }


        @Override
        public int getOrder() {
            return Integer.MAX_VALUE;
        }

        @Override
        public void attachTo(RelativeLayout root) {
        }

        @Override
        public void detachFrom(RelativeLayout root) {
            // nothing to do
        }

        @Override
        public String getBaseUrl() {
            return null;
        }

    }

    /**
     * Does nothing when no listener is set or the listener has already been collected.
     */
    public final void notifyListener(boolean active) {
        if (this.listener != null) {
            ChangeListener l = this.listener.get();
            if (l != null) {
                l.onActiveChanged(active);
            }
        }
    }

    /**
     * A box spanning exactly 180 degrees of latitude and 360 of longitude (E6 differences of
     * 180000000 and 360000000) covers the whole world and also counts as invalid, just like a null
     * or incomplete box.
     */
    public static boolean isBboxInvalid(ReachabilityLayer reachabilityLayer) {
        return reachabilityLayer.bbox == null
                || reachabilityLayer.bbox.length != 2
                || reachabilityLayer.bbox[0] == null
                || reachabilityLayer.bbox[1] == null
                || (Math.abs(reachabilityLayer.bbox[0].getLatitudeE6() - reachabilityLayer.bbox[1].getLatitudeE6()) == 180000000
                && Math.abs(reachabilityLayer.bbox[0].getLongitudeE6() - reachabilityLayer.bbox[1].getLongitudeE6()) == 360000000);
    }

    /**
     * Resets bbox first, so a missing key, a wrong length or a non-numeric entry leaves it null.
     * The four numbers are taken in swapped pairs: for [a, b, c, d] the corners are GeoPoint(b, a)
     * and GeoPoint(d, c).
     */
    public static void parseBbox(ReachabilityLayer reachabilityLayer, JSONObject properties, String optionName) {
        reachabilityLayer.bbox = null;
        try {
            JSONArray bbox = properties.getJSONArray(optionName);
            if (bbox != null && bbox.length() == 4) {
                reachabilityLayer.bbox = new GeoPoint[]{
                        new GeoPoint(bbox.getDouble(1), bbox.getDouble(0)),
                        new GeoPoint(bbox.getDouble(3), bbox.getDouble(2))
                };
            }
        } catch (JSONException e) {
            // leave empty
        }
    }

    /**
     * Must run on the main thread. The old source is removed even when the layer is disabled, and
     * the new tileSource is added and the map fitted only when it is not.
     */
    public void swapTileSource(ReachabilityTileSource oldSource) {
        if (oldSource != null) {
            mapScreen.removeLayer(oldSource);
        }
        if (!this.disabled) {
            mapScreen.addLayer(tileSource);
            if (this.bbox != null) {
                MapOptions options = new MapOptions();
                options.boundingPoints = this.bbox;
                mapScreen.applyMapUpdate(options);
            }
            notifyListener(true);
        } else {
            notifyListener(false);
        }
    }

    /**
     * Sets disabled before the config check, so tile URLs stop even when there is no config. Both
     * paths return true.
     */
    public boolean disable() {
        this.disabled = true;
        if (!hasTileConfig()) {
            return true;
        }
        if (tileSource != null) {
            mapScreen.removeLayer(tileSource);
        }
        tileSource = null;
        layerId = null;
        return true;
    }

}
