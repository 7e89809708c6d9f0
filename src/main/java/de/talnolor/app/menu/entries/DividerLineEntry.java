package de.talnolor.app.menu.entries;

import android.content.res.ColorStateList;

/**
 * Entry showing a divider line.
 */
public class DividerLineEntry extends NonExpandableEntry {

    /**
     * Kept for layouts that draw the line; the adapter shown here does not read it.
     */
    public final ColorStateList lineColor;

    /**
     * Creates a divider line drawer entry.
     *
     * @param tag string identifier
     * @param priority determines position
     * @param lineColor adjusts the line color providing a simple color state list
     */
    public DividerLineEntry(String tag, int priority, ColorStateList lineColor) {
        // Dividers never carry a background resource, so getBackground returns the default item
        // background.
        super(tag, priority, 0);
        this.lineColor = lineColor;
    }

    /**
     * Returns the line color
     *
     * @return color state list
     */
    public ColorStateList getLineColor() {
        return lineColor;
    }
}
