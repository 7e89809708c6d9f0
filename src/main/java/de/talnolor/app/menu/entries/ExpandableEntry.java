package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry that can be expanded to show its children
 */
public class ExpandableEntry extends NavigationMenuEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {

    public final int titleRes;
    public final int iconRes;
    public final int titleTextColorRes;
    public final PendingIntent onClickIntent;
    /**
     * The list is stored as passed, not copied; getChildren hands out copies, so it is not changed
     * from inside this class.
     */
    public final List<NonExpandableEntry> children;
    /**
     * Expansion state is fixed per instance; toggling creates a new entry, which the holder must
     * receive for the drawer to re-flatten.
     */
    public final boolean expanded;

    public final int collapsedIndicatorRes;
    public final int expandedIndicatorRes;
    public final boolean clickable;

    public ExpandableEntry(String tag, int priority, int backgroundRes,
                           int titleRes, int titleTextColorRes, boolean expanded,
                           int iconRes, int collapsedIndicatorRes,
                           int expandedIndicatorRes, List<NonExpandableEntry> children,
                           PendingIntent onClickIntent, boolean clickable) {
        super(tag, priority, backgroundRes);
        this.titleRes = titleRes;
        this.titleTextColorRes = titleTextColorRes;
        this.expanded = expanded;
        this.iconRes = iconRes;
        this.collapsedIndicatorRes = collapsedIndicatorRes;
        this.expandedIndicatorRes = expandedIndicatorRes;
        this.children = children;
        this.onClickIntent = onClickIntent;
        this.clickable = clickable;
    }


    /**
     * Returns the entries to display if the element is expanded.
     *
     * @return a copy of the list of children
     * @see #updateChildren(List)
     */
    public List<NonExpandableEntry> getChildren() {
        return new ArrayList<>(children);
    }

    /**
     * Returns an indicator drawable if this section is shown expanded or not
     *
     * @param context owner context
     * @return the indicator drawable
     */
    public Drawable getExpandIndicator(Context context) {
        // Both indicator resources must be valid ids; unlike the icon, 0 is not treated as "no
        // indicator".
        return ContextCompat.getDrawable(context, expanded ? expandedIndicatorRes : collapsedIndicatorRes);
    }

    @Override
    public Drawable getIcon(Context context) {
        return iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
    }

    @Override
    public PendingIntent getOnClickIntent() {
        return onClickIntent;
    }

    /**
     * Returns true if the children are shown, false if the element is collapsed and children are hidden.
     *
     * @return true if expanded, false otherwise
     */
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getText(titleRes);
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        return ContextCompat.getColorStateList(context, titleTextColorRes == 0 ? R.color.haf_drawer_text : titleTextColorRes);
    }

    /**
     * You can define if the entry can be clicked
     *
     * @return true to enable clicks, false otherwise
     * @see ClickableMenuEntry#isClickable()
     */
    @Override
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Create a copy of this entry but expanded or collapsed
     *
     * @return new entry
     */
    public ExpandableEntry toggleExpand() {
        // Returns a new entry that shares the children list. Equality is by tag, so the diff
        // treats the copy as the same item.
        return new ExpandableEntry(tag, priority, backgroundRes, titleRes, titleTextColorRes,
                !expanded, iconRes, collapsedIndicatorRes, expandedIndicatorRes, children, onClickIntent, clickable);
    }

    /**
     * Returns a copy of this entry but with a different list of entries.
     *
     * @param updateChildren new entries
     * @return a copy of a new expandable entry
     */
    public ExpandableEntry updateChildren(List<NonExpandableEntry> updateChildren) {
        // Keeps the current expansion state; the new children list is stored as passed.
        return new ExpandableEntry(tag, priority, backgroundRes, titleRes, titleTextColorRes,
                expanded, iconRes, collapsedIndicatorRes, expandedIndicatorRes,
                updateChildren, onClickIntent, clickable);
    }
}
