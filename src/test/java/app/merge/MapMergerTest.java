/*
 * Tests MapMerger's three-way merge of string maps against their common ancestor. VALUES decides
 * when two values count as equal. In deep mode each key is merged on its own, so a change made by
 * one side survives and a conflicting change goes to the side the ConflictResolution names. In
 * shallow mode, or when one side deleted the map, whole maps are compared and one side's map
 * instance is returned unchanged.
 */
package app.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MapMergerTest {

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value.
     */
    private static final Merger<String> VALUES = new DefaultMerger<String>() {
        @Override
        public boolean equal(String its, String theirs) {
            return its == null ? theirs == null : its.equals(theirs);
        }
    };

    /**
     * Takes alternating key and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException on keyValues[i + 1], and a repeated key keeps its last value.
     */
    private static Map<String, String> map(String... keyValues) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    @Test
    public void deepMergeKeepsOneSidedChangesAndResolvesConflictsAsAsked() {
        MapMerger<String, String> merger = new MapMerger<>(VALUES);
        Map<String, String> ancestor = map("kept", "1", "removedByThem", "2", "changedByUs", "3", "conflict", "4");
        Map<String, String> ours = map("kept", "1", "removedByThem", "2", "changedByUs", "33", "conflict", "ours", "addedByUs", "5");
        Map<String, String> theirs = map("kept", "1", "changedByUs", "3", "conflict", "theirs", "addedByThem", "6");

        Map<String, String> merged = merger.merge(ours, theirs, ancestor, true, ConflictResolution.TAKE_THEIRS);
        // Traced per key: removedByThem is gone because ours left the ancestor's "2" untouched;
        // changedByUs keeps "33" because only ours changed it; conflict changed on both sides and
        // goes to "theirs"; each side's added key is kept.
        assertEquals(map("kept", "1", "changedByUs", "33", "conflict", "theirs", "addedByUs", "5", "addedByThem", "6"), merged);

        merged = merger.merge(ours, theirs, ancestor, true, ConflictResolution.TAKE_OURS);
        assertEquals("ours", merged.get("conflict"));
    }

    @Test
    public void shallowMergeOrOneSidedDeletionComparesWholeMaps() {
        MapMerger<String, String> merger = new MapMerger<>(VALUES);
        Map<String, String> ancestor = map("a", "1");
        Map<String, String> theirs = map("a", "1", "b", "2");

        // Only their side changed: theirs wins as a whole, even in shallow mode.
        assertSame(theirs, merger.merge(map("a", "1"), theirs, ancestor, false, ConflictResolution.TAKE_OURS));
        // Their side deleted the unchanged map: the deletion stands.
        assertNull(merger.merge(map("a", "1"), null, ancestor, true, ConflictResolution.TAKE_OURS));
        // Both sides changed the map differently in shallow mode: the resolution picks a side.
        Map<String, String> ours = map("a", "x");
        // ours changed "a" to "x" and theirs added "b", so both differ from the ancestor and from
        // each other; TAKE_OURS then returns ours as the very same instance.
        assertSame(ours, merger.merge(ours, theirs, ancestor, false, ConflictResolution.TAKE_OURS));
    }
}
