package app.tariff;

import androidx.lifecycle.LiveData;

import app.push.Describable;
import app.ui.binding.ThreadSafeLiveData;

import i.n.c.h_2;

import java.util.List;

/**
 * View model deriving the visibility states of the tariff screens from a {@link TariffFilterViewModel}
 */
public abstract class TariffViewModel extends g.o.a0 {
    public final TariffFilterViewModel filterViewModel;
    public final LiveData<TariffItemBuilder.TariffWrapper> tariffResult;
    public final LiveData<Boolean> progressVisible;
    public final LiveData<Boolean> hasFilterConfig;
    public final g.o.s<Boolean> pendingFlag;
    public final LiveData<Boolean> loadingVisible;
    public final g.o.s<Boolean> errorFlag;
    public final g.o.s<String> messageData;
    public final LiveData<Boolean> hasFilterRows;
    public final LiveData<List<Describable>> filterRows;
    public final LiveData<Boolean> filterRowsEmpty;
    public final LiveData<Boolean> filterRowsVisible;

    /**
     * Every flag derives from the filter view model's live data, so a null loader throws.
     */
    public TariffViewModel(TariffFilterViewModel tariffLoader) {
        if (tariffLoader == null) {
            h_2.a("tariffLoader");
            throw null;
        }
        this.filterViewModel = tariffLoader;
        this.tariffResult = this.filterViewModel.getTariffLiveData();
        // Visible while loading only when the pending flag is unset.
        this.progressVisible = f.a.b.b.a.a(this.filterViewModel.loadingData, new TariffFlagMapper(1, this));
        h_2.a((Object) this.progressVisible, "Transformations\n        \u2026ble.value!!.not() && it }");
        // True once a filter configuration exists.
        this.hasFilterConfig = f.a.b.b.a.a(this.filterViewModel.filterConfigData, NonNullFilterMapper.INSTANCE);
        h_2.a((Object) this.hasFilterConfig, "Transformations\n        \u2026ilterInfo) { it != null }");
        // Starts false; the flag mappers read it unguarded and fail if it ever becomes null.
        this.pendingFlag = new ThreadSafeLiveData<>(false);
        // Visible while loading only when the pending flag is set.
        this.loadingVisible = f.a.b.b.a.a(this.filterViewModel.loadingData, new TariffFlagMapper(0, this));
        h_2.a((Object) this.loadingVisible, "Transformations\n        \u2026freshable.value!! && it }");
        this.errorFlag = new ThreadSafeLiveData<>(false);
        this.messageData = this.filterViewModel.messageData;
        this.hasFilterRows = f.a.b.b.a.a(this.filterViewModel.getFilterRowsLiveData(), ListNotEmptyMapper.INSTANCE);
        h_2.a((Object) this.hasFilterRows, "Transformations\n        \u2026ist) { it?.isNotEmpty() }");
        this.filterRows = this.filterViewModel.getFilterRowsLiveData();
        // True for an empty list or exactly one row without description.
        this.filterRowsEmpty = f.a.b.b.a.a(this.filterRows, TariffListEmptyMapper.INSTANCE);
        h_2.a((Object) this.filterRowsEmpty, "Transformations.map(vari\u2026.isEmpty() ?: false\n    }");
        // Inverts filterRowsEmpty; stays null when that value is null.
        this.filterRowsVisible = f.a.b.b.a.a(this.filterRowsEmpty, InvertBooleanMapper.INSTANCE);
        h_2.a((Object) this.filterRowsVisible, "Transformations.map(spin\u2026Visibility) { it?.not() }");
    }
}
