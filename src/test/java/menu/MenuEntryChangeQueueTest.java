/*
 * Plain JUnit tests of MenuEntryChangeQueue.applyChanges. They build entries as DividerLineEntry
 * objects with only a tag and a priority, and put PendingEntryChange items straight into the
 * queue's changeQueue. After applying, they compare the menu's tags in order. The tests show that
 * action 1 adds an entry, action 2 removes one by tag, other actions are dropped, and the queue
 * ends empty with the menu sorted by priority.
 */
package menu;

import static org.junit.Assert.assertEquals;

import de.talnolor.app.menu.entries.DividerLineEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.PendingEntryChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MenuEntryChangeQueueTest {

    private static NavigationMenuEntry entry(String tag, int priority) {
        // The last argument stays null, because only the tag and priority matter to these tests.
        return new DividerLineEntry(tag, priority, null);
    }

    private static List<String> tags(List<NavigationMenuEntry> entries) {
        List<String> tags = new ArrayList<>();
        for (NavigationMenuEntry entry : entries) {
            tags.add(entry.getTag());
        }
        return tags;
    }

    /** The drawer's entries: added entries join, removed ones leave, the menu ends in priority order. */
    @Test
    public void pendingChangesAreAppliedAndTheMenuIsSortedByPriority() {
        List<NavigationMenuEntry> menu = new ArrayList<>(Arrays.asList(entry("settings", 3000), entry("connection", 1000)));
        MenuEntryChangeQueue queue = new MenuEntryChangeQueue();
        queue.changeQueue.add(new PendingEntryChange(entry("push", 2000), 1));
        // This entry's priority of 0 differs from the settings entry's 3000, yet action 2 still
        // takes settings out, which shows that removal matches by tag.
        queue.changeQueue.add(new PendingEntryChange(entry("settings", 0), 2));

        queue.applyChanges(menu);

        // Expected result: connection at 1000, then push at 2000, and settings gone.
        assertEquals(Arrays.asList("connection", "push"), tags(menu));
    }

    @Test
    public void anAddThenRemoveCancelsOutAndEqualPrioritiesSortByTagIgnoringCase() {
        List<NavigationMenuEntry> menu = new ArrayList<>();
        MenuEntryChangeQueue queue = new MenuEntryChangeQueue();
        queue.changeQueue.add(new PendingEntryChange(entry("news", 1000), 1));
        queue.changeQueue.add(new PendingEntryChange(entry("Maps", 1000), 1));
        queue.changeQueue.add(new PendingEntryChange(entry("info", 500), 1));
        // An add followed by a remove of info, in queue order, leaves no info entry behind.
        queue.changeQueue.add(new PendingEntryChange(entry("info", 500), 2));
        // unknown actions are consumed without effect
        queue.changeQueue.add(new PendingEntryChange(entry("tickets", 10), 3));

        queue.applyChanges(menu);

        // Maps and news share priority 1000, so their order comes from the tag comparison alone.
        assertEquals(Arrays.asList("Maps", "news"), tags(menu));
        assertEquals(0, queue.changeQueue.size());
    }
}
