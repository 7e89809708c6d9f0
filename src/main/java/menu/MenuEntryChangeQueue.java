/*
 * Buffers pending add and remove changes to the navigation menu. applyChanges drains them in the
 * order they arrived into the caller's list and then sorts that list, so the list handed back is
 * ordered even when no changes were queued.
 */
package menu;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.PendingEntryChange;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MenuEntryChangeQueue {

    public final Queue<PendingEntryChange> changeQueue = new LinkedList<>();

    public void applyChanges(List<NavigationMenuEntry> mutableMenuEntries) {
        while (!changeQueue.isEmpty()) {
            PendingEntryChange pendingChange = changeQueue.poll();
            // Action 1 adds the entry and action 2 removes it; any other action is consumed from
            // the queue and ignored.
            switch (pendingChange.getChangeAction()) {
                case 1:
                    mutableMenuEntries.add(pendingChange.getEntry());
                    break;
                case 2:
                    // Only the first equal entry is removed, so an entry added twice needs two
                    // remove changes.
                    mutableMenuEntries.remove(pendingChange.getEntry());
                    break;
                default:
                    break;
            }
        }
        // The sort also runs when the queue was empty, so entries must be mutually comparable, and
        // the final order is their natural order, not the order of insertion.
        Collections.sort(mutableMenuEntries);
    }

}
