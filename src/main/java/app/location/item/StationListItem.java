/*
 * Station list row with a LocationIcon drawable; products are shown for stations that have any
 * unless STATION_LIST_HIDE_PRODUCTS is on, and otherwise a non-empty description serves as
 * subtitle.
 */
package app.location.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.base.AppConfig;
import app.util.LocationIcon;

import de.talnolor.data.Location;

public class StationListItem extends BaseLocationItem {

    public StationListItem(Context context, Location location) {
        this.location = location;
        this.context = context;
    }

    @Override
    public boolean hasProducts() {
        return !AppConfig.instance.settings.getBoolean("STATION_LIST_HIDE_PRODUCTS", false) &&
                location.getType() == Location.TYP_STATION &&
                location.getProducts() != null && location.getProducts().size() > 0;
    }

    @Override
    public boolean isDirectionHidden() {
        // Unlike the base class, this ignores the direction setting; only a missing reference or
        // location point hides direction.
        return referencePoint == null || location.getPoint() == null;
    }

    @Override
    public Drawable getIcon() {
        return new LocationIcon(context, location).getDrawable();
    }

    @Override
    public CharSequence getSubtitle() {
        return !hasProducts() && !TextUtils.isEmpty(location.getDescription()) ? location.getDescription() : null;
    }
}
