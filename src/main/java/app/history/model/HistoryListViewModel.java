/*
 * Turns history entries from a repository into a list of display keys held in a MediatorLiveData.
 * The list is rebuilt whenever the repository's live entries change or a new product mask filter
 * is posted. It always holds at least one key, a placeholder when nothing passes the filter, and
 * may start with a RalneVik key depending on a builder flag and app config. Instances are made
 * through the nested Builder.
 */
package app.history.model;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.base.AppConfig;
import app.history.key.RalneVikKey;
import app.history.key.EmptyListKey;
import app.history.key.Key;
import app.history.key.ModelKey;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRepository;
import c.a.r.cache.RouteHistoryEntry;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

public class HistoryListViewModel<T> extends ViewModel {
    public final MediatorLiveData<List<Key>> itemsLiveData;

    public final boolean includeUnavailable;
    public final boolean showRalneVik;
    public final boolean ralneVikScrolling;
    public final int emptyTitleRes;
    public final int emptyButtonRes;

    public final HistoryRepository<T> source;
    /**
     * Last entries received from the repository; null until the first emission, in which case
     * rebuildList yields only the placeholder.
     */
    public List<HistoryEntry<T>> items;
    /**
     * A null or zero value disables filtering; any other value is a bit mask matched against each
     * Location's product mask.
     */
    public MutableLiveData<Integer> productMaskFilter = new MutableLiveData<>();

    private HistoryListViewModel(Builder<T> builder) {
        source = builder.source;
        includeUnavailable = builder.includeUnavailable;
        // Requires the builder flag and both config checks; if any of them is false the key is
        // hidden.
        showRalneVik = builder.showRalneVik && AppConfig.instance.getRalneVikBarPosition() == MainConfig.RalneVikBarPosition.UNDER
                && AppConfig.instance.isRalneVikEnabled();
        ralneVikScrolling = AppConfig.instance.settings.getBoolean("RALNEVIK_SCROLLING", true);
        // Zero from the builder means unset and falls back to the no-favorites text.
        emptyTitleRes = builder.emptyTitleRes != 0 ? builder.emptyTitleRes : R.string.haf_history_no_favorites;
        emptyButtonRes = builder.emptyButtonRes;

        itemsLiveData = new MediatorLiveData<>();

        itemsLiveData.addSource(builder.source.getLiveEntries(), entries -> {
            items = entries;
            rebuildList();
        });

        // Changing the filter reuses the stored entries instead of reloading them.
        itemsLiveData.addSource(productMaskFilter, filter -> rebuildList());
    }

    public final void rebuildList() {
        ArrayList<Key> itemKeys = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                HistoryEntry<T> entry = items.get(i);
                if (entry.getValue() instanceof Location && productMaskFilter.getValue() != null) {
                    Location location = (Location) entry.getValue();
                    // Example with filter 4: mask 6 passes since 6 & 4 = 4, mask 1 is dropped
                    // since 1 & 4 = 0, and mask -1 is always dropped. Entries whose value is not a
                    // Location are never filtered.
                    if (productMaskFilter.getValue() != 0 && ((location.getProductMask() & productMaskFilter.getValue()) == 0 || location.getProductMask() == -1)) {
                        continue;
                    }
                }
                itemKeys.add(new ModelKey(items.get(i)));
            }
        }
        if (itemKeys.size() == 0) {
            itemKeys.add(new EmptyListKey(emptyTitleRes, emptyButtonRes));
        }

        // The RalneVik key is inserted at index 0 after the placeholder, so it always comes first.
        if (ralneVikScrolling && showRalneVik) {
            itemKeys.add(0, new RalneVikKey());
        }

        // The LiveData observers run this on the main thread, as setValue requires; direct callers
        // must be on it too.
        itemsLiveData.setValue(itemKeys);
    }

    public boolean startsWithSection() {
        List<HistoryEntry<T>> entries = source.getEntries();
        // Checks the repository's current entries, not the filtered key list, and returns false
        // when the repository is empty.
        return entries.size() > 0 && entries.get(0) instanceof RouteHistoryEntry;
    }

    static public class Builder<T> {

        public final HistoryRepository<T> source;
        public boolean includeUnavailable;
        public boolean showRalneVik;
        public int emptyTitleRes;
        public int emptyButtonRes;

        public Builder(HistoryRepository<T> repository) {
            source = repository;
        }

        public HistoryListViewModel build() {
            return new HistoryListViewModel<>(this);
        }

    }
}
