package de.talnolor.app.menu.adapter;

import app.ui.binding.ThreadSafeLiveData;
import app.util.AppUtils;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the list of entries to show in the side drawer. You can observe the list of entries so
 * your own code - eg side drawers - always render the same entries.
 */
public class DrawerEntryHolder {

    /**
     * Used to observe changes to the side drawer entries.
     */
    public interface EntryListObserver {
        /**
         * Notifies the observer about changes to the list of drawer entries.
         *
         * @param entries the new list of drawer menu entries
         */
        void onEntryListChanged(List<NavigationMenuEntry> entries);
    }

    public static DrawerEntryHolder instance;
    /**
     * Observers are held weakly, so registering does not keep an adapter alive; entries whose
     * referent was collected are pruned on the next change notification.
     */
    public final List<WeakReference<EntryListObserver>> observers = new CopyOnWriteArrayList<>();

    /**
     * Holds a fresh list per update; setEntries always stores a copy, so callers cannot mutate the
     * stored list afterwards.
     */
    public final MutableLiveData<List<NavigationMenuEntry>> entries = new ThreadSafeLiveData<>(new ArrayList<>());
    public boolean configEntries;

    public DrawerEntryHolder() {

        // notify all registered observers on changes and drop the ones already collected
        AppUtils.runOnMainThread(() -> entries.observeForever(list -> {
            // Iterating a CopyOnWriteArrayList tolerates the remove below; the loop walks a
            // snapshot taken when it started.
            for(WeakReference<EntryListObserver> obsref : observers) {
                EntryListObserver observer = obsref.get();
                if(observer != null) {
                    // Each observer gets its own copy of the entries rather than the list passed
                    // in, so one observer cannot alter what the next sees.
                    observer.onEntryListChanged(getEntries());
                } else {
                    observers.remove(obsref);
                }
            }
        }));

    }


    /**
     * Gets the holder singleton
     *
     * @return instance
     */
    public static DrawerEntryHolder getInstance() {
        // Lazy creation without synchronization; getInstance is expected to be called from one
        // thread, otherwise two holders could be created.
        if(instance == null) {
            instance = new DrawerEntryHolder();
        }
        return instance;
    }

    /**
     * Get a copy of the list of entries to show in the side drawer.
     *
     * @return list of entries, empty if none are set
     */
    public List<NavigationMenuEntry> getEntries() {
        // Returns a copy so callers can modify it freely; empty list when no value is stored.
        return entries.getValue() != null ? new ArrayList<>(entries.getValue()) : Collections.emptyList();
    }

    /**
     * Indicates whether the drawer has entries for configuration
     *
     * @return true if configuration entry exists, false otherwise
     */
    public boolean hasConfigEntries() {
        return configEntries;
    }

    /**
     * Register an observer for changes for the drawer entry list. The observer is notified
     * with the current entries right away.
     *
     * @param callback the observer
     */
    public void observeEntries(EntryListObserver callback) {
        // The caller must keep a strong reference to the callback, otherwise it may be collected
        // and silently stop receiving updates.
        observers.add(new WeakReference<>(callback));
        callback.onEntryListChanged(getEntries());
    }

    /**
     * Update the list of entries.
     *
     * @param newEntries the new entries
     */
    public void setEntries(List<NavigationMenuEntry> newEntries) {
        entries.setValue(new ArrayList<>(newEntries));
    }

    /**
     * Set if the drawer has entries for configuration
     *
     * @param configEntry true or false
     */
    public void setHasConfigEntries(boolean configEntry) {
        this.configEntries = configEntry;
    }
}
