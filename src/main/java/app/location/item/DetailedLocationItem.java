/*
 * Location row whose title, subtitle, icon and divider color come from public fields the caller
 * assigns, not from the location. setLocation sorts the location type into two flags that drive
 * bold text, highlighting and whether favoriting is offered, so replace the location through it
 * rather than by writing the field. Rows are expandable and titles have no line limit.
 */
package app.location.item;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import app.base.AppConfig;

import de.talnolor.data.Location;

public class DetailedLocationItem extends BaseLocationItem {
    @Override
    public int getDividerColor() {
        return dividerColor;
    }

    public int dividerColor;
    public CharSequence description;
    public Drawable icon;
    public boolean forceShow;
    public CharSequence subtitle;
    public boolean isSpecialType;
    public boolean highlightFlag;

    public DetailedLocationItem(Context context, Location location) {
        this.context = context;
        setLocation(location);
    }

    public void setLocation(Location location) {
        this.location = location;
        int t = location.getType();
        // Type 98 counts as special but not highlighted; the other five codes set both flags.
        isSpecialType = t == 98
                || t == 96 || t == 95
                || t == 97 || t == 105
                || t == 106;

        highlightFlag = t == 96 || t == 95 ||
                t == 97 || t == 105 ||
                t == 106;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public boolean isHighlighted() {
        return highlightFlag;
    }


    @Override
    public boolean isFavoriteAllowed() {
        // Favoriting is offered only for non-special types, and for a location still to be refined
        // only when forceShow is set.
        return !isSpecialType && (forceShow || !location.isToRefine());
    }

    @Override
    public boolean hasProducts() {
        return !AppConfig.instance.settings.getBoolean("STATION_LIST_HIDE_PRODUCTS", false) &&
                location.getType() == Location.TYP_STATION &&
                location.getProducts() != null && location.getProducts().size() > 0;
    }

    @Override
    public boolean isDirectionHidden() {
        // Returns true only when the base setting hides direction, the type is station, POI or
        // address, and a referencePoint exists; any other case returns false.
        return super.isDirectionHidden() && (location.getType() == Location.TYP_STATION ||
                location.getType() == Location.TYP_POI || location.getType() == Location.TYP_ADRESSE) && referencePoint != null;
    }

    @Override
    public Typeface getTypeface() {
        return isSpecialType ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public CharSequence getDisplayName() {
        // The title is the description field, which stays null until the caller assigns it.
        return description;
    }

    @Override
    public int getMaxNameLines() {
        return Integer.MAX_VALUE;
    }
}
