/*
 * Shows nearby locations in a RecyclerView, filtered by a product bit mask. Callers fill
 * locations, set productMask and origin, and then call applyProductFilter, which rebuilds
 * filteredLocations. Binding reads only the filtered list and uses origin as each row's reference
 * point. Each row's click listener passes the row's location to selectionListener.
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.location.item.BaseLocationItem;
import app.location.item.HistoryLocationItem;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

import java.util.Vector;

public class NearbyLocationsAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * filteredLocations stays null, and the list stays empty, until applyProductFilter runs.
     */
    public Vector<Location> locations = new Vector<>(), filteredLocations;
    public GeoPoint origin;
    public int productMask;
    public LocationSelectionListener selectionListener;

    public NearbyLocationsAdapter(Context context) {
        this.context = context;
    }

    public final void applyProductFilter() {
        // A mask of 0 keeps every location; otherwise a location stays if it shares any bit with
        // the mask, so mask 5 keeps a location with mask 4 and drops one with mask 2. The method
        // does not notify the adapter.
        filteredLocations = new Vector<>();
        for (Location loc : locations) {
            if (productMask == 0 || (loc.getProductMask() & productMask) != 0) {
                filteredLocations.add(loc);
            }
        }
    }

    @Override
    public int getItemCount() {
        return filteredLocations == null ? 0 : filteredLocations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NearbyLocationHolder h = (NearbyLocationHolder) holder;
        Location l = filteredLocations.get(position);
        // Each bind builds a new item, so origin changes show once a row is bound again.
        BaseLocationItem item = new HistoryLocationItem(context, l, true);
        item.referencePoint = origin;
        ((LocationView) h.itemView).setViewModel(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocationView view = (LocationView) LayoutInflater.from(context).inflate(R.layout.haf_nearby_location_item, parent, false);
        // Each row gets its own listener, tied to this adapter and to its view.
        view.setOnClickListener(new LocationClickListener(this, view));
        return new NearbyLocationHolder(view);
    }

    public interface LocationSelectionListener {
    }

    public class NearbyLocationHolder extends RecyclerView.ViewHolder {

        public NearbyLocationHolder(LocationView view) {
            super(view);
        }
    }
}
