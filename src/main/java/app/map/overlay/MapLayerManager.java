/*
 * Builds the tile layers of one MapMode from configuration and adds them to or removes them from
 * the map screen together. Templates and host lists are looked up by key first in EventGroupStore
 * and then in AppConfig; on high-density screens the retina keys are tried first, and the normal
 * keys only when none of them resolves. Each TileLayer reads the context, retina flag and mapMode
 * of its manager, and the layer with zIndex 0 also creates the shared noticeView shown for the
 * mode's notice string.
 */
package app.map.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.config.EventGroupStore;
import app.http.HciUrl;
import app.map.MapLayer;
import app.map.listener.OverlayMarker;

import de.talnolor.android.R;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.screen.BasicMapScreen;

import shared.text.builder.support.ItemHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MapLayerManager {
    public Context context;
    public BasicMapScreen mapScreen;
    public TextView noticeView;
    public boolean retina;
    public MapMode mapMode;
    public OverlayMarker listener;

    public List<TileLayer> layers = new ArrayList<>();

    public MapLayerManager(Context context, MapMode mapMode, BasicMapScreen mapScreen,
            OverlayMarker listener) {
        this.context = context;
        this.mapMode = mapMode;
        this.mapScreen = mapScreen;
        // A density of 2 or more counts as retina; this chooses the retina config keys and the
        // scale placeholder value.
        this.retina = context.getResources().getDisplayMetrics().density >= 2;
        this.listener = listener;
        String[] availableHosts = null;

        if (!TextUtils.isEmpty(this.mapMode.getHostKey())) {
            // The host list is taken from EventGroupStore if present, else from AppConfig, and
            // split on commas; it stays null when the mode has no host key or neither source has a
            // value.
            String hostsStr = EventGroupStore.getInstance().getValue(this.mapMode.getHostKey());
            if (hostsStr == null)
                hostsStr = AppConfig.instance.getString(this.mapMode.getHostKey(), null);

            if (hostsStr != null)
                availableHosts = hostsStr.split(",");
        }

        if (retina && this.mapMode.getRetinaConfigKeys() != null &&
                this.mapMode.getRetinaConfigKeys().size() > 0) {
            for (int j = 0; j < this.mapMode.getRetinaConfigKeys().size(); j++) {
                String configValue = EventGroupStore.getInstance()
                        .getValue(this.mapMode.getRetinaConfigKeys().get(j));
                if (configValue == null)
                    configValue = AppConfig.instance.getString(
                            this.mapMode.getRetinaConfigKeys().get(j), null);

                if (configValue != null)
                    layers.add(new TileLayer(j * 100, 512, configValue, availableHosts));
            }
        }

        // Normal keys are used when the screen is not retina or when no retina key resolved to a
        // template.
        if ((!retina || layers.isEmpty()) &&
                this.mapMode.getConfigKeys() != null &&
                this.mapMode.getConfigKeys().size() > 0) {

            for (int i = 0; i < this.mapMode.getConfigKeys().size(); i++) {
                String configValue = EventGroupStore.getInstance()
                        .getValue(this.mapMode.getConfigKeys().get(i));
                if (configValue == null)
                    configValue = AppConfig.instance.getString(this.mapMode.getConfigKeys().get(i),
                            null);

                if (configValue != null) {
                    TileLayer layer = new TileLayer(i * 100,
                            (configValue.contains("%(scale)") || configValue.contains("$(scale)")) ? 512 : 256,
                            configValue, availableHosts);
                    layers.add(layer);
                }
            }
        }

    }

    public String getMapId() {
        return mapMode.getId();
    }

    public void removeLayers() {
        // Removes every layer built in the constructor from the screen; the list itself is not
        // changed.
        for (TileLayer layer : layers)
            mapScreen.removeLayer(layer);
    }

    public void addLayers() {
        for (TileLayer layer : layers) {
            mapScreen.addLayer(layer);
        }
    }

    /**
     * An inner class, so each layer can reach the manager's context, retina, mapMode, listener and
     * noticeView.
     */
    public class TileLayer implements MapLayer {
        // Value of Opacity / ZIndex
        public float zIndex;
        // one url per host, "$(host)" or "%(host)" is replaced by the host name
        public List<String> urls = new ArrayList<>();
        public int tileSize;
        /**
         * Starts at -1 so that the first buildUrl uses urls index 0.
         */
        public int hostIndex = -1;
        public boolean enabled;

        public TileLayer(float zIndex, int tileSize, String url, String... availableHosts) {
            this.zIndex = zIndex;
            this.tileSize = tileSize;
            // One URL per host with the host placeholder filled in; without hosts the template is
            // kept as it is.
            if (availableHosts != null) {
                for (String host : availableHosts) {
                    urls.add(url.replace("%(host)", host).replace("$(host)", host));
                }
            } else {
                urls.add(url);
            }
        }

        @Override
        public URL buildUrl(int zoom, int x, int y) {
            if (!enabled) {
                return null;
            }

            // Check if notice exists and is not added yet and add it to the map
            if (mapMode.getNoticeKey() != null && noticeView == null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> mapScreen.addLayer(this));
            }

            // Round robin over the per-host URLs: with three hosts the indexes go 0, 1, 2, 0.
            hostIndex = (hostIndex + 1) % urls.size();

            // The x, y and zoom values are passed to ItemHelper.replaceNumber for the %(..)
            // placeholders and then for the $(..) ones; scale becomes 2 on retina, else 1.
            String tileUrl = ItemHelper.replaceNumber(zoom, "", ItemHelper.replaceNumber(y, "",
                    ItemHelper.replaceNumber(x, "", urls.get(hostIndex), "%(x)"), "%(y)"), "%(z)");
            tileUrl = tileUrl.replace("%(scale)", retina ? "2" : "1");
            tileUrl = ItemHelper.replaceNumber(x, "", tileUrl, "$(x)");
            tileUrl = ItemHelper.replaceNumber(y, "", tileUrl, "$(y)");
            tileUrl = ItemHelper.replaceNumber(zoom, "", tileUrl, "$(z)");
            tileUrl = tileUrl.replace("$(scale)", retina ? "2" : "1");
            try {
                return new URL(HciUrl.resolveUrl(context, tileUrl));
            } catch (MalformedURLException ex) {
                return null;
            }
        }

        @Override
        public void attachTo(RelativeLayout root) {
            // Only the layer with zIndex 0 creates the notice, and only once, since noticeView is
            // shared by all layers of this manager.
            if (!TextUtils.isEmpty(mapMode.getNoticeKey()) && root != null && noticeView == null && zIndex == 0) {
                noticeView = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.haf_view_layer_notice, root, false);
                noticeView.setMovementMethod(LinkMovementMethod.getInstance());
                // The notice key is looked up as a string resource name in the app package; if no
                // such resource exists, getIdentifier returns 0 and noticeView is reset to null
                // without being added.
                int noticeId = context.getResources().getIdentifier(mapMode.getNoticeKey(), "string",
                        context.getApplicationInfo().packageName);
                if (noticeId != 0) {
                    noticeView.setText(noticeId);
                    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Added as the first child, so the notice is drawn beneath the root's other
                    // children.
                    root.addView(noticeView, 0, layoutparams);
                } else {
                    noticeView = null;
                }
            }
        }

        @Override
        public void detachFrom(RelativeLayout root) {
            if (noticeView != null && root != null) {
                root.removeView(noticeView);
                // Clearing the field lets a later attachTo create the notice again.
                noticeView = null;
            }
        }

        @Override
        public int getMinZoom() {
            // Taken from the mode's offline support minimum zoom level, or Integer.MIN_VALUE when
            // it is unset.
            return (mapMode.getOfflineSupport() != null && mapMode.getOfflineSupport().getMinZoomlevel() != null)
                    ? mapMode.getOfflineSupport().getMinZoomlevel() : Integer.MIN_VALUE;
        }

        @Override
        public String getBaseUrl() {
            // Returns the listener's package directory, or null when there is no listener.
            if (listener != null) {
                return listener.getPackageDir();
            } else {
                return null;
            }
        }

        @Override
        public int getMaxZoom() {
            return tileSize;
        }

        @Override
        public int getOrder() {
            return (mapMode.getOfflineSupport() != null && mapMode.getOfflineSupport().getMaxZoomlevel() != null)
                    ? mapMode.getOfflineSupport().getMaxZoomlevel() : Integer.MAX_VALUE;
        }

        @Override
        public int getColor() {
            return tileSize;
        }

        @Override
        public String getTitle() {
            return mapMode.getId();
        }

        @Override
        public float getOpacity() {
            return zIndex;
        }

        @Override
        public boolean isVisible() {
            return false;
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
