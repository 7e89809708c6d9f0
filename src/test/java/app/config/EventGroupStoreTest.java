/*
 * Saves an event-group configuration through EventGroupStore, drops the singleton, and checks that
 * a fresh instance has no labels until loadEventGroups reads the saved groups back. After loading,
 * each group's name is its label under its id.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import de.talnolor.data.request.events.EventGroup;
import de.talnolor.data.request.events.EventGroupConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventGroupStoreTest {

    @Test
    public void savedGroupsAreReadBackWithTheirLabels() {
        Context context = RuntimeEnvironment.getApplication();
        EventGroupConfiguration configuration = new EventGroupConfiguration();
        EventGroup group = new EventGroup();
        group.id = "g1";
        group.name = "Construction";
        configuration.eventGroups.add(group);
        EventGroupStore.saveEventGroups(context, configuration);

        // Clearing the singleton makes getInstance build a new store, so nothing from the save
        // survives in memory.
        EventGroupStore.instance = null;
        EventGroupStore store = EventGroupStore.getInstance();
        assertNull(store.labels.get("g1"));
        // getValue is read at once, so the loaded configuration must be set by the time
        // loadEventGroups returns.
        EventGroupConfiguration loaded = store.loadEventGroups(context).getValue();
        assertEquals("g1", loaded.eventGroups.get(0).id);
        assertEquals("Construction", store.labels.get("g1"));
    }
}
