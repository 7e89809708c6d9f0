/*
 * Adapts a HaitiLayer description into a MapLayer whose tiles come from a URL template filled with
 * the tile coordinates and the currently active sub-layers. setActiveLayers builds the layer id
 * and asks the map screen, on the main thread, to refresh or remove this layer. buildUrl returns
 * null until an id is set, the layer is enabled and the zoom lies within the layer's range.
 */
package app.map.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import app.talnolor.hcihelper.HciHelper;
import app.http.HciUrl;
import app.map.MapLayer;

import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.maps.screen.BasicMapScreen;

import java.net.URL;
import java.util.Iterator;
import java.util.Set;

public class HaitiLayerProvider implements MapLayer {

    public HaitiLayer layer;
    public float zIndex = 1000;
    public BasicMapScreen mapScreen;
    public boolean retina;
    public Context context;
    public boolean enabled;
    public String[] hosts;
    public int hostIndex = 0;
    public String layerId;


    public HaitiLayerProvider(Context context, HaitiLayer layer, BasicMapScreen mapScreen) {
        super();
        this.layer = layer;
        this.mapScreen = mapScreen;
        this.context = context;
        // HciHelper decides whether retina tiles are used; this choice sets the value returned by
        // getMaxZoom and the URL scale placeholder.
        retina = HciHelper.usesRetinaTiles(layer, context);
        if (!TextUtils.isEmpty(layer.getHosts())) {
            // Comma-separated host names, used in turn for the $(host) placeholder; the array
            // stays null when the layer lists no hosts.
            hosts = layer.getHosts().split(",");
        }
    }


    public void setActiveLayers(Set<String> activeLayers, boolean forceUpdate) {
        // Joins the active layer names with '+' in the set's iteration order, so {a, b} becomes
        // "a+b"; an empty set gives an empty id.
        StringBuilder sb = new StringBuilder();
        String sep = "";
        for (Iterator<String> i = activeLayers.iterator(); i.hasNext();) {
            sb.append(sep);
            sb.append(i.next());
            sep = "+";
        }
        // The map is only told to refresh when the joined id has changed or forceUpdate is set.
        if (!sb.toString().equals(layerId) || forceUpdate) {
            layerId = sb.toString();
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // layerId is read when the runnable runs, so the latest value at that
                            // time decides between removing the layer (empty id) and updating it.
                            if (TextUtils.isEmpty(layerId)) {
                                mapScreen.mapComponent.removeLayer(HaitiLayerProvider.this);
                            } else {
                                mapScreen.updateLayer(HaitiLayerProvider.this);
                            }
                        }
                    }
            );
        }
    }


    @Override
    public String getTitle() {
        return layer.getId();
    }


    @Override
    public int getMaxZoom() {
        return retina ? 512 : 256;
    }


    @Override
    public int getOrder() {
        return Integer.MAX_VALUE;
    }


    @Override
    public boolean isVisible() {
        // A null flag counts as false.
        return layer.isOnlyOnline() != null ? layer.isOnlyOnline() : false;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof HaitiLayerProvider) {
            // Two providers are equal when their hash codes, derived from the layer id, match.
            return hashCode() == o.hashCode();
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int getColor() {
        return retina ? 512 : 256;
    }


    @Override
    public int hashCode() {
        return layer.getId().hashCode();
    }


    @Override
    public String getBaseUrl() {
        return null;
    }


    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public URL buildUrl(int zoom, int x, int y) {
        // Each zoom bound applies only when the layer defines it.
        if ((layer.getMaxZoomlevel() == null
             || zoom <= layer.getMaxZoomlevel())
           && (layer.getMinZoomlevel() == null
               || zoom >= layer.getMinZoomlevel())
           && layerId != null && !layerId.isEmpty()
           && enabled) {
            String tileUrl = HciHelper.getTileUrl(layer, retina);
            try {
                tileUrl = tileUrl.replace("$(x)", x + "").replace("$(y)", y + "").replace("$(z)", zoom + "")
                        .replace("$(layer)", layerId).replace("$(scale)",retina ? "2" : "1");
                tileUrl = HciUrl.resolveUrl(context, tileUrl);
                if (hosts != null) {
                    // Hosts are used round robin: with hosts a and b, successive tiles get a, b,
                    // a.
                    tileUrl = tileUrl.replace("$(host)", hosts[hostIndex]);
                    hostIndex = (hostIndex + 1) % hosts.length;
                }
                // A malformed URL or any other exception falls through to return null.
                return new URL(tileUrl);
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }


    @Override
    public float getOpacity() {
        return zIndex;
    }


    @Override
    public void attachTo(RelativeLayout relativeLayout) {

    }


    @Override
    public void detachFrom(RelativeLayout relativeLayout) {

    }


    @Override
    public int getMinZoom() {
        return Integer.MIN_VALUE;
    }

}
