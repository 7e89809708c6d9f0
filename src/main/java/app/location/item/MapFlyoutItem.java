/*
 * Location row for a map flyout: clickable and removable but not pinned, with products shown for
 * stations that have any, and an optional fixed icon.
 */
package app.location.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.base.AppConfig;
import app.util.ImageUtils;
import app.util.LocationIcon;

import de.talnolor.data.Location;

public class MapFlyoutItem extends BaseLocationItem {


    public MapFlyoutItem(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public boolean isFavoriteAllowed() {
        // Favoriting needs the MAP_FLYOUT_FAVORITE setting on, a location that needs no refining
        // and one that is selectable on the map.
        return AppConfig.instance.settings.getBoolean("MAP_FLYOUT_FAVORITE", false) &&
                !location.isToRefine() && location.isMapSelectable();
    }

    @Override
    public boolean hasProducts() {
        return location.getType() == Location.TYP_STATION &&
                location.getProducts() != null && location.getProducts().size() > 0;
    }

    @Override
    public boolean isDirectionHidden() {
        // Direction is hidden when the setting is off or when either the reference point or the
        // location's point is missing.
        return !AppConfig.instance.settings.getBoolean("LOCATION_DIRECTION_SHOW", false) || referencePoint == null || location.getPoint() == null;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    public Drawable icon;

    @Override
    public Drawable getIcon() {
        // A null icon field falls back to a flattened LocationIcon drawable built on every call;
        // assign icon to reuse one drawable.
        return icon == null ? ImageUtils.flattenVector(new LocationIcon(context, location).getIcon(true)) : icon;
    }
}
