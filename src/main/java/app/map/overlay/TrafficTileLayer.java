/*
 * Supplies traffic overlay tiles to a BasicMapScreen as URLs built from the TRAFFIC
 * quick-selection item's template. The constructor reads the template, host count and host format
 * from that item and registers a TrafficStateListener, which adds this layer to the map or removes
 * it on the main thread when traffic turns on or off. buildUrl turns each z/x/y tile into a Web
 * Mercator bounding box and a time trafficLevel minutes after now, picks the next host number, and
 * fills all of these into the template.
 */
package app.map.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import app.talnolor.hcihelper.HciHelper;
import app.http.HciUrl;
import app.map.MapLayer;
import app.map.layer.MobilityMapController;
import app.push.DateTime;

import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.screen.BasicMapScreen;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TrafficTileLayer implements MapLayer {

    public Context context;
    public MobilityMapController state;
    public BasicMapScreen mapScreen;

    /**
     * Shared by every buildUrl call, so consecutive tiles cycle through the hosts.
     */
    public int hostIndex = 0;
    public boolean enabled;
    public boolean retina;

    public String urlTemplate;
    /**
     * Defaults to 1 when the item gives no host count.
     */
    public int maxHosts;
    public String hostFormat;

    public TrafficTileLayer(Context context, MobilityMapController state, BasicMapScreen mapScreen) {
        this.context = context;
        this.mapScreen = mapScreen;
        this.state = state;

        state.listeners.add(new TrafficStateListener());

        QuickSelectionItem item = state.items.get("TRAFFIC");
        if (item != null && item.getHaitiRef() != null) {
            retina = HciHelper.usesRetinaTiles(item.getHaitiRef(), context);
            urlTemplate = HciHelper.getTileUrl(item.getHaitiRef(), retina);
            maxHosts = item.getHaitiRef().getMaxHosts() != null ? item.getHaitiRef().getMaxHosts() : 1;
            hostFormat = item.getHaitiRef().getHostFormat();
        }
    }

    public class TrafficStateListener implements MobilityMapController.ChangeListener {
        /**
         * The last activity state seen, so onChanged reacts only to transitions.
         */
        public boolean wasActive;

        TrafficStateListener() {
            wasActive = state.trafficLevel != -1 && state.isTrafficEnabled();
        }

        @Override
        public void onChanged(String key) {
            boolean active = state.trafficLevel != -1 && state.isTrafficEnabled();
            // Repeated notifications with an unchanged state are ignored, so the layer is not
            // added twice.
            if (wasActive == active) {
                return;
            }
            wasActive = active;

            // Map changes run on the main thread; when the layer is added, updateLayer follows so
            // its tiles are fetched again.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!active) {
                    mapScreen.removeLayer(TrafficTileLayer.this);
                } else {
                    mapScreen.addLayer(TrafficTileLayer.this);
                    mapScreen.updateLayer(TrafficTileLayer.this);
                }
            });
        }
    }

    @Override
    public void attachTo(RelativeLayout root) {
        // nothing to do
    }

    @Override
    public void detachFrom(RelativeLayout root) {
        // nothing to do
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
    public String getBaseUrl() {
        return null;
    }

    public static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

    @Override
    public URL buildUrl(int z, int x, int y) {
        // A trafficLevel of -1 means traffic is off.
        if (state.trafficLevel == -1 || !enabled) {
            return null;
        }

        // tile corners as latitude and longitude
        double minLat = tileToLatitude(y, z);
        double minLon = tileToLongitude(x, z);

        double maxLat = tileToLatitude(y + 1, z);
        double maxLon = tileToLongitude(x + 1, z);

        // tile corners as projected X, Y
        double minX = Math.min(minLon, maxLon) * 20037508.34 / 180;
        double maxX = Math.max(minLon, maxLon) * 20037508.34 / 180;
        double minY = mercatorY(Math.min(minLat, maxLat));
        double maxY = mercatorY(Math.max(minLat, maxLat));

        DateTime dateTime = new DateTime();
        // The time is moved forward by trafficLevel minutes. For example, a trafficLevel of 30
        // adds 1,800,000 ms.
        dateTime.setMillis(dateTime.getMillis() + (state.trafficLevel * 60 * 1000));

        // With maxHosts 3 the index runs 1, 2, 0, 1, and because the host number is index + 1, the
        // hosts used are 2, 3, 1, 2.
        hostIndex = ((hostIndex + 1) % maxHosts);

        String requestUrl = urlTemplate
                .replace("$(bbox_minx)", "" + minX)
                .replace("$(bbox_miny)", "" + minY)
                .replace("$(bbox_maxx)", "" + maxX)
                .replace("$(bbox_maxy)", "" + maxY)
                .replace("$(hostnumber)", String.format(hostFormat, hostIndex + 1))
                .replace("$(time)", isoFormat.format(dateTime.toDate()).replace(":", "%3a").replace("+", "%2b"))
                .replace("$(scale)", retina ? "2" : "1");

        try {
            // Any failure while resolving or parsing gives null, so that tile is skipped.
            String fullUrl = HciUrl.resolveUrl(context, requestUrl);
            URL url = new URL(fullUrl);
            return url;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The getColor() factor cancels out, leaving (x / 2^z - 0.5) * 360. For example, z 1 and x 1
     * give 0, and x 0 gives -180.
     */
    public final double tileToLongitude(int x, int z) {
        return (getColor() * 1.0 * x / (getColor() << z) - 0.5) * 360.0;
    }

    /**
     * Inverse Web Mercator: y 0 at z 0 gives about 85.05, and y 1 gives about -85.05.
     */
    public final double tileToLatitude(int y, int z) {
        double n = (0.5 - getColor() * 1.0 * y / (getColor() << z)) * 2.0 * Math.PI;
        return (90.0 - Math.atan(Math.exp(-n)) * 360.0 / Math.PI);
    }

    /**
     * Projects latitude to Web Mercator metres; latitude 0 gives 0.
     */
    public final double mercatorY(double latitude) {
        return Math.log(Math.tan((latitude + 90.0) * Math.PI / 360.0)) / (Math.PI / 180) * 20037508.34 / 180;
    }

    @Override
    public int getOrder() {
        return Integer.MAX_VALUE;
    }

    @Override
    public float getOpacity() {
        return 2;
    }

    @Override
    public int getColor() {
        return retina ? 512 : 256;
    }

    @Override
    public String getTitle() {
        return "TRAFFIC";
    }

}
