/*
 * Mutable record for one named saved location, together with how its icon is shown: an icon key, a
 * bitmap or initials, plus a list position and a numeric id. setLocation and the four-argument
 * constructor wrap a given Location in a new LocationCopy, while the copy constructor shares the
 * source's references. isEmpty reports whether a location is set.
 */
package de.talnolor.data.ralnevik;

import android.graphics.Bitmap;

import app.push.LocationCopy;

import de.talnolor.data.Location;

import java.util.Objects;

public class RalneVikItem {
    public String name;
    public LocationCopy location;
    public String iconKey;
    public String initials;
    public Bitmap bitmap;
    /**
     * -1 means no position or id yet; RalneVikStore replaces both when it writes the item.
     */
    public int position = -1;
    public int id = -1;

    public RalneVikItem() {
        // Leaves every field unset, so a new item reports isEmpty true until a location is given.
        this(null, null, null, -1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || RalneVikItem.class != o.getClass()) {
            return false;
        }

        RalneVikItem item = (RalneVikItem) o;
        // Locations are matched by getName only, so locations that share a name but differ
        // otherwise still compare equal; a null location matches only another null.
        return this.id == item.id &&
                Objects.equals(this.getName(), item.getName()) &&
                Objects.equals(this.getLocation() != null ? this.getLocation().getName() : null,
                        item.getLocation() != null ? item.getLocation().getName() : null) &&
                Objects.equals(this.getIconKey(), item.getIconKey()) &&
                Objects.equals(this.getInitials(), item.getInitials()) &&
                Objects.equals(this.getBitmap(), item.getBitmap());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public int getId() {
        return id;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        if (location != null) {
            this.location = new LocationCopy(location);
        } else {
            this.location = null;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int index) {
        this.position = index;
    }

    /**
     * An item is empty exactly when it has no location, whatever its name or icon.
     */
    public boolean isEmpty() {
        return location == null;
    }

    public RalneVikItem(String name, String iconKey, Location location, int position) {
        if (location != null) {
            this.location = new LocationCopy(location);
        }
        this.name = name;
        this.iconKey = iconKey;
        this.position = position;
    }

    /**
     * Field-for-field copy: the location, bitmap and strings are the same objects as in copy.
     */
    public RalneVikItem(RalneVikItem copy) {
        this.location = copy.location;
        this.name = copy.name;
        this.iconKey = copy.iconKey;
        this.position = copy.position;
        this.bitmap = copy.bitmap;
        this.id = copy.id;
        this.initials = copy.initials;
    }
}
