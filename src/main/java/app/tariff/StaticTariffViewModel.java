/*
 * Wraps a ready PushContent as a tariff filter view model. The constructor builds the tariff
 * result once through TariffItemBuilder and stores it, with the content's groups, in
 * ThreadSafeLiveData. The two getters hand out those same objects, so observers receive one value
 * and never an update.
 */
package app.tariff;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.base.NavigationStack;
import app.push.Describable;
import app.push.PushContent;
import app.tariff.TariffItemBuilder.TariffResult;
import app.ui.binding.ThreadSafeLiveData;

import java.util.List;

/**
 * Filter view model over a tariff result that is already at hand; both live values are filled once
 * in the constructor and never change afterwards.
 */
public class StaticTariffViewModel extends TariffFilterViewModel {
    public final LiveData<TariffResult> result;
    public final LiveData<List<Describable>> tariffs;

    public StaticTariffViewModel(Context context, NavigationStack navigation, PushContent tariff) {
        super(context);
        // The checks run after super(context) has already been called, so they cover this class's
        // own use of the arguments.
        if(context == null){ throw new NullPointerException("context"); }
        if(navigation == null){ throw new NullPointerException("talnolorViewNavigation"); }
        if(tariff == null){ throw new NullPointerException("tariff"); }
        // The filter rows are the content's groups as given, not rows derived from the built
        // tariff result.
        tariffs = new ThreadSafeLiveData<>(tariff.getGroups());
        // Nothing is hidden here: unbookable products stay listed and no web key is passed to the
        // built products.
        result = new ThreadSafeLiveData<>(new TariffItemBuilder().buildTariffs(context, navigation, tariff, false, null));
    }

    @Override
    public LiveData<TariffResult> getTariffLiveData() {
        return result;
    }

    @Override
    public LiveData<List<Describable>> getFilterRowsLiveData() {
        return tariffs;
    }
}
