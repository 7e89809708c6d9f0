/*
 * Presents a location as a compact, pinned, removable list item on a single name line, with an
 * icon built from the location and its description as the subtitle.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.location.item.BaseLocationItem;
import app.util.LocationIcon;

import de.talnolor.data.Location;

public class LocationItem extends BaseLocationItem {
    public boolean checked;

    public LocationItem(Context c, Location location) {
        this.context = c;
        this.location = location;
    }

    @Override
    public boolean isExpandable() {
        // The item is expandable only while checked is true, and no method here changes that flag.
        return checked;
    }

    @Override
    public Drawable getIcon() {
        return new LocationIcon(context, location).getDrawable();
    }

    @Override
    public CharSequence getSubtitle() {
        return location.getDescription();
    }

    @Override
    public int getMaxNameLines() {
        return 1;
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    @Override
    public boolean isCompact() {
        return true;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }
}
