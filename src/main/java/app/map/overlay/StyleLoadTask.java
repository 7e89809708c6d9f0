/*
 * Fetches a reachability style and applies it to a ReachabilityLayer. The JSON response sets the
 * layer id, ld value and bounding box. Either a new tile source is then swapped in or an error is
 * shown, and both steps are posted to the main looper. Any exception also leads to showError.
 */
package app.map.overlay;

import android.os.Handler;
import android.os.Looper;

import app.http.HciUrl;
import app.http.HttpRequestTask;

import de.talnolor.data.TalnolorDataTypes;

import org.json.JSONObject;

public class StyleLoadTask implements Runnable {

        public final ReachabilityLayer layer;
        public final String styleUrl;

        public StyleLoadTask(ReachabilityLayer layer, String styleUrl) {
        this.layer = layer;
        this.styleUrl = styleUrl;
        }

@Override
public void run() {
        try {
        // Fetch data and parse properties
        byte[] result = new HttpRequestTask(layer.context).requestWithMethod(HciUrl.resolveUrl(layer.context, styleUrl), null, TalnolorDataTypes.HttpMethod.GET);
        // A null response leaves the layer and its loading flag as they were.
        if (result != null) {
            JSONObject properties = new JSONObject(new String(result, "UTF-8"));
            // A missing key gives null, which later stops tile URLs from being built.
            layer.layerId = properties.optString("style", null);
            layer.ldValue = properties.optString("ld", null);

            ReachabilityLayer.parseBbox(layer, properties, "bbox");

            if (ReachabilityLayer.isBboxInvalid(layer)) {
                // no usable bounding box, so the layer is not available
                new Handler(Looper.getMainLooper()).post(() -> layer.showError());
            } else {
                // Update map
                final ReachabilityLayer.ReachabilityTileSource source = layer.tileSource;
                // The old source is captured before it is replaced, so swapTileSource can remove
                // it from the map.
                layer.tileSource = layer.new ReachabilityTileSource();
                new Handler(Looper.getMainLooper()).post(() -> layer.swapTileSource(source));
            }

            // Cleared before the posted map update runs.
            layer.loading = false;
        }
        } catch (Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> layer.showError());
        layer.loading = false;
        }
        }
        }
