/*
 * Derives the tariff screens' LiveData from a TariffFilterViewModel using Transformations.map.
 * loadingData feeds two flags that split on pendingFlag: progressVisible while loading and not
 * pending, and loadingVisible while loading and pending. The filter rows feed hasFilterRows and
 * filterRowsEmpty, and filterRowsVisible is the inverse of filterRowsEmpty. The filter config
 * feeds hasFilterConfig. The tariff result and the messages are passed through unchanged.
 */
package app.tariff;

import androidx.lifecycle.LiveData;

import app.push.Describable;
import app.ui.binding.ThreadSafeLiveData;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * View model deriving the visibility states of the tariff screens from a {@link TariffFilterViewModel}
 */
public abstract class TariffViewModel extends androidx.lifecycle.ViewModel {
    public final TariffFilterViewModel filterViewModel;
    public final LiveData<TariffItemBuilder.TariffResult> tariffResult;
    public final LiveData<Boolean> progressVisible;
    public final LiveData<Boolean> hasFilterConfig;
    public final androidx.lifecycle.MutableLiveData<Boolean> pendingFlag;
    public final LiveData<Boolean> loadingVisible;
    public final androidx.lifecycle.MutableLiveData<Boolean> errorFlag;
    public final androidx.lifecycle.MutableLiveData<String> messageData;
    public final LiveData<Boolean> hasFilterRows;
    public final LiveData<List<Describable>> filterRows;
    public final LiveData<Boolean> filterRowsEmpty;
    public final LiveData<Boolean> filterRowsVisible;

    public TariffViewModel(TariffFilterViewModel tariffLoader) {
        if (tariffLoader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tariffLoader");
            throw null;
        }
        this.filterViewModel = tariffLoader;
        this.tariffResult = this.filterViewModel.getTariffLiveData();
        // pendingFlag is assigned only a few steps later. The mapper reads it only when a value
        // arrives while the mapped LiveData is observed, and that happens after the constructor
        // has finished.
        this.progressVisible = androidx.lifecycle.Transformations.map(this.filterViewModel.loadingData, new TariffFlagMapper(1, this));
        // The check throws if the mapped LiveData is null. The string argument is only used as its
        // error message.
        Intrinsics.checkNotNullExpressionValue((Object) this.progressVisible, "Transformations\n        \u2026ble.value!!.not() && it }");
        this.hasFilterConfig = androidx.lifecycle.Transformations.map(this.filterViewModel.filterConfigData, NonNullFilterMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue((Object) this.hasFilterConfig, "Transformations\n        \u2026ilterInfo) { it != null }");
        // Starting at false gives both flag mappers a non-null pending value to read.
        this.pendingFlag = new ThreadSafeLiveData<>(false);
        this.loadingVisible = androidx.lifecycle.Transformations.map(this.filterViewModel.loadingData, new TariffFlagMapper(0, this));
        Intrinsics.checkNotNullExpressionValue((Object) this.loadingVisible, "Transformations\n        \u2026freshable.value!! && it }");
        this.errorFlag = new ThreadSafeLiveData<>(false);
        this.messageData = this.filterViewModel.messageData;
        this.hasFilterRows = androidx.lifecycle.Transformations.map(this.filterViewModel.getFilterRowsLiveData(), ListNotEmptyMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue((Object) this.hasFilterRows, "Transformations\n        \u2026ist) { it?.isNotEmpty() }");
        this.filterRows = this.filterViewModel.getFilterRowsLiveData();
        // filterRowsVisible is mapped from this value rather than from the rows, so the two always
        // flip together, and a null stays null in both.
        this.filterRowsEmpty = androidx.lifecycle.Transformations.map(this.filterRows, TariffListEmptyMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue((Object) this.filterRowsEmpty, "Transformations.map(vari\u2026.isEmpty() ?: false\n    }");
        this.filterRowsVisible = androidx.lifecycle.Transformations.map(this.filterRowsEmpty, InvertBooleanMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue((Object) this.filterRowsVisible, "Transformations.map(spin\u2026Visibility) { it?.not() }");
    }
}
