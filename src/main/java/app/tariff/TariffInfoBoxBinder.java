/*
 * A BannerHost for the view model that also passes UiHelpers.lazy a provider reading the current
 * info box item.
 */
package app.tariff;

import androidx.lifecycle.LiveData;

import app.tariff.TariffItemBuilder.TariffItem;

public final class TariffInfoBoxBinder extends BannerHost {

    public TariffInfoBoxBinder(TariffFilterViewModel viewModel, LiveData<TariffItem> tariffInfoBox) {
        super(viewModel);
        app.format.UiHelpers.lazy(new InfoBoxProvider(tariffInfoBox));
    }
}
