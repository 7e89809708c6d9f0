/*
 * Loads tariffs for one fixed request and publishes them as LiveData for a filter screen.
 * loadFilterConfig starts a request through a new provider unless one is already marked as
 * loading. On data, the shared callback builds a TariffResult with nothing hidden, publishes the
 * response's groups as filter rows, hands on to the parent's loadFilterConfig and clears the
 * message. On error it hands on to the parent only if no result exists yet, and otherwise clears
 * the loading flag; it then shows the error text.
 */
package app.tariff;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.base.NavigationStack;
import app.format.UiHelpers;
import app.push.Describable;
import app.push.PushContent;
import app.search.t2.ServiceResult;
import app.tariff.talnolor.TalnolorTariffProvider;
import app.tariff.talnolor.TariffRequestParams;
import app.tariff.talnolor.TariffResultListener;
import app.tariff.TariffItemBuilder.TariffResult;

import java.util.List;
import java.util.Objects;

public final class TariffRequestViewModel extends TariffFilterViewModel {
    public final MutableLiveData<TariffResult> result;
    public final TariffResultListener callback;
    public final TariffRequestParams params;

    public final MutableLiveData<List<Describable>> tariffs;

    public TariffRequestViewModel(Context context, NavigationStack navigation, TariffRequestParams evvoBexRequestParams) {
        super(context);
        if(context == null){ throw new NullPointerException("context"); }
        if(navigation == null){ throw new NullPointerException("talnolorViewNavigation"); }
        if(evvoBexRequestParams == null){ throw new NullPointerException("evvoBexRequestParams"); }
        params = evvoBexRequestParams;
        // Built before result and tariffs are assigned; it reads them only when called back.
        callback = new TariffResultListener() {
            @Override
            public void onData(byte[] data) {}

            @Override
            public void onError(ServiceResult result) {
                if(TariffRequestViewModel.this.result.getValue() == null) {
                    TariffRequestViewModel.super.loadFilterConfig();
                } else {
                    loadingData.setValue(false);
                }
                if(result != null){ messageData.setValue(UiHelpers.getErrorText(context, result).toString()); }
            }

            @Override
            public void onFinish() {}

            @Override
            public void onCancel() {}

            @Override
            public void onTariffData(PushContent tariffData) {
                if(tariffData == null){ throw new NullPointerException("tariffData"); }
                // Unbookable tickets are always shown here, and no web key is passed.
                TariffRequestViewModel.this.result.setValue(new TariffItemBuilder().buildTariffs(context, navigation, tariffData, false, null));
                TariffRequestViewModel.this.tariffs.setValue(tariffData.getGroups());
                TariffRequestViewModel.super.loadFilterConfig();
                messageData.setValue(null);
            }
        };
        this.result = new MutableLiveData<>();
        this.tariffs = new MutableLiveData<>();
    }

    @Override
    public LiveData<TariffResult> getTariffLiveData() {
        return result;
    }

    @Override
    public LiveData<List<Describable>> getFilterRowsLiveData() {
        return tariffs;
    }

    @Override
    public void loadFilterConfig() {
        // A null loading value counts as not loading. The flag set here blocks a second request
        // until it is cleared again.
        if(Objects.equals(loadingData.getValue(), true)){ return; }
        loadingData.setValue(true);
        TalnolorTariffProvider provider = new TalnolorTariffProvider(context);
        provider.addListener(callback);
        provider.requestTariffs(params);
    }
}
