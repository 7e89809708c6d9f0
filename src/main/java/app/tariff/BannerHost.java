/*
 * Exposes a tariff view model's result LiveData and two refresh flags for binders; the result
 * reference is taken once in the constructor, so the field keeps pointing at whatever LiveData the
 * view model returned then.
 */
package app.tariff;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Base of the tariff binders: holds the tariff result of the view model they bind and the two
 * refresh switches.
 */
public class BannerHost {
    public final LiveData<TariffItemBuilder.TariffResult> messageHolder;
    /**
     * Both flags start with no value until a binder posts one.
     */
    public final MutableLiveData<Boolean> pullToRefreshEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> refreshButtonEnabled = new MutableLiveData<>();

    public BannerHost(TariffFilterViewModel viewModel) {
        this.messageHolder = viewModel.getTariffLiveData();
    }
}
