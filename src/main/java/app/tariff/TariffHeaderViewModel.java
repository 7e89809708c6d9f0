/*
 * Feeds the view model's tariff result from a tariff info box LiveData. Each change of the info
 * box copies that item's details into tariffResult and reloads the filter configuration.
 * getTariffLiveData exposes tariffResult, and getFilterRowsLiveData exposes filterRows.
 */
package app.tariff;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.push.Describable;
import app.tariff.TariffItemBuilder.TariffResult;
import app.tariff.TariffItemBuilder.TariffItem;
import app.ui.binding.ThreadSafeLiveData;

import java.util.List;

/**
 * Tariff view model whose tariff result follows the given tariff info box.
 */
public final class TariffHeaderViewModel extends TariffFilterViewModel {

    public final LiveData<List<Describable>> filterRows = new MediatorLiveData<>();
    public final MediatorLiveData<TariffResult> tariffResult = new MediatorLiveData<>();

    @Override
    public LiveData getTariffLiveData() {
        return this.tariffResult;
    }

    @Override
    public LiveData<List<Describable>> getFilterRowsLiveData() {
        return this.filterRows;
    }

    public TariffHeaderViewModel(Context context, ThreadSafeLiveData<TariffItem> tariffInfoBox) {
        super(context);
        // As with any MediatorLiveData source, the info box is observed only while tariffResult
        // itself has an active observer.
        this.tariffResult.addSource(tariffInfoBox, new Observer() {
            @Override
            public void onChanged(Object t) {
                TariffItem it = (TariffItem) t;
                tariffResult.setValue(it.details);
                // Runs on every info box change, after the new details have been set as the
                // result.
                TariffHeaderViewModel.this.loadFilterConfig();
            }
        });
    }
}
