/*
 * Describes, through overridable hooks, how a location row is shown: icon, title, subtitle,
 * typeface, divider color, name line limit and flags for favorites, products, direction, pinning,
 * removal and expansion. Subclasses fill the public context, location and, where needed,
 * referencePoint fields, then override the hooks whose defaults don't fit; getIcon is the one hook
 * they must supply. Most defaults switch a feature off, while favorites are allowed and the title
 * comes from the location's name.
 */
package app.location.item;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.AppConfig;
import app.connection.details.SectionViewAdapter;
import app.ui.selection.FavoriteToggleListener;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.style.R;
import de.talnolor.ui.view.FavoriteAndDistanceView;

public abstract class BaseLocationItem {
    public GeoPoint referencePoint;

    public Location location;

    public Context context;

    /**
     * Default click handling passes the favorite view and the current location to
     * FavoriteToggleListener, so location must be set before the listener is created.
     */
    public View.OnClickListener createClickListener(FavoriteAndDistanceView faView) {

        return new FavoriteToggleListener(faView, location);
    }

    public boolean isRemovable() {
        return false;
    }

    public boolean isPinned() {
        return false;
    }

    public boolean isClickable() {
        return false;
    }

    public boolean isFavoriteAllowed() {
        return true;
    }

    public boolean isHighlighted() {
        return false;
    }

    @ColorRes
    public int getDividerColor() {
        return R.color.haf_divider;
    }


    public boolean hasProducts() {
        return false;
    }

    public boolean isDirectionHidden() {
        // Direction is hidden unless the LOCATION_DIRECTION_SHOW setting is true; subclasses here
        // narrow or replace this rule.
        return !AppConfig.instance.settings.getBoolean("LOCATION_DIRECTION_SHOW", false);
    }

    public boolean isCompact() {
        return false;
    }

    public int getMaxNameLines() {
        return 2;
    }

    public boolean isExpandable() {
        return false;
    }

    /**
     * The single abstract hook; the subclasses here may return null for no icon.
     */
    public abstract Drawable getIcon();

    public SectionViewAdapter getAccessory() {
        return null;
    }
    public SectionViewAdapter getSecondaryAccessory() {
        return null;
    }

    @Nullable
    public CharSequence getSubtitle() {
        return null;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * Primary title of this item.
     */
    @NonNull
    public CharSequence getDisplayName() {
        // Reads location directly, so it needs location to be set first.
        return location.getName();
    }
}
