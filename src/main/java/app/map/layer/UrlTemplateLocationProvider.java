/*
 * Turns a search request into an HTTP GET by filling placeholders in a URL template with the
 * request's limit, bounding-box corners and layer names, then parses the response into locations.
 * Missing input or any failure gives an empty list rather than null.
 */
package app.map.layer;

import android.content.Context;
import android.text.TextUtils;

import app.talnolor.parse.LocationParser;
import app.http.HciUrl;
import app.http.HttpRequestTask;
import app.talnolor.journey.HciClient;
import app.request.location.SearchRequest;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIResult;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UrlTemplateLocationProvider implements LocationProvider {

    public String urlTemplate;

    public UrlTemplateLocationProvider(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    @Override
    public List<Location> getLocations(Context context, SearchRequest input) {
        // Without both bounding-box corners or a template there is nothing to query, so an empty
        // list comes back at once.
        if (input.boundingBoxLL == null || input.boundingBoxUR == null || TextUtils.isEmpty(urlTemplate)) {
            return new LinkedList<>();
        }

        // $(z) takes the request's limit, and the four bbox placeholders take the corners' E6
        // longitude and latitude values, lower-left as min and upper-right as max.
        String url = urlTemplate.replace("$(z)", "" + input.limit)
                .replace("$(bbox_minx)", "" + input.boundingBoxLL.getLongitudeE6())
                .replace("$(bbox_miny)", "" + input.boundingBoxLL.getLatitudeE6())
                .replace("$(bbox_maxx)", "" + input.boundingBoxUR.getLongitudeE6())
                .replace("$(bbox_maxy)", "" + input.boundingBoxUR.getLatitudeE6());

        // Initialize URL
        url = HciUrl.resolveUrl(context, url);

        // Insert the layer names into the URL
        if (url.contains("$(layer)")) {
            StringBuilder layerNames = new StringBuilder();
            String delim = "";

            // Names are joined with '+', so ["bus", "rail"] gives bus+rail; null names give an
            // empty string.
            Iterator<String> pos = input.names != null ? input.names.iterator() : null;
            while (pos != null && pos.hasNext()) {
                layerNames.append(delim);
                layerNames.append(pos.next());
                delim = "+";
            }
            url = url.replace("$(layer)", layerNames.toString());
        }

        HCIResult result = null;
        try {
            HciClient client = new HciClient(context);
            HttpRequestTask task = new HttpRequestTask(context);
            byte[] res = task.requestWithMethod(url, client.headers, TalnolorDataTypes.HttpMethod.GET);
            result = client.parseResult(res);

            // Process result
            if (result != null) {
                // Parsed locations are returned directly; a null parse result falls through to the
                // empty list below.
                return new LocationParser().parseLocations(result, true);
            }
        } catch (Exception e) {
            // Any failure results in an empty list
        }

        return new LinkedList<>();
    }
}
