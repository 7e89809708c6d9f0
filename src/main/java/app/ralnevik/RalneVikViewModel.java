package app.ralnevik;

import androidx.lifecycle.LiveData;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import g.o.a0;

import java.util.List;

public final class RalneVikViewModel extends a0 {
    public final LiveData<List<RalneVikItem>> items;

    /**
     * Reads the store once at construction; the list updates through the store's live data, not by
     * re-querying.
     */
    public RalneVikViewModel() {
        RalneVikStore store = RalneVikStore.getInstance();
        LiveData<List<RalneVikItem>> value = store.getAllLive();
        this.items = value;
    }
}
