/*
 * Checks that matches compares only the key's type and hash: a differing second argument is
 * ignored, while a differing type fails even with equal hashes.
 */
package app.history.key;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyTest {

    @Test
    public void keysMatchOnTypeAndHashOnly() {
        // The button of an empty-list key plays no part, so a moved row keeps its identity.
        assertTrue(new EmptyListKey(5, 0).matches(new EmptyListKey(5, 3)));
        assertFalse(new EmptyListKey(5, 0).matches(new EmptyListKey(6, 0)));
        // Every RalneVik row is the same row.
        assertTrue(new RalneVikKey().matches(new RalneVikKey()));
        // A hash shared across types never matches.
        Key fallback = new RalneVikKey();
        // The fallback's hash is cast to int so that both keys carry the same hash.
        assertFalse(new EmptyListKey((int) fallback.getHash(), 0).matches(fallback));
    }
}
