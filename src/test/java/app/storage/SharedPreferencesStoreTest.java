/*
 * Writes a string and a byte array through one SharedPreferencesStore over "storage_test". It then
 * opens a second store on the same preferences and checks that this one is not new and reads both
 * values back. A size of 2 shows that the store's own version entry is not counted.
 */
package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesStoreTest {

    private SharedPreferencesStore open() {
        Context context = RuntimeEnvironment.getApplication();
        return new SharedPreferencesStore(context.getSharedPreferences("storage_test", Context.MODE_PRIVATE));
    }

    @Test
    public void storedValuesAreReadBackAndTheVersionEntryStaysHidden() {
        SharedPreferencesStore store = open();
        assertTrue(store.isNewStore);
        store.put("a", "1");
        store.putBytes("b", new byte[] {1, 2, 3});

        // Opened on the same preferences, so it sees what the first store wrote.
        SharedPreferencesStore again = open();
        assertFalse(again.isNewStore);
        assertEquals("1", again.getString("a"));
        assertArrayEquals(new byte[] {1, 2, 3}, again.getBytes("b"));
        assertEquals(2, again.size());
    }
}
