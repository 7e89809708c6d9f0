/*
 * Rewrites the "push" marker entries of a navigation menu list in place, at any nesting depth.
 * applyToEntries walks the list and passes each MarkerEntry tagged "push" to the UpdateFunction
 * given at construction, then stores the returned entry at that position. For an ExpandableEntry
 * it recurses into the children and stores parent.updateChildren(children) in the parent's place.
 * The two factories build functions from the badge and highlight flags, which are read from
 * AppConfig settings once, when the class is loaded.
 */
package de.talnolor.app.menu;

import app.base.AppConfig;

import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.NonExpandableEntry;

import java.util.List;

/**
 * Utility class for mutating navigation menu push notifications entry.
 * Changes behaviour depending on configuration.
 */
public class PushEntryUpdater {

    public final UpdateFunction updateFunction;

    public static final boolean badgeEnabled = AppConfig.instance.settings.getBoolean(
            "PUSH_DRAWER_BADGE", true);
    public static final boolean highlightEnabled = AppConfig.instance.settings.getBoolean(
            "PUSH_DRAWER_HIGHLIGHT", false);

    public PushEntryUpdater(UpdateFunction updateFunction) {
        this.updateFunction = updateFunction;
    }

    public static PushEntryUpdater getBadgeUpdater() {
        // Badge state is 1 when badges are enabled and shown when subscribed, 2 when enabled and
        // subscribed, and 3 otherwise. For example, enabled and subscribed with
        // showBadgeWhenSubscribed false gives 2.
        return new PushEntryUpdater((entry, isSubscribed, showBadgeWhenSubscribed) -> entry
                .setBadgeState(
                badgeEnabled && showBadgeWhenSubscribed
                        ? 1
                        : badgeEnabled && isSubscribed ? 2 : 3));
    }

    public static PushEntryUpdater getHighlightUpdater() {
        return new PushEntryUpdater((entry, isSubscribed, showHighlightWhenSubscribed) -> entry
                .activateHighlighting(highlightEnabled && showHighlightWhenSubscribed));
    }

    /**
     * Updates push notification entry from given entries.
     *
     * @param navigationMenuEntries the entries to update in place
     */
    public void updateEntries(boolean isSubscribed, boolean showMarkerWhenSubscribed, List<NavigationMenuEntry> navigationMenuEntries) {
        applyToEntries(isSubscribed, showMarkerWhenSubscribed, navigationMenuEntries);
    }

    public final void applyToEntries(boolean isSubscribed, boolean showMarkerWhenSubscribed, List navigationMenuEntries) {
        for (Object entry : navigationMenuEntries) {
            boolean isMarker = entry instanceof MarkerEntry && ((MarkerEntry) entry)
                    .getTag()
                    .equals("push");

            if (isMarker) {
                MarkerEntry markerEntry = (MarkerEntry) entry;
                MarkerEntry mutatedEntry = updateFunction
                        .apply(markerEntry, isSubscribed, showMarkerWhenSubscribed);
                // The position comes from indexOf, which finds the first element equal to entry.
                // set keeps the list size unchanged, so the loop goes on over the same elements.
                navigationMenuEntries.set(navigationMenuEntries.indexOf(entry), mutatedEntry);
            }
            if (entry instanceof ExpandableEntry) {
                ExpandableEntry parent = (ExpandableEntry) entry;
                List<NonExpandableEntry> children = parent.getChildren();

                // The children are updated inside the same list object before it is handed back to
                // the parent.
                applyToEntries(isSubscribed, showMarkerWhenSubscribed, children);
                navigationMenuEntries.set(navigationMenuEntries.indexOf(entry), parent.updateChildren(children));
            }
        }
    }

    public interface UpdateFunction {
        MarkerEntry apply(MarkerEntry entry, boolean isSubscribed, boolean showMarkerWhenSubscribed);
    }
}
