/*
 * Lazily creates one shared registry that owns a linked list of weak fragment references, which
 * the constructor starts out empty.
 */
package app.util;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton holding weak references to fragments.
 */
public class FragmentRegistry {

    public List<WeakReference<Fragment>> fragments;
    public static FragmentRegistry instance;

    public FragmentRegistry() {
        fragments = new LinkedList<WeakReference<Fragment>>();
    }

    public synchronized void register(Fragment fragment) {
        // Does nothing
    }

    /**
     * Each call after the first returns the same object; a new one is built only while the static
     * field is null.
     */
    public static FragmentRegistry getInstance() {
        if (FragmentRegistry.instance == null) {
            FragmentRegistry.instance = new FragmentRegistry();
        }
        return FragmentRegistry.instance;
    }
}
