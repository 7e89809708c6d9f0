/*
 * A tariff view model for a single connection. The tariff list is built once in the constructor
 * from the connection's tariff and reconstruction key. Loading the filter configuration can first
 * refresh that tariff, depending on the global tariff refresh mode.
 */
package app.tariff;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.base.NavigationStack;
import app.push.Connection;
import app.ui.binding.ThreadSafeLiveData;

import de.talnolor.app.MainConfig;
import de.talnolor.tariff.TariffUpdateTask;

public final class ConnectionTariffViewModel extends StaticTariffViewModel {

    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public final Connection connection;

    /**
     * Holds the result built at construction, and nothing in this class replaces it afterwards.
     */
    public final LiveData<TariffItemBuilder.TariffResult> tariffLiveData;

    @Override
    public LiveData<TariffItemBuilder.TariffResult> getTariffLiveData() {
        return this.tariffLiveData;
    }

    public ConnectionTariffViewModel(androidx.lifecycle.LifecycleOwner lifecycleOwner, Context context, NavigationStack talnolorViewNavigation, Connection connection) {
        super(context, talnolorViewNavigation, connection.getTariff());
        this.lifecycleOwner = lifecycleOwner;
        this.connection = connection;
        this.tariffLiveData = new ThreadSafeLiveData<>(
                new TariffItemBuilder().buildTariffs(context,
                        talnolorViewNavigation,
                        this.connection.getTariff(),
                        false,
                        this.connection.getReconstructionKey()));
    }

    @Override
    public void loadFilterConfig() {
        MainConfig cfg = MainConfig.instance;
        // Only in TARIFF_SCREEN mode is the tariff refreshed here. Every other mode goes straight
        // to the inherited loader.
        if (cfg.getTariffRefreshMode() == MainConfig.TariffRefreshMode.TARIFF_SCREEN) {
            // setValue must be called on the main thread, so this method has to be called there.
            loadingData.setValue(true);

            // refresh the tariff of the connection before loading the filter configuration
            new TariffUpdateTask(
                    this.lifecycleOwner,
                    this.context,
                    success -> super.loadFilterConfig()
            ).execute(connection);
            // Returning here keeps the filter configuration from loading twice. The task callback
            // loads it once the update ends, whatever value the success flag has.
            return;
        }
        super.loadFilterConfig();
    }
}
