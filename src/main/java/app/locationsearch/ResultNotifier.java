/*
 * Runnable that stores a new origin on a LocationSearchAdapter and then refreshes it, so the rows
 * rebound by the refresh see the updated position.
 */
package app.locationsearch;

import de.talnolor.data.GeoPoint;

public class ResultNotifier implements Runnable {

    public final LocationSearchAdapter list;
    public final GeoPoint position;

    public ResultNotifier(LocationSearchAdapter list, GeoPoint position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        LocationSearchAdapter adapter = list;
        adapter.origin = position;
        adapter.notifyDataSetChanged();
    }
}
