/*
 * Replaces a LocationListAdapter's locations with the given list and notifies the adapter, wrapped
 * as a Runnable so it can run later.
 */
package app.connection.details;

import java.util.List;

public class ListRefresher implements Runnable {

    public final LocationListAdapter adapter;
    public final List items;

    public ListRefresher(LocationListAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        adapter.locations = items;
        adapter.notifyDataSetChanged();
    }

}
