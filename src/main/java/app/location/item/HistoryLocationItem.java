/*
 * Location row for history entries, built from a plain Location or from a HistoryEntry's value.
 * The alwaysVisible flag makes the row both pinned and removable, and the HistoryEntry constructor
 * leaves it false. Rows are expandable and take their icon from LocationIcon.
 */
package app.location.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.base.AppConfig;
import c.a.r.cache.HistoryEntry;
import app.util.LocationIcon;

import de.talnolor.data.Location;

public class HistoryLocationItem extends BaseLocationItem {
    public final boolean alwaysVisible;

    public HistoryLocationItem(Context context, Location location, boolean alwaysVisible) {
        this.context = context;
        this.location = location;
        this.alwaysVisible = alwaysVisible;
    }

    public HistoryLocationItem(Context context, HistoryEntry<Location> location) {
        final Location value = location.getValue();
        this.context = context;
        this.location = value;
        this.alwaysVisible = false;
    }


    @Override
    public CharSequence getSubtitle() {
        // The description is the subtitle only when products are not shown and it is not empty;
        // otherwise there is no subtitle.
        return !hasProducts() && !TextUtils.isEmpty(location.getDescription()) ? location.getDescription() : null;
    }

    @Override
    public boolean hasProducts() {
        // Products appear only when HISTORY_LOCATION_SHOW_PRODUCTS is on, the location is a
        // station and its product list is non-empty.
        return AppConfig.instance.settings.getBoolean("HISTORY_LOCATION_SHOW_PRODUCTS", false) &&
                location.getType() == Location.TYP_STATION &&
                location.getProducts() != null && location.getProducts().size() > 0;
    }

    @Override
    public boolean isRemovable() {
        return alwaysVisible;
    }

    @Override
    public Drawable getIcon() {
        return new LocationIcon(context, location).getDrawable();
    }

    @Override
    public boolean isPinned() {
        return alwaysVisible;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }
}
