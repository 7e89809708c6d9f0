/*
 * Single-method contract for supplying locations to a map layer from a context and a search
 * request.
 */
package app.map.layer;

import android.content.Context;

import app.request.location.SearchRequest;

import de.talnolor.data.Location;

import java.util.List;

public interface LocationProvider {
    List<Location> getLocations(Context context, SearchRequest input);
}
