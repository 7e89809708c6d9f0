/*
 * Header row variant of FavoriteToggleItem that keeps its favorite toggle and bold text but
 * replaces the icon. Its constructor also reads MessagesMapping and builds a view adapter for the
 * WellaLinInfoHeader container.
 */
package app.location.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.base.AppConfig;
import app.config.messages.MessagesMapping;
import app.connection.details.ViewListAdapter;
import app.util.LocationIcon;

import de.talnolor.android.R;
import de.talnolor.data.Location;

import androidx.core.content.ContextCompat;

public class WellaLinHeaderItem extends FavoriteToggleItem {
    public WellaLinHeaderItem(Context context, Location location) {
        super(context, location);
        MessagesMapping mesMapper = MessagesMapping.getInstance(context);
        new ViewListAdapter<>(context, mesMapper.containers.get("WellaLinInfoHeader"), null);
    }

    @Override
    public Drawable getIcon() {
        // With STATION_TABLE_HEADER_SHOW_LOCATION_ICON off there is no icon; with it on, stations
        // get the fixed stop drawable and other types their LocationIcon drawable.
        return AppConfig.instance.settings.getBoolean("STATION_TABLE_HEADER_SHOW_LOCATION_ICON", false) ?
                location.getType() == Location.TYP_STATION ? ContextCompat.getDrawable(context, R.drawable.haf_loc_halt)
                        : new LocationIcon(context, location).getDrawable() : null;
    }

}
