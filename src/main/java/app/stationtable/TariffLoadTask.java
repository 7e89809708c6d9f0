/*
 * Loads details and tariffs for one location, meant to run on a background thread. It posts the
 * outcome into the shared StationTableData: mapState.loading brackets the work, the location goes
 * to locationLive, and the tariff list, flags and external content go to tariffState. Only
 * postValue is used, so observers receive the values later on the main thread. The host's map
 * dialogs activity must be of the application's required class, which is checked only after both
 * loads have run.
 */
package app.stationtable;

import android.content.Context;

import app.base.ScreenHost;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.http.ViewMode;
import app.location.map.MapViewState;
import app.tariff.TariffItemBuilder;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;

import androidx.appcompat.app.AppCompatActivity;

public class TariffLoadTask implements Runnable {
    public final StationTableData.ContextHolder holder;
    public final Location location;
    public final ScreenHost provider;

    public TariffLoadTask(StationTableData.ContextHolder holder, Location location, ScreenHost provider) {
        this.holder = holder;
        this.location = location;
        this.provider = provider;
    }

    @Override
    public void run() {
        // Paired with the false posted as the last step of run.
        holder.stationTable.mapState.loading.postValue(true);
        final Context context = holder.context;
        // Runs before the location is posted, so locationLive observers see the location only
        // after this detail load has returned.
        HciHelper.loadLocationDetails(context, location, ViewMode.DETAIL, new HttpRequestTask(context), null);
        holder.stationTable.locationLive.postValue(location);

        TariffItemBuilder.TariffResult tariffResult = new TariffItemBuilder().buildTariffs(provider.getContext(), provider.getNavigationStack(), location.getTariff(), true, null);

        AppCompatActivity baseCallback = provider.getMapDialogs();
        // Only a TalnolorApp host is accepted; any other throws, so callers must run this inside
        // TalnolorApp.
        if (!(baseCallback instanceof TalnolorApp)) {
            throw new IllegalArgumentException("Must be called with TalnolorApp, sorry!");
        }

        MapViewState tariffState = holder.stationTable.tariffState;
        TalnolorApp callback = TalnolorApp.class.cast(baseCallback);
        MainConfig.TariffListMode tariffChooserViewMode = MainConfig.instance.getTariffListMode("LOCATIONINFO_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED);
        // searchActive and isOnline receive the same value. It is true only when the tariff result
        // has unbookable entries and the list mode, which defaults to UNGROUPED, is not OFF.
        tariffState.searchActive.postValue((tariffResult.hasUnbookable && tariffChooserViewMode != MainConfig.TariffListMode.OFF) ? true : false);
        tariffState.isOnline.postValue((tariffResult.hasUnbookable && tariffChooserViewMode != MainConfig.TariffListMode.OFF) ? true : false);

        tariffState.stations.postValue(
                UiHelpers.createTariffList(callback, tariffResult, false, null, tariffChooserViewMode));

        // True only when external content exists, its contentType passes UiHelpers.isTrue, and the
        // list mode is not OFF.
        tariffState.isDeparture.postValue(
                tariffResult.externalContent != null
                        && UiHelpers.isTrue(tariffResult.externalContent.contentType)
                        && tariffChooserViewMode != MainConfig.TariffListMode.OFF);
        tariffState.options.postValue(tariffResult.externalContent);
        holder.stationTable.mapState.loading.postValue(false);
    }
}
