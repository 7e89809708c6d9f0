/*
 * Adapts a list of map packages into section rows: getCount reports the list size, getView builds
 * one row per position showing that package's localized name, and there is no footer.
 */
package app.location.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.map.layer.MapPackage;
import app.connection.details.SectionViewAdapter;

import de.talnolor.android.R;

import java.util.List;

public class LocationListAdapter extends SectionViewAdapter {

    public final Context context;
    public List<MapPackage> items;

    public LocationListAdapter(Context context, List<MapPackage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        // A new row is inflated on every call, with no view reuse. attachToRoot is false, so the
        // parent only supplies layout parameters.
        View rowView = LayoutInflater.from(context).inflate(R.layout.haf_view_location_map, parent, false);

        TextView textView = rowView.findViewById(de.talnolor.common.R.id.text_network_title);
        // The name is localized with the text view's own context rather than the stored one.
        textView.setText(items.get(position).getLocalizedName(textView.getContext()));

        return rowView;
    }

    @Override
    public View getFooterView(ViewGroup parent) {
        return null;
    }

}
