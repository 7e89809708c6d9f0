/*
 * ViewModel that exposes the store's live item list. The LiveData is taken once from the store
 * singleton in the constructor and kept for the ViewModel's whole life.
 */
package app.ralnevik;

import androidx.lifecycle.LiveData;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import androidx.lifecycle.ViewModel;

import java.util.List;

public final class RalneVikViewModel extends ViewModel {
    public final LiveData<List<RalneVikItem>> items;

    public RalneVikViewModel() {
        RalneVikStore store = RalneVikStore.getInstance();
        LiveData<List<RalneVikItem>> value = store.getAllLive();
        this.items = value;
    }
}
