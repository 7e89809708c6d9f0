package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

/**
 * Holds properties for an side drawer entry. Views are rendered by an adapter.
 */
public abstract class NavigationMenuEntry implements Comparable<NavigationMenuEntry> {

    /**
     * Step size between the priorities of consecutive entries
     */
    public static final int ENTRY_INDEX_DEFAULT_STEP_SIZE = 1000;

    /**
     * Identity of an entry: equals and hashCode use only the tag, so it must be non-null and
     * unique within one list.
     */
    public final String tag;
    public final int backgroundRes;

    /**
     * Natural position, will influence display order in menu. See {@link #compareTo(NavigationMenuEntry)} for details.
     */
    public final int priority;

    public NavigationMenuEntry(String tag, int priority, int backgroundRes) {
        this.tag = tag;
        this.priority = priority;
        this.backgroundRes = backgroundRes;
    }


    /**
     * Creates the background for the drawer entry
     *
     * @param context target context
     * @return a drawable background, the default drawer item background if none is set
     */
    public Drawable getBackground(Context context) {
        // A zero background resource falls back to the default drawer item background.
        return ContextCompat.getDrawable(context,
                backgroundRes == 0 ? R.drawable.haf_draweritem_background : backgroundRes);
    }

    /**
     * Return the background resource of this entry.
     *
     * @return the background drawable resource id, 0 if none is set
     */
    public final int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Get the priority (position)
     *
     * @return the priority, see {@link #priority}
     */
    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Exact class comparison, so a MarkerEntry never equals a DefaultEntry with the same tag.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NavigationMenuEntry that = (NavigationMenuEntry) o;
        return tag.equals(that.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }


    @Override
    public int compareTo(NavigationMenuEntry other) {
        // Plain subtraction could overflow for priorities far apart near the int limits; the
        // spacing of 1000 used here stays well clear of that.
        int diff = priority - other.getPriority();
        // same priority: order by tag, ignoring case
        return diff == 0 ? tag.compareToIgnoreCase(other.getTag()) : diff;
    }
}
