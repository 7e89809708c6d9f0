package app.tooltip;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import app.util.ViewUtils;

/**
 * Tooltip definition for the infrastructure. To add a new tooltip,
 * add an entry to all three tooltip-related arrays:
 * <ul>
 *     <li>{@code haf_tooltips_keys}: tooltip key as an internal ID</li>
 *     <li>{@code haf_tooltips_texts}: string resource as tooltip text</li>
 *     <li>{@code haf_tooltips_count_limit}: maximum number of times this tooltip will be shown to a single user</li>
 * </ul>
 * All arrays must have the same number of entries.
 */
@SuppressWarnings("unused")
public class TooltipEntry implements Comparable {
    /**
     * Defines how a tooltip should be shown on the screen.
     */
    public enum Anchor {
        /**
         * Shows the tooltip without highlighting a target.
         */
        SCREEN,
        /**
         * Anchors the tooltip to this target in the UI. Highlighted target will be punched through
         * a customizable overlay with a customizable pointer to the target.
         */
        TARGETED
    }

    /**
     * Internal ID of the tooltip.
     */
    public final String key;
    /**
     * Text shown as part of the tooltip, resolved from a string resource.
     */
    public final String text;
    /**
     * Number of times this tooltip should be shown to a single device/user.
     */
    public final int limit;
    /**
     * Anchor of this tooltip. Anchor will dictate how the tooltip is displayed.
     *
     * @see Anchor
     */
    public final Anchor anchor;

    /**
     * View to show the tooltip on. {@code null} if no such view should be targeted.
     */
    public final View anchorView;
    /**
     * R ID of the view to show the tooltip on. {@code 0} if no such view should be targeted.
     */
    public final int anchorId;
    /**
     * Tag of the view to show the tooltip on. {@code null} if no such view should be targeted.
     */
    public final String anchorTag;

    /**
     * Theme to apply to the tooltip.
     */
    public int themeRes;

    /**
     * Priority of the tooltip entry.
     */
    public final int priority;

    /**
     * Stores the anchor fields as given; the manager passes only one of view, ID or tag and leaves
     * the others at null or 0.
     */
    public TooltipEntry(String key, String text, int limit, Anchor anchor, View view, int viewId, String viewTag, int themeRes, int priority) {
        this.key = key;
        this.text = text;
        this.limit = limit;
        this.anchor = anchor;
        this.anchorView = view;
        this.anchorId = viewId;
        this.anchorTag = viewTag;
        this.themeRes = themeRes;
        this.priority = priority;
    }

    /**
     * Fills out with the anchor's on-screen rectangle. Lookup order is view, then tag, then ID.
     * With a tag, the first visible match wins. Returns false when no anchor is set or the window
     * is null and no view was given.
     */
    public boolean isVisibleOn(Window window, Rect out) {
        View view = null;
        if (anchorView != null) {
            return anchorView.getGlobalVisibleRect(out);
        } else if (window != null) {
            if (anchorTag != null) {
                for (View v : ViewUtils.findViewsByTag(window.getDecorView(), anchorTag)) {
                    if (v.getGlobalVisibleRect(out)) {
                        return true;
                    }
                }
            } else if (anchorId != 0) {
                view = window.findViewById(anchorId);
            }
        }
        // Reached for the ID lookup, or with view still null when a tag matched nothing visible.
        return view != null && view.getGlobalVisibleRect(out);
    }

    /**
     * Lower priority values sort first, so PriorityQueue's head is the smallest priority. Throws
     * ClassCastException for non-entries.
     */
    @Override
    public int compareTo(Object other) {
        TooltipEntry entry = (TooltipEntry) other;
        return Integer.compare(this.priority, entry.priority);
    }
}
