/*
 * Supplies location rows to a list from a replaceable list of locations, giving each bound row a
 * fresh StationListItem view model. For origin selection the adapter also owns a
 * JourneyRequestScheduler that asks for a location fix on every row bind. When a fix arrives, it
 * becomes the item's reference point and the row refreshes its favorite and distance display.
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;
import app.location.item.StationListItem;
import app.util.JourneyRequestScheduler;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

import java.util.List;

public class LocationListAdapter extends BaseAdapter {

    public final JourneyRequestScheduler picker;
    public List<Location> locations;
    public Context context;
    public final boolean showPicker;

    public LocationListAdapter(Context context, boolean isOriginSelection) {
        this.context = context;
        this.showPicker = isOriginSelection;
        // Only origin selection creates a scheduler; otherwise picker stays null and getView makes
        // no location request.
        if (isOriginSelection) {
            this.picker = new JourneyRequestScheduler(context);
        } else {
            this.picker = null;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return locations != null ? locations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Location location = locations.get(position);
        final LocationView locationView = convertView != null
                ? (LocationView) convertView
                : (LocationView) LayoutInflater.from(context).inflate(R.layout.haf_view_location, parent, false);
        StationListItem item = new StationListItem(context, location);
        locationView.setViewModel(item);
        if (picker != null) {
            // Every bind starts a new request; a null fix leaves the item unchanged.
            picker.execute(new LocationService.LocationFixListener() {
                @Override
                public void onLocation(LocationFix loc) {
                    if (loc != null) {
                        item.referencePoint = loc.getGeoPoint();
                        locationView.updateFavoriteAndDistance();
                    }
                }
            });
        }
        return locationView;
    }
}
