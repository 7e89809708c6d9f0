package app.screens;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

/**
 * Listener which propagates a station selection to the input selection callback.
 */
public class StationItemClickListener implements AdapterView.OnItemClickListener {
    public final LocationSearchFragment2 fragment;

    /**
     * Holds the nearby locations screen whose list and callback are read on each click.
     */
    public StationItemClickListener(LocationSearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the adapter's list directly. The selection is only passed on if a
        // callback is set, but the event is tracked either way.
        Location location = this.fragment.adapter.locations.get(position);
        if (this.fragment.callback != null) {
            this.fragment.callback.selectLocation(location, this.fragment.searchType);
        }
        Webbug.trackEvent("nearby-station-selected");
    }
}
